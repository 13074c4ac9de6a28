/*
 * Shows one row per day of blood sugar readings in a RecyclerView, each row holding nine slots
 * that run from the early hours through bedtime. The list and context are taken at construction
 * and read directly, so changes to the list need the usual RecyclerView notify calls before they
 * appear. Each bind writes or clears the text of every slot from the day's SugarDataCalendar, with
 * isTrue deciding whether a record is shown.
 */
package com.privano.robot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.robot.R;
import com.privano.robot.model.SugarData;
import com.privano.robot.model.SugarDataCalendar;

import java.util.ArrayList;

public class SugarCalendarRecycleAdapter extends RecyclerView.Adapter<SugarCalendarRecycleAdapter.MyViewHold>{
    /**
     * Held by reference, not copied. getItemCount and every bind read it directly, so it must not
     * be null.
     */
    ArrayList<SugarDataCalendar> datas;
    /**
     * Used only to get the LayoutInflater for new rows.
     */
    Context c;
    public SugarCalendarRecycleAdapter(ArrayList<SugarDataCalendar> datas, Context c) {
        this.datas = datas;
        this.c = c;
    }
    @Override
    public MyViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent given, the row root's XML layout attributes are not applied by this
        // inflate, because there is no parent to build layout params from.
        return new MyViewHold(LayoutInflater.from(c).inflate(R.layout.sugar_calendar_recycleitem,null));
    }

    /**
     * Returns true when value is non-null.
     */
    private Boolean isNotNull(String value){
        return value == null ? false : true;
    }

    /**
     * Reads datas.get(position) afresh for each slot, and a day whose nine records are all null
     * renders as an empty row.
     */
    @Override
    public void onBindViewHolder(MyViewHold myViewHold, int position) {
        // A slot shows its record when isTrue accepts it and is cleared otherwise, so a reused
        // holder keeps no value of an earlier day.
        if(isTrue(datas.get(position).afterBreakfast)){
            // Value strings are shown as stored, without unit or level color.
            myViewHold.tv_afterbreakfast.setText(datas.get(position).afterBreakfast.value);
        } else {
            myViewHold.tv_afterbreakfast.setText(null);
        }
        if(isTrue(datas.get(position).afterLunch)){
            myViewHold.tv_afterlunch.setText(datas.get(position).afterLunch.value);
        } else {
            myViewHold.tv_afterlunch.setText(null);
        }
        if(isTrue(datas.get(position).afterDinner)){
            myViewHold.tv_afterdinner.setText(datas.get(position).afterDinner.value);
        } else {
            myViewHold.tv_afterdinner.setText(null);
        }
        // The random reading is shown in the late-night slot.
        if(isTrue(datas.get(position).randomSugar)){
            myViewHold.tv_afternight.setText(datas.get(position).randomSugar.value);
        } else {
            myViewHold.tv_afternight.setText(null);
        }
        // The sleep record fills the early-hours slot named wee.
        if(isTrue(datas.get(position).sleep)){
            myViewHold.tv_wee.setText(datas.get(position).sleep.value);
        } else {
            myViewHold.tv_wee.setText(null);
        }

        if(isTrue(datas.get(position).beforeLunch)){
            myViewHold.tv_beforelunch.setText(datas.get(position).beforeLunch.value);
        } else {
            myViewHold.tv_beforelunch.setText(null);
        }

        // Before-night maps to its own slot, separate from the late-night slot that shows
        // randomSugar.
        if(isTrue(datas.get(position).beforeNight)){
            myViewHold.tv_beforenight.setText(datas.get(position).beforeNight.value);
        } else {
            myViewHold.tv_beforenight.setText(null);
        }

        if(isTrue(datas.get(position).beforeDinner)){
            myViewHold.tv_beforedinner.setText(datas.get(position).beforeDinner.value);
        } else {
            myViewHold.tv_beforedinner.setText(null);
        }
        if(isTrue(datas.get(position).beforeBreakfast)){
            myViewHold.tv_beforebreakfast.setText(datas.get(position).beforeBreakfast.value);
        } else {
            myViewHold.tv_beforebreakfast.setText(null);
        }

    }

    /**
     * Gates every slot in onBindViewHolder, and a null record is never shown.
     */
    public Boolean isTrue(SugarData data){
        return data == null ? false : (data.value == "" ?
                false : true);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the nine slot text views and nine matching icons, found once per inflated row so that
     * binding does no view lookups.
     */
    public class MyViewHold extends RecyclerView.ViewHolder {

        /**
         * Text slots follow the day: wee for the early hours, then before and after each meal,
         * then before and after night.
         */
        TextView tv_wee;
        TextView tv_beforebreakfast;
        TextView tv_afterbreakfast;
        TextView tv_beforelunch;
        TextView tv_afterlunch;
        TextView tv_beforedinner;
        TextView tv_afterdinner;
        TextView tv_beforenight;
        TextView tv_afternight;
        ImageView img_wee;
        ImageView img_beforebreakfast;
        ImageView img_afterbreakfast;
        ImageView img_beforelunch;
        ImageView img_afterlunch;
        ImageView img_beforedinner;
        ImageView img_afterdinner;
        ImageView img_beforenight;
        ImageView img_afternight;

        public MyViewHold(View itemView) {
            super(itemView);
            itemView.getLayoutParams();

            // Each id must exist in sugar_calendar_recycleitem. A missing text id leaves its field
            // null, and binding that slot then throws a NullPointerException.
            tv_wee = (TextView)itemView.findViewById(R.id.tv_wee);
            tv_beforebreakfast = (TextView)itemView.findViewById(R.id.tv_beforebreakfast);
            tv_afterbreakfast = (TextView)itemView.findViewById(R.id.tv_afterbreakfast);
            tv_beforelunch = (TextView)itemView.findViewById(R.id.tv_beforelunch);
            tv_afterlunch = (TextView)itemView.findViewById(R.id.tv_afterlunch);
            tv_beforedinner = (TextView)itemView.findViewById(R.id.tv_beforedinner);
            tv_afterdinner = (TextView)itemView.findViewById(R.id.tv_afterdinner);
            tv_beforenight = (TextView)itemView.findViewById(R.id.tv_beforenight);
            tv_afternight = (TextView)itemView.findViewById(R.id.tv_afternight);
            img_wee = (ImageView)itemView.findViewById(R.id.img_wee);
            img_beforebreakfast = (ImageView)itemView.findViewById(R.id.img_beforebreakfast);
            img_afterbreakfast = (ImageView)itemView.findViewById(R.id.img_afterbreakfast);
            img_beforelunch = (ImageView)itemView.findViewById(R.id.img_beforelunch);
            img_afterlunch = (ImageView)itemView.findViewById(R.id.img_afterlunch);
            img_beforedinner = (ImageView)itemView.findViewById(R.id.img_beforedinner);
            img_afterdinner = (ImageView)itemView.findViewById(R.id.img_afterdinner);
            img_beforenight = (ImageView)itemView.findViewById(R.id.img_beforenight);
            img_afternight = (ImageView)itemView.findViewById(R.id.img_afternight);
        }
    }

}
