/*
 * Presents a form for entering or editing a single blood sugar reading, saves it locally and then
 * starts an upload. The two toFragment overloads open the page either with no bundle or with a
 * SugarData bundle. With no bundle, onLaunch starts a fresh record with a new UUID and the current
 * date and time. With a bundle, onLaunch unpacks the record and prefills every field from it.
 * Tapping a row goes through onClick to a picker placed inside layoutWidget, which writes its
 * choice back into a TextView. submit later reads the TextViews, checkboxes and mSugarType back
 * out, so the views themselves hold the form state until save.
 */
package com.privano.robot.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.robot.BaseFragment;
import com.privano.robot.ConfigUtil;
import com.privano.robot.R;
import com.privano.robot.SugarMrg;
import com.privano.robot.UserMrg;
import com.privano.robot.activity.DrawerMrg;
import com.privano.robot.db.SugarDataDao;
import com.privano.robot.model.SugarData;
import com.privano.robot.network.SugarDataUpload;
import com.privano.robot.widget.DatePickView;
import com.privano.robot.widget.NumberPickView;
import com.privano.robot.widget.TimePickView;
import com.privano.robot.widget.TitleBarView;
import com.privano.util.BundleHelper;
import com.privano.util.TimeUtil;

import java.util.Calendar;
import java.util.UUID;

/**
 * 录入血糖的页面
 */
public class SugarRecordFrag extends BaseFragment implements View.OnClickListener
{

    @Override
    public int getViewLayoutId()
    {

        return R.layout.sugar_record_frag;
    }

    /**
     * Opens the page with no bundle, so onLaunch sees a null record and starts a new entry.
     */
    public static void toFragment(FragmentActivity act)
    {
        FragmentMrg.toFragment(act, SugarRecordFrag.class, null, true);
    }

    /**
     * These checkboxes and text views are the form's working state; submit reads them back
     * directly rather than keeping a separate copy.
     */
    private CheckBox checkSport;
    private CheckBox checkMedicate;
    private CheckBox checkFoot;
    private TextView tvRecordDate;
    private TextView tvRecordTime;
    private TextView tvRecordNum;
    private TextView tvRecordRange;
    private ViewGroup layoutWidget;
    private EditText edtInput;
    /**
     * The record being edited; for a new entry it is created in onLaunch and is the same object
     * saved in submit, so its _id decides insert versus update.
     */
    private SugarData mRecordData;
    /**
     * Selected range type from SugarMrg.SUGAR_RANGE; it picks which level function colors the
     * value and is stored as data.type.
     */
    private int mSugarType;

