/*
 * Lists complication diagnoses as selectable rows and submits the chosen codes. setData parses a
 * JSON array and appends a "none of the above" item that has no code, and onCreateView gives that
 * list to the inner adapter. The adapter keeps that item exclusive with all the others on every
 * tap. The confirm button builds a string from the selected items and posts it, then calls
 * MessageDialog.onSuccess and dismisses once the server replies; the other button simply
 * dismisses.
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
import android.widget.ListView;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.PrivanoBaseAdapter;
import com.privano.robot.R;
import com.privano.robot.URLString;
import com.privano.robot.model.DiagnosisOfComplications;
import com.privano.robot.model.Empty;
import com.privano.robot.network.ObjectLoader;
import com.privano.robot.widget.PrivanoToast;
import com.privano.robot.widget.ProgressToast;
import com.privano.util.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;

public class DiagnosisOfComplicationsDialog extends MessageDialog implements View.OnClickListener
{
	/**
	 * Filled by setData and passed to the adapter in onCreateView, so setData has to be called
	 * before the view is created.
	 */
	private ArrayList<DiagnosisOfComplications> mListData;
	ListViewAdapter adapter;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.DialogPick);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.sugar_diagnosis_dialog, null);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().getWindow().setWindowAnimations(R.style.DilaogAnimation);
		getDialog().setCanceledOnTouchOutside(true);
		ListView listView = (ListView) v.findViewById(R.id.lv_items);
		v.findViewById(R.id.tv_true).setOnClickListener(this);
		v.findViewById(R.id.tv_false).setOnClickListener(this);
		adapter = new ListViewAdapter();
		adapter.setDatas(mListData);

		listView.setAdapter(adapter);
		return v;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_false:
				dismiss();
				break;
			case R.id.tv_true:
				submit();
				break;
		}
	}

	private void submit()
	{
		// No data, for example because setData was never called, is treated the same as an empty
		// selection.
		if (adapter.getDatas() == null)
		{
			PrivanoToast.showToast(PrivanoToast.TOAST_ERROR, "请选择");
		} else
		{
			String str = getUploadString();
			if (TextUtils.isEmpty(str))
			{
				PrivanoToast.showToast(PrivanoToast.TOAST_ERROR, "请选择");
			} else
			{
				ProgressToast.showProgress("提交中...");
				ObjectLoader<Empty> loader = new ObjectLoader<Empty>();
				// Posts the selection string under the key "complcations", and reports success
				// only after the server replies.
				loader.putPostValue("complcations", str);
				loader.loadObject(Empty.class, URLString.DIAGNOSISOFCOMPLICATIONS_SUBMIT, loader.new CallBack() {
					@Override
					public void onBodyObjectSuccess(boolean isFromCache, Empty obj)
					{
						ProgressToast.cancel();
						DiagnosisOfComplicationsDialog.this.onSuccess();
						DiagnosisOfComplicationsDialog.this.dismiss();
					}
				});
			}

		}
	}

	/**
	 * Selected codes joined with commas; the "none of the above" item adds "0".
	 */
	private String getUploadString()
	{
		StringBuilder sb = new StringBuilder();
		for (DiagnosisOfComplications obj : adapter.getDatas())
		{
			if (obj.isSelected)
			{
				// Coded items add "code,", and the no-code item adds "0". For example, selecting
				// codes 3 and 5 sends "3,5,", and selecting only the none item sends "0".
				if (obj.code != null)
				{
					sb.append(obj.code).append(",");
				} else
				{
					sb.append("0");
				}
			}
		}
		return sb.toString();
	}

	public void setData(String data)
	{
		try
		{
			// If parsing throws, the exception is printed and mListData is left as it was before
			// the call.
			mListData = JsonHelper.getListByJsonArray(DiagnosisOfComplications.class, new JSONArray(data));
			DiagnosisOfComplications item = new DiagnosisOfComplications();
			// The appended item has no code; the adapter and getUploadString treat a null code as
			// "none of the above".
			item.symptom = "以上都没有";
			// Added last on purpose, because the adapter's onClick clears the item at the last
			// index when any coded item is tapped.
			mListData.add(item);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public class ListViewAdapter extends PrivanoBaseAdapter<DiagnosisOfComplications> implements View.OnClickListener
	{

		public ListViewAdapter()
		{
			super(BaseApplication.getInstance(), R.layout.dialog_complication_item1);
		}

		@Override
		protected void getView(ViewHolder holder, int position)
		{
			DiagnosisOfComplications item = getItem(position);
			TextView tv = (TextView) holder.get(R.id.tv_dialog_title);
			tv.setText(item.symptom);
			// The row's model is stored as the tag, so the shared click handler can find which
			// item was tapped.
			tv.setTag(item);
			tv.setOnClickListener(this);
			tv.setSelected(item.isSelected);
		}

		@Override
		public void onClick(View v)
		{
			DiagnosisOfComplications item = (DiagnosisOfComplications) v.getTag();
			// "none of the above" clears every other choice; any other choice clears it
			if (item.code == null)
			{
				for (DiagnosisOfComplications obj : getDatas())
				{
					obj.isSelected = false;
				}
			} else
			{
				// Relies on the none item sitting at the last index, where setData placed it.
				getDatas().get(getDatas().size() - 1).isSelected = false;
			}
			// The toggle happens after the clearing. So tapping a selected none item clears
			// everything and then reselects it, while tapping a selected coded item turns it off.
			item.isSelected = !item.isSelected;
			notifyDataSetChanged();
		}
	}
}
