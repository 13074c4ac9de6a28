/*
 * Lists the separate readings recorded for one time slot, with each row showing value, range type,
 * clock time, memo and a level icon. The caller supplies the list and removes entries through
 * remove, which refreshes the view. setListData itself does not refresh, so a notifyDataSetChanged
 * call must follow it.
 */
package com.privano.robot.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.robot.R;
import com.privano.robot.RobotApp;
import com.privano.robot.SugarMrg;
import com.privano.robot.model.SugarData;
import com.privano.util.ListViewHelper;

import java.util.ArrayList;

public class SugarDataMutilAdapter extends BaseAdapter {
    private ArrayList<SugarData> mListData;

    /**
     * Kept by reference, and a null list shows no rows.
     */
    public void setListData(ArrayList<SugarData> listData) {
        this.mListData = listData;
    }

    public void remove(SugarData data) {
        // List.remove drops the first element that equals data by its equals method, and it
        // ignores a reading that is absent.
        mListData.remove(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public SugarData getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHoder viewHoder = null;
        if (view == null) {
            view = View.inflate(RobotApp.getInstance(), R.layout.sugar_data_mutil_item, null);
            viewHoder = ListViewHelper.getViewHolderByView(ViewHoder.class, view);
            view.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) view.getTag();
        }
        // Any failure while binding, such as a null record_time or one shorter than 16 characters,
        // is printed, and the row keeps whatever a recycled view last showed.
        try {
            SugarData data = getItem(position);
            viewHoder.tv_value.setText(data.value);
            // The range label comes from SugarMrg, chosen by the reading's type.
            viewHoder.tv_type.setText(SugarMrg.getSugarRangeByRangeType(data.type));
            // When record_time has the form yyyy-MM-dd HH:mm:ss, characters 11 to 15 hold the
            // clock time, so the cell shows HH:mm.
            viewHoder.tv_time.setText(data.record_time.substring(11, 16));
            // An empty or null memo shows a fixed no-memo label instead.
            viewHoder.tv_memo.setText(TextUtils.isEmpty(data.memo) ? "备注:无" : data.memo);

            viewHoder.tv_value.setTextColor(SugarMrg.getSugarLevelColor(data.level));
            // The normal level hides the sign but keeps its space. Any other level leaves the
            // recycled icons unchanged.
            switch (data.level) {
                case SugarMrg.LEVEL_LOW:
                    viewHoder.iv_level.setImageResource(R.drawable.sugar_data_mutil_icon_low);
                    viewHoder.iv_level_sign.setVisibility(View.VISIBLE);
                    viewHoder.iv_level_sign.setImageResource(R.drawable.sugar_icon_low);
                    break;
                case SugarMrg.LEVEL_NORMAL:
                    viewHoder.iv_level.setImageResource(R.drawable.sugar_data_mutil_icon_normal);
                    viewHoder.iv_level_sign.setVisibility(View.INVISIBLE);
                    break;
                case SugarMrg.LEVEL_HIGH:
                    viewHoder.iv_level.setImageResource(R.drawable.sugar_data_mutil_icon_high);
                    viewHoder.iv_level_sign.setVisibility(View.VISIBLE);
                    viewHoder.iv_level_sign.setImageResource(R.drawable.sugar_icon_high);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public static class ViewHoder {
        public TextView tv_value, tv_type, tv_time, tv_memo;
        public ImageView iv_level, iv_level_sign;
    }
}