    @Override
    public void onLaunch(Bundle dataBundle)
    {
        super.onLaunch(dataBundle);
        // Null when opened through the no-argument toFragment, which selects the new-record branch
        // below.
        mRecordData = BundleHelper.getObjecByBundle(SugarData.class, dataBundle);
        TitleBarView titlebar = (TitleBarView) findViewById(R.id.title_bar);
        findViewById(R.id.btn_record_date).setOnClickListener(this);
        findViewById(R.id.btn_record_time).setOnClickListener(this);
        findViewById(R.id.btn_sugar_value).setOnClickListener(this);
        findViewById(R.id.btn_record_range).setOnClickListener(this);
        findViewById(R.id.btn_check_foot).setOnClickListener(this);
        findViewById(R.id.btn_check_medicate).setOnClickListener(this);
        findViewById(R.id.btn_check_sport).setOnClickListener(this);
        layoutWidget = (ViewGroup) findViewById(R.id.layout_widget);
        edtInput = (EditText) findViewById(R.id.edt_input);
        tvRecordDate = (TextView) findViewById(R.id.tv_record_date);
        tvRecordTime = (TextView) findViewById(R.id.tv_record_time);
        tvRecordNum = (TextView) findViewById(R.id.tv_date);
        tvRecordRange = (TextView) findViewById(R.id.tv_record_range);
        checkFoot = (CheckBox) findViewById(R.id.check_foot);
        checkSport = (CheckBox) findViewById(R.id.check_sport);
        checkMedicate = (CheckBox) findViewById(R.id.check_medicate);
        // Cleared first so a new record starts with every box off; the edit branch then sets them
        // from the stored 0/1 flags.
        checkFoot.setChecked(false);
        checkSport.setChecked(false);
        checkMedicate.setChecked(false);
        findViewById(R.id.btn_save).setOnClickListener(this);
        titlebar.setBackButton(this);
        titlebar.setTitle("血糖录入");
        if (mRecordData == null)
        {
            mRecordData = new SugarData();
            // _id and rid share one fresh UUID; submit looks the record up by _id, so a new record
            // is inserted on its first save.
            mRecordData._id = UUID.randomUUID().toString();
            mRecordData.rid = mRecordData._id;
            // In this 16-character pattern the date fills chars 0 to 9, a space sits at index 10,
            // and HH:mm runs from index 11 on.
            String datetime = TimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
            String date = datetime.substring(0, 10);
            String time = datetime.substring(11);
            tvRecordDate.setText(date);
            tvRecordTime.setText(time);
            tvRecordRange.setText(SugarMrg.getCurrentSugarText());
            mSugarType = SugarMrg.getCurrentSugarType();
        }
        else
        {
            mSugarType = mRecordData.type;
            // Stored times carry seconds because submit writes HH:mm:ss, so substring(11, 16)
            // keeps only HH:mm for the time field.
            String datetime = mRecordData.record_time;
            String date = datetime.substring(0, 10);
            String time = datetime.substring(11, 16);
            tvRecordDate.setText(date);
            tvRecordTime.setText(time);
            tvRecordRange.setText(SugarMrg.getSugarRangeByRangeType(mSugarType));
            tvRecordNum.setText(mRecordData.value);
            edtInput.setText(mRecordData.memo);
            checkFoot.setChecked(mRecordData.meal == 1);
            checkSport.setChecked(mRecordData.sport == 1);
            checkMedicate.setChecked(mRecordData.pill == 1);
            tvRecordNum.setTextColor(SugarMrg.getSugarLevelColor(mRecordData.level));
        }

    }

    /**
     * Strips the placeholder prompt so an untouched value field reads as empty; callers use this
     * as the emptiness test before parsing.
     */
    public String getSugarValueFromPage()
    {
        return tvRecordNum.getText().toString().replace("输入测量值", "");
    }

