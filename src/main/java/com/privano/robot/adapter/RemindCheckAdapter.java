/*
 * Binds check-reminder rows that each show a type label, a month, a day count relative to now and
 * an on/off toggle, all backed by a SugarCheck. Toggling a dated row writes the new state into the
 * item's status and restyles the row header. Toggling an undated row, or tapping the date, hands
 * the item to the IChooseDate callback instead.
 */
package com.privano.robot.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.PrivanoBaseAdapter;
import com.privano.robot.R;
import com.privano.robot.model.SugarCheck;
import com.privano.util.TimeUtil;

import java.text.ParseException;

public class RemindCheckAdapter extends PrivanoBaseAdapter<SugarCheck> {
    /**
     * May be null, and both callback paths check it before use.
     */
    private IChooseDate mCallBack;

    public RemindCheckAdapter(IChooseDate callBack) {
        super(BaseApplication.getInstance(), R.layout.remind_check_item);
        this.mCallBack = callBack;
    }

    @Override
    protected void getView(ViewHolder holder, int position) {
        final SugarCheck item = getItem(position);
        final View layoutTop = holder.get(R.id.layout_top);
        final TextView tvType = (TextView) holder.get(R.id.tv_type);
        final TextView tvDate = (TextView) holder.get(R.id.tv_date);
        final TextView tvOfferDate = (TextView) holder.get(R.id.tv_offer_date);
        final CheckBox toggle = (CheckBox) holder.get(R.id.check);

        // A date that fails to parse leaves the day count from the row's previous bind.
        if (!TextUtils.isEmpty(item.date)) {
            try {
                long dt = TimeUtil.getUTC(item.date, "yyyy-MM-dd");
                tvOfferDate.setText("" + TimeUtil.getOfferDay(dt, System.currentTimeMillis()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            tvOfferDate.setText("--");
        }
        // Type 1 gets the yearly label, and any other value gets the quarterly one.
        tvType.setText(item.type == 1 ? "年度" : "季度");
        if (TextUtils.isEmpty(item.date)) {
            tvDate.setText(null);
        } else {
            // Drops the last dash and what follows, so a date in yyyy-MM-dd form shows as yyyy-MM.
            tvDate.setText(item.date.substring(0, item.date.lastIndexOf("-")));
        }
        // status 1 means the reminder is on. The listener of the row's last bind is taken off
        // first, so setting the state does not report it for that bind's reminder.
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(item.status == 1 ? true : false);
        layoutTop.setBackgroundDrawable(BaseApplication.getInstance().getResources().getDrawable(item.status == 1 ? R.drawable.remind_check_top : R.drawable.remind_check_top_uncheck));
        toggle.setTag(item);
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SugarCheck item = (SugarCheck) buttonView.getTag();
                // With no date, the status stays as it was and the callback is asked for a date,
                // although the box itself has already flipped.
                if (TextUtils.isEmpty(item.date)) {
                    if (mCallBack != null) {
                        mCallBack.onChoose(item);
                    }
                } else {
                    item.status = isChecked ? 1 : 0;
                    layoutTop.setBackgroundDrawable(BaseApplication.getInstance().getResources().getDrawable(item.status == 1 ? R.drawable.remind_check_top : R.drawable.remind_check_top_uncheck));
                }
            }
        });

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    // Uses the item captured at bind time rather than a tag. Each bind installs a
                    // new listener, so a recycled row reports its current item.
                    mCallBack.onChoose(item);
                }
            }
        });
    }

    public interface IChooseDate {
        public void onChoose(SugarCheck item);
    }
}
