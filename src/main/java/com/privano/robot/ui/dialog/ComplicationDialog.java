/*
 * Lets the user pick complication symptoms from five body-region grids and submits the chosen
 * codes. init wires the buttons and gives each grid its own adapter. The adapters are filled from
 * data passed in earlier through setData or, when there is none, from a network load. On OK,
 * createSubmitString gathers the selected codes from all five adapters into one comma-joined
 * string. An empty result shows an error toast; otherwise the string is posted, and on success
 * MessageDialog.onSuccess notifies the callback before the dialog dismisses.
 */
package com.privano.robot.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.privano.ThreadHandler;
import com.privano.robot.R;
import com.privano.robot.URLString;
import com.privano.robot.adapter.ComplicationAdapter;
import com.privano.robot.model.Complication;
import com.privano.robot.model.Empty;
import com.privano.robot.network.ObjectLoader;
import com.privano.robot.utils.MyGridView;
import com.privano.robot.widget.PrivanoToast;
import com.privano.robot.widget.ProgressToast;
import com.privano.util.JsonHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplicationDialog extends MessageDialog {
	/**
	 * One adapter per region grid; createSubmitString reads the selection state of all five, so
	 * init must have created them before OK can be handled.
	 */
	ComplicationAdapter mAdapterBody;
	ComplicationAdapter mAdapterChest;
	ComplicationAdapter mAdapterHead;
	ComplicationAdapter mAdapterLag;
	ComplicationAdapter mAdapterLumbar;

	/**
	 * Parsed data from setData. When it is still null at init time, the grids are filled from the
	 * network instead.
	 */
	private Complication mInfo;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.DialogPick);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().getWindow().setWindowAnimations(R.style.DilaogAnimation);
		// Touches outside the dialog do not close it, so the No button is the visible way out.
		getDialog().setCanceledOnTouchOutside(false);
		View mRoot = View.inflate(getContext(), R.layout.dialog_complication,
				null);
		init(mRoot);
		return mRoot;
	}

	/**
	 * Joins the codes of all selected items with commas.
	 */
	private String createSubmitString() {
		StringBuilder symptoms = new StringBuilder();
		// An adapter with no data yet, for example while the network load is still pending, is
		// skipped rather than iterated.
		if (mAdapterBody.getDatas() != null) {
			for (Complication.ComplicationItem item : mAdapterBody.getDatas()) {
				if (item.isSelected) {
					symptoms.append(item.code).append(",");
				}
			}
		}
		if (mAdapterChest.getDatas() != null) {
			for (Complication.ComplicationItem item : mAdapterChest.getDatas()) {
				if (item.isSelected) {
					symptoms.append(item.code).append(",");
				}
			}
		}
		if (mAdapterHead.getDatas() != null) {
			for (Complication.ComplicationItem item : mAdapterHead.getDatas()) {
				if (item.isSelected) {
					symptoms.append(item.code).append(",");
				}
			}
		}
		if (mAdapterLag.getDatas() != null) {
			for (Complication.ComplicationItem item : mAdapterLag.getDatas()) {
				if (item.isSelected) {
					symptoms.append(item.code).append(",");
				}
			}
		}
		if (mAdapterLumbar.getDatas() != null) {
			for (Complication.ComplicationItem item : mAdapterLumbar.getDatas()) {
				if (item.isSelected) {
					symptoms.append(item.code).append(",");
				}
			}
		}

		// Removes the trailing comma. For example, selected codes 3 and 7 build "3,7," and return
		// "3,7". With nothing selected the result stays "", which the OK handler rejects.
		String str = symptoms.toString();
		if (str.length() > 1) {
			str = str.substring(0, str.length() - 1);
		}

		return str;
	}

	void init(View view) {
		view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String str = createSubmitString();
						// An empty string means nothing was selected in any grid, so an error
						// toast is shown and nothing is sent.
						if (TextUtils.isEmpty(str)) {
							PrivanoToast.showToast(PrivanoToast.TOAST_ERROR, "请选择");
						}else {
							ProgressToast.showProgress("提交中...");
							ObjectLoader submit = new ObjectLoader();
							submit.putPostValue("symptoms", str);
							// Posts the joined codes under "symptoms". The success callback
							// reports through onSuccess, then dismisses and hides the progress
							// toast.
							submit.loadObject(Empty.class, URLString.COMPLICATION_SUBMIT, submit.new CallBack() {
								@Override
								public void onBodyObjectSuccess(
										boolean isFromCache, Serializable obj) {
									ComplicationDialog.this.onSuccess();
									ComplicationDialog.this.dismiss();
									ProgressToast.cancel();
								}});
						}

					}
				});

		MyGridView gridBody = ((MyGridView) view.findViewById(R.id.grid_body));
		MyGridView gridHead = ((MyGridView) view.findViewById(R.id.grid_head));
		MyGridView gridChest = ((MyGridView) view
				.findViewById(R.id.grid_chest));
		MyGridView gridLag = ((MyGridView) view.findViewById(R.id.grid_lag));
		MyGridView gridLumbar = ((MyGridView) view.findViewById(R.id.grid_lumbar));

		mAdapterBody = new ComplicationAdapter();
		mAdapterHead = new ComplicationAdapter();
		mAdapterChest = new ComplicationAdapter();
		mAdapterLag = new ComplicationAdapter();
		mAdapterLumbar = new ComplicationAdapter();

		gridBody.setAdapter(mAdapterBody);
		gridHead.setAdapter(mAdapterHead);
		gridChest.setAdapter(mAdapterChest);
		gridLag.setAdapter(mAdapterLag);
		gridLumbar.setAdapter(mAdapterLumbar);

		// No data was supplied through setData, so the five region lists are fetched from the
		// server.
		if (mInfo == null) {
			ObjectLoader<Complication> loader = new ObjectLoader<Complication>();
			loader.loadObject(Complication.class,
					URLString.COMPLICATION_LOAD, loader.new CallBack() {
						@Override
						public void onBodyObjectSuccess(
								boolean isFromCache, Complication obj) {
							// Each response list goes to its matching grid. The notify calls are
							// posted to the UI thread so the grids redraw there.
							mAdapterBody.setDatas(obj.overall);
							mAdapterChest.setDatas(obj.belly);
							mAdapterLag.setDatas(obj.waist_down);
							mAdapterLumbar.setDatas(obj.waist_up);
							mAdapterHead.setDatas(obj.head);
							ThreadHandler.postUiThread(new Runnable() {
								@Override
								public void run() {
									mAdapterBody.notifyDataSetChanged();
									mAdapterChest.notifyDataSetChanged();
									mAdapterLag.notifyDataSetChanged();
									mAdapterLumbar.notifyDataSetChanged();
									mAdapterHead.notifyDataSetChanged();
								}
							});
						}
					});
		}else{
			// Preloaded data is applied right away. This runs inside onCreateView on the UI
			// thread, so the adapters are notified directly.
			mAdapterBody.setDatas(mInfo.overall);
			mAdapterChest.setDatas(mInfo.belly);
			mAdapterLag.setDatas(mInfo.waist_down);
			mAdapterLumbar.setDatas(mInfo.waist_up);
			mAdapterHead.setDatas(mInfo.head);
			mAdapterBody.notifyDataSetChanged();
			mAdapterChest.notifyDataSetChanged();
			mAdapterLag.notifyDataSetChanged();
			mAdapterLumbar.notifyDataSetChanged();
			mAdapterHead.notifyDataSetChanged();
		}
	}

	/**
	 * Must be called before the view is created to take effect. If the JSON fails to parse, the
	 * exception is printed and mInfo keeps its old value, so init may fall back to the network
	 * load.
	 */
	public void setData(String data){
		try {
			mInfo = JsonHelper.getObjecByJsonObject(Complication.class,new JSONObject(data));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