    public void submit()
    {
        String desc = edtInput.getText().toString();
        String time = tvRecordTime.getText().toString();
        String date = tvRecordDate.getText().toString();
        String sugar = tvRecordNum.getText().toString();
        int foot = checkFoot.isChecked() ? 1 : 0;
        int sport = checkSport.isChecked() ? 1 : 0;
        int medicate = checkMedicate.isChecked() ? 1 : 0;
        // The pickers only give hours and minutes, so seconds are fixed at 00 to match the
        // yyyy-MM-dd HH:mm:ss pattern used for parsing and storage; for example, time 09:05
        // becomes 09:05:00.
        String recordTime = date + " " + time + ":00";
        try
        {
            long rTime = TimeUtil.getUTC(recordTime, "yyyy-MM-dd HH:mm:ss");
            // A reading later than now is refused and nothing is saved.
            if (rTime > System.currentTimeMillis())
            {
                showToast("不能选择未来时间");
                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(getSugarValueFromPage()))
        {
            showToast("血糖值不能为空");
        }
        else
        {
            // Writes into the same object loaded or created in onLaunch, so its _id carries over.
            SugarData data = mRecordData;
            data.pill = medicate;
            data.sport = sport;
            data.meal = foot;
            data.value = sugar;
            data.memo = desc;
            data.record_time = recordTime;
            data.type = mSugarType;
            data.curd_type = 1;
            float v = Float.valueOf(sugar);
            // The level is recomputed on every save from the final range type: SUGAR_RANGE_EMPTY
            // uses the empty-range thresholds and any other type uses the meal ones.
            data.level = (data.type == SugarMrg.SUGAR_RANGE_EMPTY ? SugarMrg.getEmptySugarLevel(v)
                    : SugarMrg.getMealSugarLevel(v));
            data.isLocal = 1;
            // An existing _id is updated in place, keeping its insert_time and leaving the user's
            // sugar count unchanged; only a first save stamps insert_time and raises the count by
            // one.
            if (SugarDataDao.getInstance().has(data._id))
                SugarDataDao.getInstance().update(data._id, data);
            else
            {
                data.insert_time = TimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                SugarDataDao.getInstance().insert(data);
                UserMrg.getInstance().setSugarCount(UserMrg.getInstance().getSugarCount() + 1);
            }
            // The upload and drawer refresh come after the local write, so both run once the
            // record is stored.
            new SugarDataUpload().upload();
            DrawerMrg.getInstance().updateLefFtagment();
            showToast("保存成功");
            FragmentMrg.toBack(getActivity());
            // The remembered value becomes the picker's default next time the value field is empty
            // or cannot be parsed.
            ConfigUtil.setFloat("last_sugar_record", v);
        }
    }

    public void showSugarRangeDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // SUGAR_RANGE_TEXT and SUGAR_RANGE are parallel arrays indexed by the tapped position.
        builder.setItems(SugarMrg.SUGAR_RANGE_TEXT, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                mSugarType = SugarMrg.SUGAR_RANGE[which];
                tvRecordRange.setText(SugarMrg.SUGAR_RANGE_TEXT[which]);
                // Recolors an already entered value so its level color matches the newly chosen
                // range; with no value yet, only the label changes.
                if (!TextUtils.isEmpty(getSugarValueFromPage()))
                {
                    float value = Float.valueOf(getSugarValueFromPage());
                    if (mSugarType == SugarMrg.SUGAR_RANGE_EMPTY)
                        tvRecordNum.setTextColor(SugarMrg.getSugarLevelColor(SugarMrg.getEmptySugarLevel(value)));
                    else
                        tvRecordNum.setTextColor(SugarMrg.getSugarLevelColor(SugarMrg.getMealSugarLevel(value)));
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    @Override
    public void onClick(View view)
    {

        // Any exception from a handler, such as a NumberFormatException when submit parses the
        // value, is printed and dropped, and the page stays open.
        try
        {
            switch (view.getId())
            {
                case R.id.btn_sugar_value:
                    showInputSugarNumDialog();
                    break;
                case R.id.btn_record_date:
                    showDateTimePickDialog();
                    break;
                case R.id.btn_record_time:
                    showTimePickDialog();
                    break;
                case R.id.btn_record_range:
                    showSugarRangeDialog();
                    break;
                // Each row button flips its checkbox, so the whole row acts as the tap target.
                case R.id.btn_check_sport:
                    checkSport.setChecked(!checkSport.isChecked());
                    break;
                case R.id.btn_check_foot:
                    checkFoot.setChecked(!checkFoot.isChecked());
                    break;
                case R.id.btn_check_medicate:
                    checkMedicate.setChecked(!checkMedicate.isChecked());
                    break;
                case R.id.btn_save:
                    submit();
                    break;
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void showInputSugarNumDialog()
    {
        // Each picker first clears layoutWidget, so at most one picker shows at a time; both of
        // its callbacks clear the container again when done.
        layoutWidget.removeAllViews();
        NumberPickView pick = new NumberPickView(getApplicationContext());
        layoutWidget.addView(pick);
        String defaultValue = getSugarValueFromPage();
        // The default comes from the value already on the page, else the last saved reading, else
        // 4.4.
        if (!TextUtils.isEmpty(defaultValue))
        {
            try
            {
                pick.setDefualtValue(Float.valueOf(defaultValue));
            }
            catch (Exception e)
            {
                pick.setDefualtValue(ConfigUtil.getFloat("last_sugar_record", 4.4f));
                e.printStackTrace();
            }
        }
        else
        {
            pick.setDefualtValue(ConfigUtil.getFloat("last_sugar_record", 4.4f));

        }
        pick.setFloat(true);
        // The limits handed to the picker are 1 and 33, labelled in mmol/L, with decimals enabled
        // by setFloat(true).
        pick.setLimit(1, 33);
        pick.setUnit("mmol/L");
        pick.setOnNumberPickCallBack(new NumberPickView.OnNumberPickCallBack()
        {
            @Override
            public void onCancle()
            {
                layoutWidget.removeAllViews();
            }
            
            @Override
            public void onCallBack(float value, int intValue)
            {
                // The chosen float is shown as text, which submit later parses and stores as
                // value; the final color follows the current range type.
                tvRecordNum.setText(String.valueOf(value));
                tvRecordNum.setTextColor(SugarMrg.getSugarLevelColor(SugarMrg.getMealSugarLevel(value)));
                if (mSugarType == SugarMrg.SUGAR_RANGE_EMPTY)
                    tvRecordNum.setTextColor(SugarMrg.getSugarLevelColor(SugarMrg.getEmptySugarLevel(value)));
                else
                    tvRecordNum.setTextColor(SugarMrg.getSugarLevelColor(SugarMrg.getMealSugarLevel(value)));
                layoutWidget.removeAllViews();
            }
        });
        pick.show();
    }

    public void showDateTimePickDialog()
    {
        layoutWidget.removeAllViews();
        DatePickView pick = new DatePickView(getApplicationContext());
        layoutWidget.addView(pick);
        // The date field holds yyyy-MM-dd, whether set by onLaunch or by this picker, so splitting
        // on '-' gives the year, month and day that seed the picker.
        String[] temp = tvRecordDate.getText().toString().split("-");
        Calendar cal = Calendar.getInstance();
        int curYear = cal.get(Calendar.YEAR);
        // Years offered run from 1990 to the current year; a future day inside the current year is
        // still caught by the time check in submit.
        pick.setLimitTime(1990, curYear);
        pick.setDefaultTime(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]), Integer.valueOf(temp[2]));
        pick.setOnDatePickCallBack(new DatePickView.OnDatePickCallBack()
        {
            @Override
            public void onDateCallBack(int year, int month, int date)
            {
                // Month and day are zero-padded, so 3 and 7 become 03 and 07, keeping the
                // yyyy-MM-dd layout that the split above and the parsing in submit rely on.
                tvRecordDate.setText(String.format("%d-%02d-%02d", year, month, date));
                layoutWidget.removeAllViews();
            }
            
            @Override
            public void onCancle()
            {
                layoutWidget.removeAllViews();
            }
        });
        pick.show();
    }

    public void showTimePickDialog()
    {
        layoutWidget.removeAllViews();
        TimePickView pick = new TimePickView(getApplicationContext());
        layoutWidget.addView(pick);
        // The time field holds HH:mm, so the split yields the hour and minute for the picker's
        // starting position.
        String[] temp = tvRecordTime.getText().toString().split(":");
        pick.setDefualtValue(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]));
        pick.setOnTimePickCallBack(new TimePickView.OnTimePickCallBack()
        {
            @Override
            public void onCallBack(int hour, int minute)
            {
                // Zero-padded, so hour 9 and minute 5 give 09:05, the form submit joins with the
                // date and ":00".
                tvRecordTime.setText(String.format("%02d:%02d", hour, minute));
                layoutWidget.removeAllViews();
            }
            
            @Override
            public void onCancle()
            {
                layoutWidget.removeAllViews();
            }
        });
        pick.show();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
    
    /**
     * Passes an existing record through a Bundle; onLaunch converts it back and takes the edit
     * branch.
     */
    public static void toFragment(FragmentActivity act, SugarData data)
    {
        Bundle bundle = BundleHelper.getBundleByObject(data);
        FragmentMrg.toFragment(act, SugarRecordFrag.class, bundle, true);
    }

}
