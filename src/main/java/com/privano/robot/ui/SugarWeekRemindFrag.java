/*
 * Shows a weekly blood-sugar reminder grid and a reminder checkbox, and keeps them in a
 * WeekRemindTable. The grid's cells are held in mViews, indexed [row][column]. Row 0 holds the
 * time-of-day headers and column 0 holds the weekday headers. A null tag on a cell means
 * unselected and a tag of 1 means selected. The table is fetched by WeekTableSync when the
 * fragment launches. It is uploaded with the grid encoded as a string in onDestroyView, but only
 * if the user changed something.
 */
package com.privano.robot.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privano.annotation.InitView;
import com.privano.frame.FragmentMrg;
import com.privano.robot.BaseFragment;
import com.privano.robot.R;
import com.privano.robot.model.WeekRemindTable;
import com.privano.robot.network.WeekTableSync;
import com.privano.robot.widget.LineView;
import com.privano.util.Log;

/**
 *血糖周表
 */
public class SugarWeekRemindFrag extends BaseFragment {
    /**
     * Set by goneView; it must be set before onLaunch runs for the bottom layout to be hidden.
     */
    private boolean isGone = false;
    @InitView(id = R.id.lineview)
    LineView lineView;
    @InitView(id = R.id.lineview1)
    LineView lineView1;
    /**
     * Holds 8×8 cells: the first index comes from mX (rows) and the second from mY (columns).
     */
    private View[][] mViews;//存储界面所有的TextView
    private int[] mX = new int[]{R.id.x0, R.id.x1, R.id.x2, R.id.x3, R.id.x4, R.id.x5, R.id.x6, R.id.x7};
    private int[] mY = new int[]{R.id.y0, R.id.y1, R.id.y2, R.id.y3, R.id.y4, R.id.y5, R.id.y6, R.id.y7};
    /**
     * Row labels are looked up by row index i from 1 to 7, so the last entry is never shown in the
     * grid.
     */
    String[] week = {"日期", "日", "一", "二", "三", "四", "五", "六", "七"};
    String[] range = {"日期", "空腹", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前"};

    @Override
    public int getViewLayoutId() {
        return R.layout.my_remind_frag;
    }

    @InitView(id = R.id.check_remind)
    CheckBox checkRemind;
    @InitView(id = R.id.layout_bottom)
    View layoutBottom;

    public static void toFragment(FragmentActivity act) {
        FragmentMrg.toFragment(act, SugarWeekRemindFrag.class, null, false);
    }

    /**
     * The bottom bar turns red_default when reminders are on and line_color when they are off.
     */
    private void setRemindCheck(boolean isChecked) {
        Drawable background = new ColorDrawable(isChecked ? getApplicationContext().getResources().getColor(R.color.red_default) : getApplicationContext().getResources().getColor(R.color.line_color));

        layoutBottom.setBackgroundDrawable(background);
    }

    private WeekRemindTable mWeekReminds;

    public SugarWeekRemindFrag() {
        // Sized from the two id arrays, so every row and column id gets one slot.
        mViews = new TextView[mX.length][mY.length];
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        // Hides the bottom layout only when goneView was called before launch.
        if (isGone) layoutBottom.setVisibility(View.GONE);
        checkRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setRemindCheck(isChecked);
                // Creates a table when the box is toggled before the load has returned, so the
                // flag is not lost.
                if (mWeekReminds == null) mWeekReminds = new WeekRemindTable();
                mWeekReminds.sugar_measure = isChecked ? 1 : 0;
            }
        });
        // Only a user click marks the fragment as modified; setChecked called from the load fires
        // the checked-change listener but not this click listener.
        checkRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isModify = true;
            }
        });
        View.OnClickListener mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles a single cell between selected (tag 1, tick drawable) and unselected
                // (null tag, no background).
                if (v.getTag() == null) {
                    v.setTag(1);//代表选中
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_remind_ok));
                } else {
                    v.setTag(null);
                    v.setBackgroundDrawable(null);
                }
                isModify = true;
            }
        };
        View.OnClickListener mWeekListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The weekday header's tag is its row index, set in the build loop below.
                int x = (int) v.getTag();
                boolean isAllTag = true;
                for (int j = 1; j < range.length; j++) {
                    if (mViews[x][j].getTag() == null) {//判断条目是不是全选的
                        isAllTag = false;
                        break;
                    }
                }
                // Selects the whole row unless every cell in it is already selected, in which case
                // it clears the row; for example, a row with 6 of 7 cells set becomes fully set.
                for (int j = 1; j < range.length; j++) {
                    View mView = mViews[x][j];
                    if (!isAllTag) {
                        mView.setTag(1);//代表选中
                        mView.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_remind_ok));
                    } else {
                        mView.setTag(null);
                        mView.setBackgroundDrawable(null);
                    }
                }
                isModify = true;
            }
        };
        View.OnClickListener mRangeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int y = (int) v.getTag();
                // Column 0 of the header row is the corner "日期" cell, which has no column to
                // toggle.
                if (y == 0) return;
                boolean isAllTag = true;
                // Walks rows 1 to 7 of column y, skipping the header row, with the same
                // all-or-clear rule as the weekday headers.
                for (int j = 1; j < mViews.length; j++) {
                    if (mViews[j][y].getTag() == null) {//判断条目是不是全选的
                        isAllTag = false;
                        break;
                    }
                }
                for (int j = 1; j < mViews.length; j++) {
                    View mView = mViews[j][y];
                    if (!isAllTag) {
                        mView.setTag(1);//代表选中
                        mView.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_remind_ok));
                    } else {
                        mView.setTag(null);
                        mView.setBackgroundDrawable(null);
                    }
                }
                isModify = true;
            }
        };
        ColorDrawable whiteColor = new ColorDrawable(Color.WHITE);
        for (int i = 0; i < mX.length; i++) {
            View xView = findViewById(mX[i]);
            if (i == 0) xView.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            for (int j = 0; j < mY.length; j++) {
                View yView = xView.findViewById(mY[j]);
                // Header row: each cell's tag is its column index for mRangeListener.
                if (i == 0) {
                    ((TextView) yView).setText(range[j]);
                    yView.setOnClickListener(mRangeListener);
                    yView.setTag(j);//用数组表示在第几列
                } else if (j == 0) {
                    ((TextView) yView).setText(week[i]);
                    yView.setBackgroundDrawable(whiteColor);
                    yView.setOnClickListener(mWeekListener);
                    yView.setTag(i);//用数组表示第几行
                } else {
                    // Grid cells start with a null tag, meaning unselected, until the load or a
                    // tap marks them.
                    yView.setOnClickListener(mListener);
                }
                mViews[i][j] = yView;
            }
        }
        // The table loads asynchronously. A load that yields no table keeps the one a tap on the
        // box may have made meanwhile.
        WeekTableSync sync = new WeekTableSync();
        sync.sync(sync.new Callback() {
            @Override
            public void onUiThreadCallback(WeekRemindTable info) {
                if (info == null) return;
                mWeekReminds = info;
                if (info != null) {
                    mWeekReminds = info;
                    // Applies the loaded flag to both the bar colour and the checkbox.
                    setRemindCheck(info.sugar_measure==1);
                    checkRemind.setChecked(info.sugar_measure == 1 ? true : false);
                    if (!TextUtils.isEmpty(info.timetable)) setDataString2UI(info.timetable);
                }
            }
        });
        lineView.setLine(8, 7);//画周表界面的线条
        lineView1.setLine(8, 1);//画周表界面的线条

    }

    /**
     * Parses "row-column" pairs joined by ';', the format written by getDataString; for example,
     * "1-2;3-4" selects mViews[1][2] and mViews[3][4].
     */
    private void setDataString2UI(String data) {
        String[] timetable = data.split(";");
        for (String pair : timetable) {
            String[] xy = pair.split("-");
            int x = Integer.valueOf(xy[0]);
            int y = Integer.valueOf(xy[1]);

            // Skips pairs whose column is 8 or more or whose row is 9 or more.
            if (y >= range.length || x >= week.length) continue;
            mViews[x][y].setTag(1);
            mViews[x][y].setBackgroundDrawable(getResources().getDrawable(R.drawable.my_remind_ok));
        }
    }

    /**
     * Has an effect only once a table exists; otherwise it just logs.
     */
    public void setToggle(boolean isChecked) {
        if (mWeekReminds != null) {
            mWeekReminds.sugar_measure = isChecked ? 1 : 0;
        } else {
            Log.e("SugarWeekRemindFrag-->mWeekReminds==NULL  请尽快处理");
        }
    }

    /**
     * Scans rows and columns 1 to 7, so header cells are never encoded.
     */
    public String getDataString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < mX.length; i++) {
            for (int j = 1; j < mY.length; j++) {
                if (mViews[i][j].getTag() == null) continue;
                sb.append(i + "-" + j).append(";");
            }
        }
        String ret = sb.toString();
        Log.e(ret);
        // Drops the trailing ';', so cells (1,1) and (2,3) give "1-1;2-3"; no selection yields
        // null.
        if (ret.length() > 0) ret = ret.substring(0, ret.length() - 1);
        else ret = null;
        return ret;
    }

    public boolean isModify;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uploads only after a user change; timetable becomes null if every cell was cleared.
        if (isModify) {
            if (mWeekReminds == null) mWeekReminds = new WeekRemindTable();
            mWeekReminds.timetable = getDataString();
            WeekTableSync sync = new WeekTableSync();
            sync.upload(mWeekReminds);
        }
    }

    /**
     * Must be called before the fragment launches.
     */
    public void goneView() {
        isGone = true;
    }
}
