/*
 * Lists complication symptoms as tappable rows that toggle each item's selected flag, with the
 * adapter itself acting as the single click listener for every row.
 */
package com.privano.robot.adapter;

import android.view.View;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.PrivanoBaseAdapter;
import com.privano.robot.R;
import com.privano.robot.model.Complication;

public class ComplicationAdapter extends PrivanoBaseAdapter<Complication.ComplicationItem> implements View.OnClickListener {

    public ComplicationAdapter() {
        super(BaseApplication.getInstance(), R.layout.dialog_complication_item);
    }

    @Override
    protected void getView(ViewHolder holder, int position) {
        Complication.ComplicationItem item = getItem(position);
        TextView tv = (TextView) holder.get(R.id.tv_dialog_title);
        tv.setText(item.symptom);
        // The tag carries the item to onClick, since one listener serves all rows and a recycled
        // view holds the tag of the item it last showed.
        tv.setTag(item);
        tv.setOnClickListener(this);
        tv.setSelected(item.isSelected);
    }

    @Override
    public void onClick(View v) {
        Complication.ComplicationItem item = (Complication.ComplicationItem) v.getTag();
        item.isSelected = !item.isSelected;
        notifyDataSetChanged();
    }
}
