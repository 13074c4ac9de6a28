/*
 * Lists the blood sugar records for one date and range type in a RecyclerView, in the reverse of
 * the order SugarDataDao returns them, under a header line that counts them. onLaunch calls init
 * first to read the Date and type from the bundle and bind the header views. It then queries the
 * DAO on the calling thread, reverses the list and passes it to SugarDetailAdapter along with an
 * UpdataTitle, through which the adapter can rewrite the header count.
 */
package com.privano.robot.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.robot.BaseFragment;
import com.privano.robot.R;
import com.privano.robot.SugarMrg;
import com.privano.robot.adapter.SugarDetailAdapter;
import com.privano.robot.db.SugarDataDao;
import com.privano.robot.model.SugarData;
import com.privano.robot.utils.DateUtils;
import com.privano.robot.widget.TitleBarView;

import java.util.ArrayList;
import java.util.Date;

public class SugarDetailsFrag extends BaseFragment {
	RecyclerView mListView;
	SugarDetailAdapter mAdapter;
	ArrayList<SugarData> mDatas;
	Date date;
	/**
	 * Holds the range type, which is read from the bundle key "SugarData" rather than "type".
	 */
	int theType;
	TextView tvTitle;
	@Override
	public int getViewLayoutId() {
		return R.layout.sugar_detailslayout;
	}

	/**
	 * The bundle must carry a Date under "Date" and the range type under "SugarData", since init
	 * reads both.
	 */
	public static void toFragment(FragmentActivity act, Bundle bundle) {
		FragmentMrg.toFragment(act, SugarDetailsFrag.class, bundle, true);
	}
		//将列表倒序排列
	private ArrayList<SugarData> daoXu(ArrayList<SugarData> list){
		// Copies the list into a new one from last to first, so [a, b, c] becomes [c, b, a]; an
		// empty list gives an empty list, and the input is left unchanged.
		ArrayList<SugarData> mDatasNew = new ArrayList<SugarData>();
		for(int i=list.size()-1;i>=0;i--){
			mDatasNew.add(list.get(i));
		}
		return mDatasNew;
	}
	TitleBarView titleBar;
	TextView title_bar_title;
	@Override
	public void onLaunch(Bundle dataBundle) {
		super.onLaunch(dataBundle);
		// init has to run first, because date, theType and tvTitle are set there and used by every
		// line below.
		init(dataBundle);
		mListView = (RecyclerView) findViewById(R.id.rc_contents);
		mListView.addItemDecoration(new SpacesItemDecoration(10));
		// The query uses the DateToStringAll2 form of the date, while the header uses the
		// DateToStringAll form.
		mDatas = getAllDatas(theType, DateUtils.DateToStringAll2(date));
		UpdataTitle upt=new UpdataTitle();
		mDatas=daoXu(mDatas);
		mAdapter = new SugarDetailAdapter(getContext(), mDatas, upt,
				getFragmentManager());
		mListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mListView.setAdapter(mAdapter);
		mListView.setItemAnimator(new DefaultItemAnimator());
		
		tvTitle.setText(DateUtils.DateToStringAll(date) + HowTime(theType)
				+ "有" + mDatas.size() + "次血糖记录");
		
	}

	private void init(Bundle dataBundle) {
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setBackButton(this);
		title_bar_title = (TextView) titleBar
				.findViewById(R.id.title_bar_title);
		titleBar.setTitle("血糖数据");
		date = (Date) dataBundle.getSerializable("Date");
		theType = dataBundle.getInt("SugarData");
		tvTitle = (TextView) findViewById(R.id.tv_title);
	}

	private ArrayList<SugarData> getAllDatas(int type, String date) {

		return SugarDataDao.getInstance().getSugarRecordDatasByDateAndType(date, type);

	}

	public class UpdataTitle {
		/**
		 * Rebuilds the header from the size of the given list; a list of 3 yields 有3次血糖记录 after
		 * the date and range text.
		 */
		public void upData(ArrayList<SugarData> list) {
			tvTitle.setText(DateUtils.DateToStringAll(date) + HowTime(theType)
					+ "有" + list.size() + "次血糖记录");
		}
	}

	private String HowTime(int type) {
		return SugarMrg.getSugarRangeByRangeType(type);
	}

	public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		private int space;

		public SpacesItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
				RecyclerView parent, RecyclerView.State state) {
			// Every item gets space pixels below it and only the first item also gets them above,
			// so rows are separated by a single gap and the list top gets one too.
			outRect.bottom = space;
			if (parent.getChildPosition(view) == 0) {
				outRect.top = space;
			}
		}
	}
}
