/*
 * Binds each sugar record in a list to a row that shows its clock time, value, a chart view and a
 * colour and arrow for its level, and lets one row at a time expand to show edit and delete
 * actions. The expanded record is held in mCurSugarData and toggled by a row tap, after which the
 * whole list is rebound. Editing a type 9 record opens an hour and minute picker that rewrites the
 * time part of record_time, while other types open a slot dialog whose options come from
 * selectTime. Saves go through SugarDataDao, and both a slot change and a delete drop the row
 * through deleteData, which passes the shortened list to the title callback.
 */
package com.privano.robot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.robot.R;
import com.privano.robot.SugarMrg;
import com.privano.robot.db.SugarDataDao;
import com.privano.robot.model.SugarData;
import com.privano.robot.ui.SugarDetailsFrag;
import com.privano.robot.ui.dialog.CustomDialog;
import com.privano.robot.ui.dialog.SelectTimeDialog;
import com.privano.robot.ui.dialog.TimePickDialog;
import com.privano.robot.widget.NewSugarView;
import com.privano.robot.widget.TimePickView;
import com.privano.util.Log;
import com.privano.util.TimeUtil;

import java.text.ParseException;
import java.util.ArrayList;

public class SugarDetailAdapter extends RecyclerView.Adapter<SugarDetailAdapter.TheDetailsHolder> {

    Context c;
    ArrayList<SugarData> mDatas;
    /**
     * Options highlighted so far in the open slot dialog; selectItem resets all of them before
     * highlighting a new one, and the list is cleared when the dialog is cancelled or confirmed.
     */
    ArrayList<TextView> textArr;
    /**
     * Receives mDatas after each removal in deleteData.
     */
    SugarDetailsFrag.UpdataTitle upt;
    /**
     * Used to show the time picker and the delete confirmation dialog.
     */
    FragmentManager fm;
    public SugarDetailAdapter(Context c, ArrayList<SugarData> mDatas, SugarDetailsFrag.UpdataTitle upt,FragmentManager fm) {
        this.c = c;
        this.mDatas = mDatas;
        textArr = new ArrayList<>();
        this.upt = upt;
        this.fm = fm;
    }

