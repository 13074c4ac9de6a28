/*
 * Shows a list of strings in a dialog and reports the tapped row's position to a
 * DialogInterface.OnClickListener. Callers set the items, the listener, the preselected row and
 * the outside-touch flag before the view is created. onCreateView then wires an inner adapter over
 * those fields. A tap calls the listener with the dialog and the position, and then dismisses.
 */
package com.privano.robot.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privano.robot.R;

public class SingleOptionsDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private String[] mDataList;
    private View mRoot;
    private DialogInterface.OnClickListener mListener;

    private MyAdapter mAdpter;
    /**
     * A value of -1 matches no row position, so no row is drawn as selected.
     */
    private int curSelectedPostion;
    private boolean isCanCancelOutTouch;

    public SingleOptionsDialog(){
        curSelectedPostion = -1;
        isCanCancelOutTouch = true;
    }

    /**
     * This is only stored here. It reaches the dialog in onCreateView, so calls made after the
     * view exists have no effect until the view is rebuilt.
     */
    public void setCanceledOnTouchOutside(boolean canCancelOutTouch){
        isCanCancelOutTouch = canCancelOutTouch;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogCustom);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_single_options,container,false);
        mListView = (ListView) mRoot.findViewById(R.id.list);
        mAdpter = new MyAdapter();
        mListView.setAdapter(mAdpter);
        mListView.setOnItemClickListener(this);
        // The outside-touch flag is applied here because getDialog() is available once the view is
        // being created.
        getDialog().setCanceledOnTouchOutside(isCanCancelOutTouch);
        return mRoot;
    }

    /**
     * The array is read straight from this field, not copied, so later changes to its elements
     * show on the next redraw. A null array gives an empty list.
     */
    public void setItems(String[] items,DialogInterface.OnClickListener list){
        this.mListener = list;
        this.mDataList = items;
    }

    public void setSelect(int postion){
        this.curSelectedPostion = postion;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener!=null){
            // The listener receives the list position as its "which" argument, and dismiss follows
            // even when no listener is set.
            mListener.onClick(getDialog(),position);
        }
        this.dismiss();
    }

    public class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return (mDataList == null) ? 0: mDataList.length;
        }

        @Override
        public String getItem(int position) {
            return mDataList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so the text and the selected state are reset on every
            // bind.
            if (convertView == null){
                convertView = View.inflate(getContext(), R.layout.dialog_single_options_item,null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_dialog_title);
            tv.setText(mDataList[position]);
            // The selected state drives the look of the preselected row, for example through a
            // state-list drawable in the row layout.
            tv.setSelected(curSelectedPostion ==position);
            return convertView;
        }
    }
}
