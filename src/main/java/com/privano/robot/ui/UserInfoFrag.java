/*
 * Edits the user profile: the form is filled from an in-memory UserInfo, and the result of
 * UserSync.sync then replaces it and redraws the form. Picker dialogs write their choice into
 * mInfo and set isModify. The sex boxes and the name field are copied into mInfo only when saving.
 * Saving checks the form labels, uploads mInfo, leaves the page and refreshes the drawer. A back
 * press first empties layoutWidget, then asks before discarding when isModify is set or the typed
 * name differs from mInfo.name.
 */
package com.privano.robot.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.privano.annotation.InitView;
import com.privano.frame.FragmentMrg;
import com.privano.robot.BaseFragment;
import com.privano.robot.R;
import com.privano.robot.SugarMrg;
import com.privano.robot.activity.DrawerMrg;
import com.privano.robot.model.UserInfo;
import com.privano.robot.network.UserSync;
import com.privano.robot.ui.dialog.CustomDialog;
import com.privano.robot.ui.dialog.NumberPickDialog;
import com.privano.robot.ui.dialog.SingleOptionsDialog;
import com.privano.robot.widget.PrivanoToast;
import com.privano.robot.widget.NumberPickView;
import com.privano.robot.widget.TitleBarView;
import com.privano.util.UITool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * 个人信息
 */
public class UserInfoFrag extends BaseFragment implements View.OnClickListener {


    /**
     * Emptied by the name-field touch, the type and blood clicks, both number pickers and
     * onBackPress. While it has any child, a back press only empties it and does not leave the
     * page.
     */
    @InitView(id = R.id.layout_widget)
    private ViewGroup layoutWidget;// 收缩控件

    @InitView(id = R.id.tv_user_mobile)
    private TextView tvUserMobile;// 手机号

    @InitView(id = R.id.tv_user_name)
    private EditText edtUserName;// 用户姓名

    @InitView(id = R.id.tv_user_age)
    private TextView tvUserAge;// 年龄

    @InitView(id = R.id.tv_user_disabetes)
    private TextView tvUserSugarType;// 糖尿病类型

    @InitView(id = R.id.tv_user_disabetes_time)
    private TextView tvUserSugarTime;// 糖尿病确诊年份
    @InitView(id = R.id.tv_user_blood)
    private TextView tvUserBlood;
    @InitView(id = R.id.check_man)
    private CheckBox checkMan;// 男
    @InitView(id = R.id.check_woman)
    private CheckBox checkWoman; //女


    /**
     * Starts as an empty UserInfo so updateUserView and the pickers can read its fields before
     * UserSync.sync answers. The sync callback then swaps in the fetched object, so later picker
     * writes and submit act on that record.
     */
    private UserInfo mInfo = new UserInfo();
    /**
     * Set true by every picker choice and recomputed by the sex box listeners. It is read only in
     * onBackPress, to decide whether to confirm before leaving. submit does not reset it, because
     * a successful save leaves the page.
     */
    private boolean isModify;
    private String oldSex;

    @Override
    public int getViewLayoutId() {
        return R.layout.user_info_frag;
    }