    @Override
    public TheDetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row root's layout parameters are not resolved against
        // the RecyclerView.
        return new TheDetailsHolder(LayoutInflater.from(c).inflate(R.layout.sugar_details_item,null));
    }


    /**
     * Position-based form of selectTime(SugarData), reading the record from mDatas.
     */
    private int[] selectTime(final int pos) {
        return selectTime(mDatas.get(pos));
    }
    // Returns the record types offered as alternatives in the time-slot dialog
    private  int[] selectTime(SugarData data) {
        // Slots 0, 1 and 2 feed the tv_vee, tv_noeat and tv_afterbreakfast options in
        // mModifyClick; they stay 0 for type 9 or for a type found nowhere in SUGAR_RANGE.
        int[] arr = {0, 0, 0};
        int[] SUGAR_RANGE = SugarMrg.SUGAR_RANGE;
        int theType = data.type;
        // Types 1, 7 and 8 have fixed triples, so a type 1 record offers types 7, 8 and 2.
        if(theType == 1) {
            arr[0] = 7;
            arr[1] = 8;
            arr[2] = 2;
        }else if(theType == 7) {
            arr[0] = 6;
            arr[1] = 8;
            arr[2] = 1;
        }else if(theType == 8) {
            arr[0] = 7;
            arr[1] = 1;
            arr[2] = 2;
        }else if(theType == 9) {

        }else {
            // Here the array holds indexes into SUGAR_RANGE, not its values: the matching index
            // and its neighbours, wrapping from the start to length-2 and from length-2 to 0. With
            // a range of length 6, a match at index 0 gives {4, 0, 1} and a match at index 4 gives
            // {3, 4, 0}.
            for (int i = 0; i < SUGAR_RANGE.length; i++) {
                if (data.type == SUGAR_RANGE[i]) {
                    if (i == 0) {

                        arr[0] = SUGAR_RANGE.length - 2;
                        arr[1] = i;
                        arr[2] = i + 1;
                    } else if (i == SUGAR_RANGE.length-2) {
                        arr[0] = i - 1;
                        arr[1] = i;
                        arr[2] = 0;
                    } else {
                        arr[0] = i - 1;
                        arr[1] = i;
                        arr[2] = i + 1;
                    }
                }
            }
        }
        return arr;
    }

    /**
     * Restores every remembered option to black text and the plain background, then shows the
     * tapped view as white on the selected background and remembers it, so only the latest tap
     * looks chosen. The view must be a TextView or the cast throws.
     */
    private void selectItem(View view) {
        int color = view.getResources().getColor(R.color.txt_black);
        for ( int i=0; i<textArr.size(); i++) {
            TextView textView = textArr.get(i);
            textView.setTextColor(color);
            textView.setBackgroundDrawable(view.getContext().getResources().getDrawable(R.drawable.sugar_details_dialogitem));
        }
        TextView tv = (TextView) view;
        tv.setTextColor(Color.WHITE);

        tv.setBackgroundDrawable(view.getContext().getResources().getDrawable(R.drawable.sugar_details_dialogitemselect));

        textArr.add(tv);

    }

    @Override
    public void onBindViewHolder(TheDetailsHolder theDetailsHolder, int position) {
        final SugarData dataUse = mDatas.get(position);
        // Type 9 rows get the time-edit label and others the slot-edit label, matching the two
        // branches of mModifyClick.
        if(dataUse.type==9) {
            theDetailsHolder.tv_updatetime.setText("修改时间");
        } else {
            theDetailsHolder.tv_updatetime.setText("修改时段");
        }
        // The record rides as the tag on the row and on both action views, so the shared listeners
        // know which record was tapped without tracking positions.
        theDetailsHolder.itemView.setTag(dataUse);
        theDetailsHolder.itemView.setOnClickListener(mStatusClick);
        // Compared by reference: only the exact object chosen in mStatusClick shows its action
        // panel, and every other row, recycled ones included, is collapsed.
        if(mCurSugarData == dataUse) {
            theDetailsHolder.rl_theshow.setVisibility(View.VISIBLE);

        } else {
            theDetailsHolder.rl_theshow.setVisibility(View.GONE);
        }
        // record_time must end in HH:mm:ss and have at least 8 characters; dropping the last 3 and
        // starting 8 from the end turns a value ending in 07:45:30 into 07:45.
        theDetailsHolder.tv_time.setText(dataUse.record_time.substring(dataUse.record_time.length() - 8, dataUse.record_time.length() - 3));
        theDetailsHolder.tv_sugar_value.setText(dataUse.value);

        theDetailsHolder.v_theview.showSugarValue(dataUse);
        theDetailsHolder.lin_delete.setTag(dataUse);
        theDetailsHolder.lin_delete.setOnClickListener(mDeleteClick);
        theDetailsHolder.lin_updata.setTag(dataUse);
        theDetailsHolder.lin_updata.setOnClickListener(mModifyClick);
        // The low level gets a down arrow and orange, normal gets blue, and high gets an up arrow
        // and red. Any other level shows the layout's look: no arrow, no line and blue text.
        switch (mDatas.get(position).level) {
            case SugarMrg.LEVEL_LOW:
                theDetailsHolder.img_upanddown.setImageResource(R.drawable.sugar_details_down);
                theDetailsHolder.lin_toplin.setBackgroundResource(R.drawable.bg_detailsorangeline);
                theDetailsHolder.img_upanddown.setVisibility(View.VISIBLE);
                theDetailsHolder.tv_sugar_value.setTextColor(Color.parseColor(SugarMrg.LEVEL_LOW_COLOR));
                break;
            case SugarMrg.LEVEL_NORMAL:
                theDetailsHolder.img_upanddown.setVisibility(View.GONE);
                theDetailsHolder.lin_toplin.setBackgroundResource(R.drawable.bg_detailsblueline);
                theDetailsHolder.tv_sugar_value.setTextColor(Color.parseColor(SugarMrg.LEVEL_NORMAL_COLOR));
                break;
            case SugarMrg.LEVEL_HIGH:
                theDetailsHolder.img_upanddown.setVisibility(View.VISIBLE);
                theDetailsHolder.img_upanddown.setImageResource(R.drawable.sugar_details_up);
                theDetailsHolder.lin_toplin.setBackgroundResource(R.drawable.bg_detailsredline);
                theDetailsHolder.tv_sugar_value.setTextColor(Color.parseColor(SugarMrg.LEVEL_HIGH_COLOR));
                break;
            default:
                theDetailsHolder.img_upanddown.setVisibility(View.GONE);
                theDetailsHolder.lin_toplin.setBackgroundResource(0);
                theDetailsHolder.tv_sugar_value.setTextColor(Color.parseColor("#289ff7"));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
    /**
     * Kept as a field so the slot dialog's own listener can dismiss it.
     */
    SelectTimeDialog dialog;



    /**
     * Tapping the expanded row collapses it and tapping another moves the expansion there; a full
     * rebind is needed because the previously expanded row must collapse too.
     */
    private View.OnClickListener mStatusClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCurSugarData == v.getTag()) {
                        mCurSugarData = null;
                    } else {
                        mCurSugarData = (SugarData) v.getTag();
                    }
                    notifyDataSetChanged();
                }
            };


    private View.OnClickListener mModifyClick = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            final SugarData dataUse = (SugarData) view.getTag();
            if (dataUse.type==9){
                final TimePickDialog dialog = new TimePickDialog();
                // Pre-fills the picker with the stored hour and minute; a parse failure is only
                // printed and the picker keeps its own defaults.
                if (!TextUtils.isEmpty(dataUse.record_time)){
                    try {
                        String time = TimeUtil.fomateTime("yyyy-MM-dd HH:mm:ss", "HH:mm", dataUse.record_time);
                        dialog.setDefualtValue(Integer.valueOf(time.split(":")[0]), Integer.valueOf(time.split(":")[1]));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                dialog.show(fm,"");
                dialog.setOnTimePickCallBack(new TimePickView.OnTimePickCallBack() {
                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onCallBack(int hour, int minute) {
                        // Keeps the date before the first space and swaps in the picked time,
                        // zero-padded with seconds at 00, so hour 7 and minute 5 become 07:05:00.
                        // The row stays in the list and is rebound.
                        String[] str = dataUse.record_time.split(" ");
                        dataUse.record_time = str[0] +" "+String.format("%02d",hour)+":"+String.format("%02d",minute)+":00";
                        SugarDataDao.getInstance().update(dataUse._id, dataUse);
                        dialog.dismiss();
                        notifyDataSetChanged();
                    }
                });
            }else {
                // Computed once per dialog, so the options map to slots of the record's type at
                // the moment the dialog opened.
                final int[] arr = selectTime(dataUse);
                // The tapped option is only kept here; the record takes it when the choice is
                // confirmed, so a cancelled dialog leaves the record's type as it was.
                final int[] picked = {dataUse.type};
                dialog = new SelectTimeDialog(view.getContext(), new SelectTimeDialog.OnItemTimeSelectListen() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_afterbreakfast:
                                // After-breakfast takes the third slot, vee the first, noeat the
                                // second, and the random option always picks type 9.
                                picked[0] = arr[2];
                                selectItem(view);
                                break;
                            case R.id.tv_vee:
                                picked[0] = arr[0];
                                selectItem(view);
                                break;
                            case R.id.tv_noeat:
                                picked[0] = arr[1];
                                selectItem(view);
                                break;
                            case R.id.tv_random:
                                picked[0] = 9;
                                selectItem(view);
                                break;
                            case R.id.tv_false:
                                // Clearing textArr lets the next dialog start with no remembered
                                // highlights.
                                dialog.dismiss();
                                textArr.clear();
                                break;
                            case R.id.tv_true:

                                dataUse.type = picked[0];
                                // The type is saved before deleteData removes the row from this
                                // list, so the record leaves the list while its new type stays
                                // stored.
                                SugarDataDao.getInstance().update(dataUse._id, dataUse);
                                deleteData(dataUse);
                                dialog.dismiss();

                                textArr.clear();
                                break;
                        }
                    }
                }, dataUse);
                dialog.show();
            }
        }
    };


    private View.OnClickListener mDeleteClick = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Only the positive button acts: it marks the record deleted in the DAO and removes
            // its row; the negative button does nothing of its own.
            final SugarData dataUse = (SugarData) view.getTag();
            final CustomDialog cDialog = new CustomDialog();
            cDialog.setIcon(R.drawable.dialog_alert_icon);
            cDialog.setTitle("是否确认要删除?");


            cDialog.setNegativeButton("取消", new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                }
            });
            cDialog.setPositiveButton("确定", new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SugarDataDao.getInstance().setDeleteTag(dataUse);
                    deleteData(dataUse);

                }
            });
            cDialog.show(fm, "");
        }
    };



    /**
     * Finds the record with indexOf, tells the RecyclerView the row is gone, removes it from the
     * backing list and hands the list to upt. The record must be in mDatas, since indexOf returns
     * -1 otherwise and remove(-1) throws IndexOutOfBoundsException.
     */
    public void deleteData(SugarData data) {
        int index = mDatas.indexOf(data);
        Log.e("deletedata --->" + index);
        notifyItemRemoved(index);
        mDatas.remove(index);
        upt.upData(mDatas);
    }

    /**
     * Looks up the row's child views once per inflated row; tv_sugar_value is bound to the view
     * with id tv_date.
     */
    public class TheDetailsHolder extends RecyclerView.ViewHolder {

        LinearLayout lin_delete;
        LinearLayout lin_updata;
        TextView tv_sugar_value;
        ImageView img_upanddown;
        NewSugarView v_theview;
        RelativeLayout rl_theshow;
        RelativeLayout lin_toplin;
        TextView tv_updatetime;
        TextView tv_time;

        public TheDetailsHolder(View itemView) {
            super(itemView);
            lin_updata = (LinearLayout) itemView.findViewById(R.id.lin_updata);
            lin_delete = (LinearLayout) itemView.findViewById(R.id.lin_delete);
            tv_sugar_value = (TextView) itemView.findViewById(R.id.tv_date);
            img_upanddown = (ImageView) itemView.findViewById(R.id.img_upanddown);
            v_theview = (NewSugarView) itemView.findViewById(R.id.v_theview);
            rl_theshow = (RelativeLayout) itemView.findViewById(R.id.rl_theshow);
            lin_toplin = (RelativeLayout) itemView.findViewById(R.id.lin_toplin);
            tv_updatetime = (TextView) itemView.findViewById(R.id.tv_updatetime);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
    /**
     * Record whose action panel is shown, or null for none.
     */
    private SugarData mCurSugarData;
}
