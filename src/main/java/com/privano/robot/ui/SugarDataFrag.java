/*
 * Shows one month of blood-glucose records: a horizontal strip of month titles for the current
 * year, a list with one row per day, and a header with counts of low, normal and high readings and
 * an arc of their shares. Choosing a month through selectData marks the title and calls
 * loadSugarData, which reads each day from SugarDataDao on a background thread. It folds the
 * records into day rows and adds their levels to the three count fields. The finished list is
 * posted to the UI thread, where updateUI sets the adapter and turns the counts into texts and arc
 * angles.
 */
package com.privano.robot.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.BaseFragment;
import com.privano.frame.FragmentMrg;
import com.privano.robot.R;
import com.privano.robot.RobotApp;
import com.privano.robot.SugarMrg;
import com.privano.robot.adapter.SugarDataAdpter;
import com.privano.robot.db.SugarDataDao;
import com.privano.robot.model.SugarData;
import com.privano.robot.model.SugarDataCalendar;
import com.privano.robot.widget.ArcView;
import com.privano.robot.widget.TitleBarView;
import com.privano.util.Log;
import com.privano.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class SugarDataFrag extends BaseFragment implements View.OnClickListener {

	private RecyclerView mTitleView;
	private TitleAdapter mTitleAdapter;
	private SugarDataAdpter mAdapter;
	private View layoutFloat;

	private TextView tvDataNormal;// 正常值

	private TextView tvDataLow;// 偏低值

	private TextView tvDataHigh;// 偏高值

	private TextView tvDataTotal;// 总记录数
	private TextView tvDataTotalUnit;
	private int mDataNormalCount;
	private int mDataLowCount;
	private int mDataHighCount;
	private Thread mThread;

	private ArcView mArcView;

	/**
	 * layoutFloat appears once the first visible list position is 1 or more, that is, once the
	 * summary header at position 0 has scrolled off, and hides again when it returns.
	 */
	private AbsListView.OnScrollListener mListViewScroll = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem >= 1) {
				if (layoutFloat.getVisibility() != View.VISIBLE)
					layoutFloat.setVisibility(View.VISIBLE);
			} else {
				if (layoutFloat.getVisibility() == View.VISIBLE)
					layoutFloat.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.sugar_data_frag;
	}

	@Override
	public void onLaunch(Bundle dataBundle) {
		super.onLaunch(dataBundle);
		TitleBarView titleView = (TitleBarView) findViewById(R.id.title_bar);
		titleView.setBackButton(this);
		titleView.setTitle("血糖数据");
		titleView.setRightButton(R.drawable.top_record, this);
		layoutFloat = findViewById(R.id.layout_float);
		mTitleView = (RecyclerView) findViewById(R.id.title_listview);
		LinearLayoutManager ln = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
		mTitleView.setLayoutManager(ln);
		mTitleView.setItemAnimator(new DefaultItemAnimator());
		mTitleAdapter = new TitleAdapter();
		// Titles run from month 01 to the current month, so list index equals the 0-based
		// Calendar.MONTH that getCurrentMonthIndex returns.
		mTitleAdapter.setListData(getMonths(Calendar.getInstance().get(Calendar.YEAR)));
		mTitleView.setAdapter(mTitleAdapter);

		ListView listview = (ListView) findViewById(R.id.listview);
		listview.setOnScrollListener(mListViewScroll);
		mAdapter = new SugarDataAdpter();
		listview.addHeaderView(createHeaderView());
		// The two headers take list positions 0 and 1, which onScroll counts.
		listview.addHeaderView(View.inflate(getContext(), R.layout.sugar_data_page_float, null));

		// The load runs on its own thread, so setting the adapter right after is still before its
		// list arrives.
		selectData(getCurrentMonthIndex());
		listview.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SugarData data = (SugarData) view.getTag();
				SugarDataMutilFrag.toFragment(getActivity(), data.record_time, data.type);
			}
		});
		layoutFloat.setVisibility(View.GONE);
	}

	@Override
	public void onFragmentResult(Bundle data) {
		super.onFragmentResult(data);
		// Reloads the selected month, since the page just left may have added or changed records.
		loadSugarData(mTitleAdapter.getItem(mTitleAdapter.getCurrentPosition()));
	}

	private int getCurrentMonthIndex() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.MONTH);
	}

	private void selectData(int index) {
		mTitleAdapter.selectPosition(index);
		loadSugarData(mTitleAdapter.getItem(index));
	}

	private View createHeaderView() {
		View view = View.inflate(getApplicationContext(), R.layout.sugar_data_page_head, null);

		tvDataNormal = (TextView) view.findViewById(R.id.tv_data_normal);

		tvDataLow = (TextView) view.findViewById(R.id.tv_data_low);

		tvDataHigh = (TextView) view.findViewById(R.id.tv_data_high);

		tvDataTotal = (TextView) view.findViewById(R.id.tv_data_total);
		tvDataTotalUnit = (TextView) view.findViewById(R.id.tv_data_total_unit);
		mArcView = (ArcView) view.findViewById(R.id.iv_data_circle);
		tvDataNormal.setTextColor(Color.parseColor(SugarMrg.LEVEL_NORMAL_COLOR));
		tvDataHigh.setTextColor(Color.parseColor(SugarMrg.LEVEL_HIGH_COLOR));
		tvDataLow.setTextColor(Color.parseColor(SugarMrg.LEVEL_LOW_COLOR));
		return view;
	}

	/**
	 * Builds "year-MM" strings for month 1 up to the current month, whatever year is passed. For
	 * example, when Calendar.MONTH is 2 it yields three items, 01 to 03.
	 */
	public ArrayList<String> getMonths(int year) {
		ArrayList<String> qList = new ArrayList<String>();
		int mMaxMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		for (int i = 0; i < mMaxMonth; i++) {
			String month = String.format("%02d", i + 1);
			String s = year + "-" + month;
			qList.add(s);
		}

		return qList;
	}

	public void loadSugarData(final String date) {
		// This guard also catches the null that getItem returns for an index past the list.
		if (TextUtils.isEmpty(date) || !date.contains("-")) {
			Log.e("date 日期 为空 或 日期格式有问题   格式应该是 yyyy-MM");
			return;
		}

		// A load still running is stopped and waited for (it ends after the day it is reading), so
		// it adds nothing to the counters cleared below and its list is dropped.
		if (mThread != null) {
			if (mThread.isAlive()) {
				mThread.interrupt();
				try {
					mThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		mDataNormalCount = 0;
		mDataLowCount = 0;
		mDataHighCount = 0;

		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Captured so that the UI callback can compare it with mThread.
				final Thread self = Thread.currentThread();
				Calendar calendar = Calendar.getInstance();
				int curMonth = calendar.get(Calendar.MONTH);
				int curDate = calendar.get(Calendar.DATE);
				// 月份从0开始计, 第0天即为所选月份的最后一天
				calendar.set(Integer.valueOf(date.split("-")[0]), Integer.valueOf(date.split("-")[1]), 0);
				int maxDay = calendar.getActualMaximum(Calendar.DATE);// 月的最大天数
				int dateDay = calendar.getActualMinimum(Calendar.DATE); // 月的最小天数
				int selectMonth = calendar.get(Calendar.MONTH);
				// In the current month, rows stop at today; on the 12th, only days 12 down to 1
				// are read.
				if (selectMonth == curMonth && maxDay > curDate) {
					maxDay = curDate;
				}

				final ArrayList<SugarDataCalendar> mDataList = new ArrayList<SugarDataCalendar>();
				// Counts down from the last day, so the list runs newest first, and an interrupt
				// ends the loop only between days.
				for (int i = maxDay; i >= dateDay && !self.isInterrupted(); i--) {

					calendar.set(Calendar.DATE, i);
					// The query time keeps the current clock time on the chosen day, and the first
					// 10 characters give the yyyy-MM-dd used for the row.
					String time = TimeUtil.fomateTime(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
					ArrayList<SugarData> list = SugarDataDao.getInstance().getSugarRecordDatasByDate(time);
					String date = time.substring(0, 10);
					mDataList.add(createSugarDataCalendar(date, list));
				}

				// Posted through the main looper rather than the activity, which is gone once the
				// page is left. Only the latest load shows its list.
				ThreadHandler.postUiThread(new Runnable() {

					@Override
					public void run() {
						if (mThread == self) updateUI(mDataList);
					}
				});
			}
		});

		mThread.start();
	}

	// 这里更新两个UI
	// 第一个就是 listview 的数据
	// 第二个就是 更新记录数据中 上面的几个 文本数据
	public void updateUI(ArrayList<SugarDataCalendar> mDataList) {
		mAdapter.setListData(mDataList);

		// These counts come from the load that posted this list, since loadSugarData clears them
		// before starting its thread.
		int total = mDataNormalCount + mDataHighCount + mDataLowCount;
		if (total == 0) {
			tvDataNormal.setText("-");
			tvDataHigh.setText("-");
			tvDataLow.setText("-");
			tvDataTotal.setText("-");
			tvDataTotalUnit.setVisibility(View.VISIBLE);
		} else {
			tvDataTotal.setText(total + "");
			tvDataTotalUnit.setVisibility(View.VISIBLE);
			tvDataNormal.setText(String.format("%02d", mDataNormalCount));
			tvDataHigh.setText(String.format("%02d", mDataHighCount));
			tvDataLow.setText(String.format("%02d", mDataLowCount));
		}

		if (total == 0) {
			mArcView.setGreenColor(Color.parseColor("#cfcfcf"));
			mArcView.setYellowAngle(0);
			mArcView.setGreenAngle(100);
			mArcView.setRedAngle(0);
			mArcView.show(false);
		} else {
			// Integer percentages of the total. For low 1, normal 1 and high 1 each is 33, and
			// adjust 1 goes to red (34). For low 1, normal 2 and high 0 they are 33, 66 and 0, so
			// the 1 goes to yellow (34).
			int yellowAngle = (mDataLowCount * 100 / total);
			int greenAngle = (mDataNormalCount * 100) / total;
			int redAngle = (mDataHighCount * 100) / total;
			int adjust = 100 - (yellowAngle + greenAngle + redAngle);
			if (adjust != 0) {// 取整误差补到其中一项, 使三项之和为100
				if (redAngle == 0) {
					yellowAngle += adjust;
				} else if (greenAngle == 0) {
					redAngle += adjust;
				} else if (yellowAngle == 0) {
					greenAngle += adjust;
				} else {
					redAngle += adjust;
				}
			}
			// These are the same level values counted in createSugarDataCalendar.
			mArcView.setGreenColor(SugarMrg.getSugarLevelColor(SugarMrg.LEVEL_NORMAL));
			mArcView.setRedColor(SugarMrg.getSugarLevelColor(SugarMrg.LEVEL_HIGH));
			mArcView.setYellowColor(SugarMrg.getSugarLevelColor(SugarMrg.LEVEL_LOW));
			mArcView.setYellowAngle(yellowAngle);
			mArcView.setGreenAngle(greenAngle);
			mArcView.setRedAngle(redAngle);
			mArcView.show(true);
		}

	}

	/**
	 * Folds one day's records into a row and adds their levels to the three counters on the loader
	 * thread. Each type slot keeps the last record of that type and sets its multi flag when a
	 * second one arrives. A type outside 1–9 only counts, and a level outside the three does not
	 * count.
	 */
	private SugarDataCalendar createSugarDataCalendar(String date, ArrayList<SugarData> list) {
		SugarDataCalendar item = new SugarDataCalendar();
		for (SugarData data : list) {
			int level = data.level;
			switch (level) {
				case SugarMrg.LEVEL_LOW:// 偏低
					++mDataLowCount;
					break;

				case SugarMrg.LEVEL_NORMAL:// 正常
					++mDataNormalCount;
					break;

				case SugarMrg.LEVEL_HIGH:// 偏高
					++mDataHighCount;
					break;
			}

			int type = data.type;
			switch (type) {
				case 1:// 1 餐前 早餐
					if (item.beforeBreakfast != null) {
						item.isBeforeBreadkfastMutil = true;
					}
					item.beforeBreakfast = data;
					break;

				case 2:// 2 餐后 早
					if (item.afterBreakfast != null) {
						item.isAfterBreakfastMutil = true;
					}
					item.afterBreakfast = data;
					break;

				case 3:// 3 餐前 午餐
					if (item.beforeLunch != null) {
						item.isBeforeLunchMutil = true;
					}
					item.beforeLunch = data;
					break;

				case 4:// 4 餐后 午
					if (item.afterLunch != null) {
						item.isAfterLunchMutil = true;
					}
					item.afterLunch = data;
					break;

				case 5:// 5 餐前 晚餐
					if (item.beforeDinner != null) {
						item.isBeforeDinnerMutil = true;
					}
					item.beforeDinner = data;
					break;

				case 6:// 6 餐后 晚
					if (item.afterDinner != null) {
						item.isAfterDinnerMutil = true;
					}
					item.afterDinner = data;
					break;

				case 7:
					if (item.beforeNight != null) {
						item.isBeforeNightMutil = true;
					}
					item.beforeNight = data;
					break;

				case 9:// 9 随机
					if (item.randomSugar != null) {
						item.isAfterNightMutil = true;
					}
					item.randomSugar = data;
					break;

				case 8:// 8 凌晨
					if (item.sleep != null) {
						item.isSleepMutil = true;
					}
					item.sleep = data;
					break;
			}
		}

		// From "yyyy-MM-dd", characters 8–10 give the two-digit day shown in the row.
		item.date = date.substring(8, 10);
		item.recordDate = date;
		return item;
	}

	// //////////////////TitleAdapter//////////////////
	public class TitleAdapter extends RecyclerView.Adapter<MyViewHolder> {
		private ArrayList<String> qList;
		private int mCurPosition;

		public int getCurrentPosition() {
			return mCurPosition;
		}

		public void selectPosition(int position) {
			mCurPosition = position;
			notifyDataSetChanged();
			mTitleView.smoothScrollToPosition(position);
		}

		public void setListData(ArrayList<String> qList) {
			this.qList = qList;
			notifyDataSetChanged();
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType) {
			View view = View.inflate(RobotApp.getInstance(), R.layout.sugar_data_title_item, null);
			return new MyViewHolder(view);
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, final int position) {
			holder.tv.setText(qList.get(position));
			// The position travels in the tag to onClick, which passes it to selectData.
			holder.tv.setTag(position);
			holder.tv.setOnClickListener(SugarDataFrag.this);
			if (position == mCurPosition) {
				holder.tv.setBackgroundResource(R.drawable.sugar_title_bg);
			} else {
				holder.tv.setBackgroundResource(0);
			}
		}

		@Override
		public int getItemCount() {
			return qList == null ? 0 : qList.size();
		}

		public String getItem(int index) {
			// Returns null when the list is unset or the index is past its end.
			return (qList != null && qList.size() > index) ? qList.get(index) : null;
		}
	}

	public static class MyViewHolder extends RecyclerView.ViewHolder {

		public TextView tv;

		public MyViewHolder(View view) {
			super(view);
			tv = (TextView) view.findViewById(R.id.tv_sugar_title);
		}
	}

	public static void toFragment(FragmentActivity act, boolean needAnim) {
		FragmentMrg.toFragment(act, SugarDataFrag.class, null, needAnim);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_sugar_title: // 顶部标题栏
				int index = (Integer) v.getTag();
				selectData(index);
				break;

			case R.id.title_bar_right:
				SugarRecordNewFrag.toFragment(getActivity());
				break;

			default:
				break;
		}
	}

}
