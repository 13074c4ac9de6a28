/*
 * Shows and edits the yearly and quarterly check-up reminders. onLaunch loads one SugarCheckRemind
 * through SugarCheckSync and splits it into two SugarCheck rows for the list adapter. A row's date
 * is changed through the month picker, and the edit is written straight into the row object.
 * onDestroyView copies the rows back into the loaded record by their type and uploads it. mInfo
 * links loading to saving: if the record never arrived, leaving the screen only shows an error
 * toast.
 */
package com.privano.robot.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privano.ThreadHandler;
import com.privano.annotation.InitView;
import com.privano.robot.BaseFragment;
import com.privano.robot.R;
import com.privano.robot.adapter.RemindCheckAdapter;
import com.privano.robot.model.SugarCheck;
import com.privano.robot.model.SugarCheckRemind;
import com.privano.robot.network.SugarCheckSync;
import com.privano.robot.widget.PrivanoToast;
import com.privano.robot.widget.DatePickView;
import com.privano.util.TimeUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * <p>复查</p>
 */

public class RemindCheckFrag extends BaseFragment {

    @InitView(id = R.id.listview)
    private ListView mListView;

    private ViewGroup mLayoutView;
    @InitView(id = R.id.date_view)
    private DatePickView dateView;
    // 适配器
    private RemindCheckAdapter mAdapter;
    //复查信息
    private SugarCheckRemind mInfo;

    @Override
    public int getViewLayoutId() {
        return R.layout.remind_check_frag;
    }


    @Override
    public void onLaunch(Bundle dataBundle) {
        super.onLaunch(dataBundle);

        //日期回调
        mAdapter = new RemindCheckAdapter(new RemindCheckAdapter.IChooseDate() {
            @Override
            public void onChoose(final SugarCheck item) {
                final Calendar cal = Calendar.getInstance();
                //设置限制的时间(设置可选年份范围：包括起始年到结束年)
                dateView.setLimitTime(cal.get(Calendar.YEAR), (cal.get(Calendar.YEAR) + 10));
                if (!TextUtils.isEmpty(item.date)) {
                    try {
                        // A date that fails to parse leaves cal at today, so the picker then opens
                        // on the current month.
                        cal.setTimeInMillis(TimeUtil.getUTC(item.date, "yyyy-MM-dd"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                //选择时间默认显示的时间
                dateView.setDefaultTime(cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
                // The default month passed above is Calendar.MONTH plus one, because Calendar
                // counts months from zero.
                dateView.setVisibility(View.VISIBLE);
                dateView.setHideDay(true);
                dateView.show();
                //选择回调
                dateView.setOnDatePickCallBack(new DatePickView.OnDatePickCallBack() {
                    @Override
                    public void onDateCallBack(int year, int month, int date) {
                        final Calendar c = Calendar.getInstance();
                        int currentYear = c.get(Calendar.YEAR);
                        int currentMonth = c.get(Calendar.MONTH);
                        // A choice is accepted only if its year is later than now or its month is
                        // at least currentMonth + 2. With the zero-based Calendar.MONTH, in March
                        // currentMonth is 2, so month values below 4 are refused in the current
                        // year, while any month of a later year passes.
                        if ((year <= currentYear) && month < (currentMonth + 2)) {
                            PrivanoToast.showToast(PrivanoToast.TOAST_ERROR, "需大于本月");
                            return;
                        }
                        // Month and day are zero-padded so the string matches the yyyy-MM-dd
                        // pattern that is parsed when the picker reopens on this row. Status 1 is
                        // what onDestroyView copies back.
                        item.date = String.format("%d-%02d-%02d", year, month, date);
                        item.status = 1;
                        dateView.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onCancle() {
                        mAdapter.notifyDataSetChanged();
                        dateView.setVisibility(View.GONE);
                    }

                });
            }

        });
        mListView.setAdapter(mAdapter);
        //加载数据
        SugarCheckSync sync = new SugarCheckSync();
        // onWorkThreadCallback runs off the UI thread, so the rows are built there and only handed
        // to the adapter inside the posted Runnable.
        sync.sync(sync.new Callback() {
            @Override
            public void onWorkThreadCallback(final SugarCheckRemind obj) {
                mInfo = obj;
                final ArrayList<SugarCheck> list = new ArrayList<>();
                //年度
                SugarCheck checkYear = new SugarCheck();
                checkYear.date = obj.year_dt;//年复查日期
                checkYear.time = obj.year_tm;//年复查时间
                checkYear.status = obj.year_status;
                // Types 1 and 2 are the keys onDestroyView uses to copy each row back to the year
                // or quarter fields.
                checkYear.type = 1;
                list.add(checkYear);
                //季度
                SugarCheck checkQuarter = new SugarCheck();
                checkQuarter.date = obj.quarter_dt;//季复查日期
                checkQuarter.time = obj.quarter_tm;//季复查时间
                checkQuarter.status = obj.quarter_status;
                checkQuarter.type = 2;
                list.add(checkQuarter);
                //跳回主线程
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.setDatas(list);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mInfo != null) {
            // These are the same row objects the date picker edits, so their current date, status
            // and time are what gets saved.
            ArrayList<SugarCheck> list = (ArrayList<SugarCheck>) mAdapter.getDatas();
            // A null list returns without uploading and without a toast.
            if (list == null) return;
            for (SugarCheck item : list) {
                switch (item.type) {
                    case 1:
                        mInfo.year_dt = item.date;//年复查日期
                        mInfo.year_status = item.status;
                        mInfo.year_tm = item.time;//年复查时间
                        break;
                    case 2:
                        mInfo.quarter_dt = item.date;
                        mInfo.quarter_status = item.status;
                        mInfo.quarter_tm = item.time;
                        break;
                }
            }
            // The whole record is uploaded every time the view is destroyed, whether or not any
            // row changed.
            new SugarCheckSync().upload(mInfo);
        } else {
            PrivanoToast.showToast(PrivanoToast.TOAST_ERROR, "同步失败");
        }

    }
}
