/*
 * Binds one list row per day of blood sugar readings: a date cell and nine value cells, each
 * filled by optSugarObj from the matching record in a SugarDataCalendar. Filled cells carry their
 * SugarData on the tag and share the listener set through setOnItemClickListener, so a tap handler
 * can read the tapped reading from the view.
 */
package com.privano.robot.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privano.robot.R;
import com.privano.robot.RobotApp;
import com.privano.robot.SugarMrg;
import com.privano.robot.model.SugarData;
import com.privano.robot.model.SugarDataCalendar;
import com.privano.util.ListViewHelper;

import java.util.ArrayList;

public class SugarDataAdpter extends BaseAdapter {
    private ArrayList<SugarDataCalendar> mListData;
    /**
     * Shared by every filled cell. Set it before data arrives, since cells bound earlier keep the
     * listener they were given.
     */
    private View.OnClickListener mListener;

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    public void setListData(ArrayList<SugarDataCalendar> listData) {
        // Kept by reference and redrawn at once, and passing null empties the list.
        this.mListData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public SugarDataCalendar getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder = null;
        // ListViewHelper fills the holder fields from the inflated row, and a recycled row reuses
        // the holder stored on its tag.
        if (contentView == null) {
            contentView = View.inflate(RobotApp.getInstance(), R.layout.sugar_data_page_item, null);
            holder = ListViewHelper.getViewHolderByView(ViewHolder.class, contentView);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        SugarDataCalendar item = getItem(position);
        holder.tv_sugar_date.setText(item.date);
        optSugarObj(item.beforeBreakfast, holder.tv_sugar_0, item.isBeforeBreadkfastMutil);//对应textview 0
        optSugarObj(item.afterBreakfast, holder.tv_sugar_1, item.isAfterBreakfastMutil);
        optSugarObj(item.beforeLunch, holder.tv_sugar_2, item.isBeforeLunchMutil);
        optSugarObj(item.afterLunch, holder.tv_sugar_3, item.isAfterLunchMutil);
        optSugarObj(item.beforeDinner, holder.tv_sugar_4, item.isBeforeDinnerMutil);
        optSugarObj(item.afterDinner, holder.tv_sugar_5, item.isAfterDinnerMutil);
        optSugarObj(item.beforeNight, holder.tv_sugar_6, item.isBeforeNightMutil);
        // The random reading fills cell 7, paired with the after-night multiple flag, and sleep
        // fills cell 8.
        optSugarObj(item.randomSugar, holder.tv_sugar_7, item.isAfterNightMutil);
        optSugarObj(item.sleep, holder.tv_sugar_8, item.isSleepMutil);
        return contentView;
    }

    /**
     * Fills one cell. A null record blanks the text, drawables, listener and tag. Otherwise the
     * value is drawn in its level color.
     */
    private void optSugarObj(SugarData data, TextView tv, boolean isMutil) {
        if (data == null) {
            // The tag and click listener go too, so a recycled cell opens no older reading.
            tv.setText(null);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv.setOnClickListener(null);
            tv.setTag(null);
        } else {
            tv.setText(data.value);
            // Text color follows the reading's level, as mapped by SugarMrg.
            tv.setTextColor(SugarMrg.getSugarLevelColor(data.level));
            // Both branches clear the drawables and attach mListener, so the multiple flag does
            // not change the cell's look or behavior here.
            if (isMutil) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tv.setOnClickListener(mListener);
            } else {
                tv.setOnClickListener(mListener);
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // A click handler reads this tag to learn which reading was tapped.
            tv.setTag(data);
        }
    }

    public static class ViewHolder {
        public TextView tv_sugar_date, tv_sugar_0, tv_sugar_1, tv_sugar_2, tv_sugar_3, tv_sugar_4, tv_sugar_5, tv_sugar_6, tv_sugar_7, tv_sugar_8;//0=早餐前 1=早餐后 2=午餐前 3=午餐后 4=晚餐前 5=晚餐后 6=睡前 8凌晨
    }
}