    @Override
    public void onLaunch(Bundle dataBundle) {
        super.onLaunch(dataBundle);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setBackButton(this);
        // onClick receives this button's click as R.id.title_bar_right and runs submit.
        titleBar.setRightButton("保存", this);
        titleBar.setTitle("个人信息");

        findViewById(R.id.btn_user_mobile).setOnClickListener(this);
        findViewById(R.id.btn_user_name).setOnClickListener(this);
        findViewById(R.id.btn_user_age).setOnClickListener(this);
        findViewById(R.id.btn_user_diabetes).setOnClickListener(this);
        findViewById(R.id.btn_user_disabetes_time).setOnClickListener(this);
        findViewById(R.id.btn_user_blood).setOnClickListener(this);
        // The two boxes stay mutually exclusive: checking one unchecks the other, and that
        // callback's setChecked on an already-matching box fires nothing further. Because the
        // checked state only reaches mInfo.sex in submit(), isModify here compares the sex the
        // boxes now show against the saved code ("1" male, "2" female), so both listeners agree
        // whichever of them runs last.
        checkMan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkWoman.setChecked(!isChecked);
                UITool.closeInputMethodManager(edtUserName.getApplicationWindowToken());
                isModify = !(isChecked ? "1" : "2").equals(mInfo.sex);
            }
        });
        checkWoman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkMan.setChecked(!isChecked);
                UITool.closeInputMethodManager(edtUserName.getApplicationWindowToken());
                isModify = !(isChecked ? "2" : "1").equals(mInfo.sex);
            }
        });

        // Returns false so the EditText still handles the touch for focus and cursor. Emptying
        // layoutWidget first closes any open widget as soon as the user starts typing.
        edtUserName.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                layoutWidget.removeAllViews();
                return false;
            }
        });
        edtUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The first fill uses the empty mInfo, so the form starts blank. The callback of
        // UserSync.sync then replaces mInfo and redraws with the fetched data.
        updateUserView();
        UserSync sync = new UserSync();
        sync.sync(sync.new Callback() {

            @Override
            public void onUiThreadCallback(UserInfo userInfo) {
                if (mInfo != null) {
                    mInfo = userInfo;
                    updateUserView();
                }
            }
        });

    }

    public static void toFragment(FragmentActivity act) {
        FragmentMrg.toFragment(act, UserInfoFrag.class, null, false);
    }

    /**
     * Copies mInfo into the views. An empty age, type or blood field clears its label. Codes go
     * through Integer.valueOf, so they must hold digits. setChecked on the sex boxes fires the
     * listeners set in onLaunch whenever the checked state changes, and those recompute isModify
     * against the new mInfo.sex. For example, sex "2" checks woman, unchecks man and leaves
     * isModify false.
     */
    public void updateUserView() {
        if (mInfo != null) {
            if (TextUtils.isEmpty(mInfo.birth)) {
                tvUserAge.setText(null);
            } else {
                // birth holds the age number itself, as written by showChooseAgeDialog. For
                // example, "30" shows as 30岁.
                tvUserAge.setText(mInfo.birth + "岁");
            }
            tvUserMobile.setText(mInfo.mobile);
            edtUserName.setText(mInfo.name);
            if (!TextUtils.isEmpty(mInfo.tnb_type)) {
                // tnb_type is the code stored by showChooseSugarTypeDialog ("2" or "3"). SugarMrg
                // turns that code into the label text.
                tvUserSugarType.setText(SugarMrg.getSugarTypeText(Integer
                        .valueOf(mInfo.tnb_type)));
            } else {
                tvUserSugarType.setText(null);
            }
            if (!TextUtils.isEmpty(mInfo.tnb_dt)) {
                tvUserSugarTime.setText(mInfo.tnb_dt + "年");
            }
            if (!TextUtils.isEmpty(mInfo.sex)) {
                checkMan.setChecked(Integer.valueOf(mInfo.sex) == 1);
                checkWoman.setChecked(Integer.valueOf(mInfo.sex) == 2);
            }
            if (TextUtils.isEmpty(mInfo.cvd_risk)) {
                tvUserBlood.setText(null);
            } else {
                // Codes 1, 2 and 3 follow the order of items in showChooseBloodDialog. Any other
                // code leaves the label as it was.
                switch (Integer.valueOf(mInfo.cvd_risk)) {

                    case 1:
                        tvUserBlood.setText("有");
                        break;

                    case 2:
                        tvUserBlood.setText("没有");
                        break;
                    case 3:
                        tvUserBlood.setText("不清楚");
                        break;
                }
            }
        }

    }

    @Override
    public void onClick(View v) {

        // The age and year pickers empty layoutWidget themselves. The type and blood cases empty
        // it here before their dialogs open.
        switch (v.getId()) {

            case R.id.btn_user_age:
                showChooseAgeDialog();
                UITool.closeInputMethodManager(edtUserName
                        .getApplicationWindowToken());
                break;

            case R.id.btn_user_diabetes:
                layoutWidget.removeAllViews();
                showChooseSugarTypeDialog();
                break;

            case R.id.btn_user_disabetes_time:
                showDateTimePickDialog();
                break;
            case R.id.btn_user_blood:
                layoutWidget.removeAllViews();
                showChooseBloodDialog();
                break;
            case R.id.title_bar_right:
                submit();
                break;
        }

    }

    /**
     * First commits the sex boxes into mInfo: man checked gives "1", woman checked gives "2", and
     * neither keeps the old value. It then checks the name, the age label and the year label in
     * that order, and shows one error toast for the first one that is empty. Age and year are
     * judged by their labels, which updateUserView and the pickers fill from mInfo.
     */
    private void submit() {

        if (checkMan.isChecked() || checkWoman.isChecked()) {
            mInfo.sex = String.valueOf(checkMan.isChecked() ? 1 : 2);
        }
        String name = edtUserName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            PrivanoToast.showToast(PrivanoToast.TOAST_ERROR, "姓名不能为空!");
        } else if (tvUserAge.getText().toString().equals("")) {
            PrivanoToast.showToast(PrivanoToast.TOAST_ERROR, "年龄不能为空!");
        } else if (tvUserSugarTime.getText().toString().equals("")) {
            PrivanoToast.showToast(PrivanoToast.TOAST_ERROR, "确诊年份不能为空!");
        } else {

            mInfo.name = name;
            // Going back, the drawer refresh and the success toast run only after upload returns.
            // If upload throws, the trace is printed and the user stays on the page with no toast.
            try {
                new UserSync().upload(mInfo);
                FragmentMrg.toBack(getActivity());
                DrawerMrg.getInstance().updateLefFtagment();
                PrivanoToast.showToast(PrivanoToast.TOAST_SUCCESS, "保存成功");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Picks an age from 1 to 100, starting at the stored age or at 30 when there is none. A choice
     * writes both the label and mInfo.birth, so submit's age check passes afterwards.
     */
    public void showChooseAgeDialog() {
        UITool.closeInputMethodManager(edtUserName.getWindowToken());
        final NumberPickDialog pick = new NumberPickDialog();
        pick.setLimit(1, 100);
        pick.setUnit("岁");
        if (TextUtils.isEmpty(mInfo.birth)) {
            pick.setDefualtValue(30.0F);
        } else {

            pick.setDefualtValue(Integer.valueOf(mInfo.birth));
        }

        pick.setOnNumberPickCallBack(new NumberPickView.OnNumberPickCallBack() {

            @Override
            public void onCancle() {
                layoutWidget.removeAllViews();

            }

            @Override
            public void onCallBack(float f, int value) {
                isModify = true;
                layoutWidget.removeAllViews();
                tvUserAge.setText(value + "岁");
                mInfo.birth = String.valueOf(value);
                pick.dismiss();
            }
        });
        pick.show(this.getActivity().getSupportFragmentManager(), "");
    }

    /**
     * items and itemsType are parallel arrays: the chosen index selects both the shown text and
     * the stored code. For example, which 1 gives 没有 and cvd_risk "2". Preselection looks up the
     * current label text in items, so an empty label gives index -1.
     */
    public void showChooseBloodDialog() {
        final String[] items = {"有", "没有", "不清楚"};

        final String[] itemsType = {"1", "2", "3"};
        ArrayList<String> list = new ArrayList<String>();
        Collections.addAll(list, items);
        final SingleOptionsDialog dialog = new SingleOptionsDialog();
        dialog.setSelect(list.indexOf(tvUserBlood.getText().toString()));
        dialog.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                isModify = true;
                mInfo.cvd_risk = itemsType[which];
                tvUserBlood.setText(items[which]);
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Uses the same parallel-array scheme, with codes "2" and "3". The preselection matches only
     * when the label text produced through SugarMrg equals one of these items.
     */
    public void showChooseSugarTypeDialog() {
        final String[] items = {"2型", "妊娠"};

        final String[] itemsType = {"2", "3"};
        ArrayList<String> list = new ArrayList<String>();
        Collections.addAll(list, items);
        final SingleOptionsDialog dialog = new SingleOptionsDialog();
        dialog.setSelect(list.indexOf(tvUserSugarType.getText().toString()));
        dialog.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                isModify = true;
                mInfo.tnb_type = itemsType[which];
                tvUserSugarType.setText(items[which]);
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Years run from 100 years back up to the current year. With no stored year, the dial starts
     * ten years back. For example, a current year Y gives the range Y-100 to Y and the default
     * Y-10. A choice writes both the label and mInfo.tnb_dt.
     */
    public void showDateTimePickDialog() {
        UITool.closeInputMethodManager(edtUserName.getWindowToken());
        layoutWidget.removeAllViews();
        final NumberPickDialog pick = new NumberPickDialog();
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        pick.setLimit(curYear - 100, curYear);
        pick.setUnit("年");
        if (TextUtils.isEmpty(mInfo.tnb_dt)) {
            pick.setDefualtValue(curYear - 10);
        } else {
            pick.setDefualtValue(Integer.valueOf(mInfo.tnb_dt));
        }

        pick.setOnNumberPickCallBack(new NumberPickView.OnNumberPickCallBack() {

            @Override
            public void onCancle() {
                layoutWidget.removeAllViews();

            }

            @Override
            public void onCallBack(float f, int value) {
                isModify = true;
                layoutWidget.removeAllViews();
                tvUserSugarTime.setText(value + "年");
                mInfo.tnb_dt = String.valueOf(value);
                pick.dismiss();
            }
        });
        pick.show(this.getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UITool.closeInputMethodManager(edtUserName
                .getApplicationWindowToken());
    }

    @Override
    public boolean onBackPress() {

        if (layoutWidget.getChildCount() > 0) {
            layoutWidget.removeAllViews();
        } else if (isModify || mInfo != null && !edtUserName.getText().toString().equals(mInfo.name)) {
            CustomDialog dialog = new CustomDialog();
            dialog.setContent("你的修改未保存，确定放弃修改？");
            dialog.setNegativeButton("取消", null);
            dialog.setIcon(R.drawable.dialog_alert_icon);
            dialog.setPositiveButton("确定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Leaves without calling submit, so nothing is uploaded.
                    toBack(null);
                }

            });
            dialog.show(getFragmentManager(), "");

        } else {
            return false;
        }

        return true;
    }
}
