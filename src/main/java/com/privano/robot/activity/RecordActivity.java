/*
 * Records one blood sugar reading in a dialog-styled screen: a wheel picks the value and an
 * expandable list picks one of nine sugar ranges. Without a session the screen redirects to
 * MainAct and closes. Pressing OK builds a SugarData row, stores it locally, raises the user's
 * sugar count, starts an upload and refreshes the drawer menu. For a low reading, a warning
 * appears first, and its cancel ends the screen. curRangeIndex is the shared state that ties the
 * range label, the highlighted list entry and the saved type together.
 */
package com.privano.robot.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.privano.robot.ConfigUtil;
import com.privano.robot.R;
import com.privano.robot.SugarMrg;
import com.privano.robot.UserMrg;
import com.privano.robot.db.SugarDataDao;
import com.privano.robot.model.SugarData;
import com.privano.robot.network.SugarDataUpload;
import com.privano.robot.ui.dialog.CustomDialog;
import com.privano.robot.widget.PrivanoToast;
import com.privano.robot.widget.SugarWheelNewView;
import com.privano.util.TimeUtil;
import com.privano.util.Util;

import java.util.UUID;

public class RecordActivity extends FragmentActivity implements View.OnClickListener {


    private SugarWheelNewView sugarWheel;
    private View layoutSugarRange;
    private TextView tvRange;
    /**
     * Index into SugarMrg.SUGAR_RANGE_TEXT, SugarMrg.SUGAR_RANGE and mResRanges, so it must stay
     * within all three; it starts from SugarMrg.getCurrentSugarIndex() and changes only when a
     * list entry is tapped.
     */
    private int curRangeIndex;
    /**
     * Captured once in onCreate, so the saved record_time is when the screen opened, while
     * insert_time is taken when OK is pressed.
     */
    private String recordTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On KitKat and later, the window is made translucent with a transparent background before
        // super.onCreate runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreate(savedInstanceState);
        // Without a session, a toast is shown and MainAct starts as a fresh task with from_launch
        // set, clearing the old task; the early return leaves every view field unset, and the
        // finish override still plays the fade-out.
        if (TextUtils.isEmpty(UserMrg.getInstance().getSessionId())) {
            PrivanoToast.showToast(PrivanoToast.TOAST_ERROR, "请先登录");
            Intent it = new Intent(this, MainAct.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_launch", true);
            it.putExtras(bundle);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(it);
            finish();
            return;
        }
        setContentView(R.layout.sugar_record_dialog);
        findViewById(R.id.layout_dialog).setOnClickListener(this);
        findViewById(R.id.layout_record).setOnClickListener(this);

        sugarWheel = (SugarWheelNewView) findViewById(R.id.sugar_wheel);
        sugarWheel.setDefaultValue(7.0F);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        tvRange = (TextView) findViewById(R.id.tv_record_range);
        tvRange.setOnClickListener(this);
        curRangeIndex = SugarMrg.getCurrentSugarIndex();
        layoutSugarRange = findViewById(R.id.layout_sugar_range);
        tvRange.setText(SugarMrg.SUGAR_RANGE_TEXT[curRangeIndex]);
        recordTime = TimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_ok:
                // The range list is hidden at once, without the collapse animation.
                layoutSugarRange.setVisibility(View.GONE);
                SugarData data = new SugarData();
                // One random UUID serves as both the local id and rid.
                data._id = UUID.randomUUID().toString();
                data.rid = data._id;
                data.value = sugarWheel.getValue();
                data.record_time = recordTime;
                data.type = SugarMrg.SUGAR_RANGE[curRangeIndex];
                data.curd_type = 1;
                // The wheel value as a float sets the level and is kept as last_sugar_record in
                // the config.
                float v = Float.valueOf(sugarWheel.getValue());
                data.level = SugarMrg.getSugarLevel(v, data.type);
                data.isLocal = 1;
                data.insert_time = TimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                ConfigUtil.setFloat("last_sugar_record", v);
                // The row is inserted and the count raised before the upload starts, and the level
                // check comes after these steps, so a low reading is saved like any other.
                SugarDataDao.getInstance().insert(data);
                UserMrg.getInstance().setSugarCount(UserMrg.getInstance().getSugarCount() + 1);
                new SugarDataUpload().upload();
                // For a low reading, the record panel is hidden and a warning appears; the success
                // toast and finish come only from its cancel listener, since its OK button gets no
                // handler here.
                if (data.level == SugarMrg.LEVEL_LOW) {
                    findViewById(R.id.layout_dialog).setVisibility(View.GONE);
                    CustomDialog dialog = new CustomDialog();
                    dialog.setTitleColor(getApplicationContext().getResources().getColor(R.color.red_default));
                    dialog.setTitle("警惕血糖偏低带来的危害");
                    dialog.setIcon(R.drawable.dialog_alert_icon);
                    StringBuilder sb = new StringBuilder();
                    sb.append("1、建议再测一次血糖，确保测值准确").append("\n");
                    sb.append("2、若确实发生了低血糖，建议适当吃一点东西让血糖能适当回升，如：一小粒方糖").append("\n");
                    sb.append("3、过15分钟再测一次血糖，确保血糖恢复正常");
                    dialog.setContent(sb.toString());
                    dialog.setPositiveButton("确认", null);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            PrivanoToast.showToast(PrivanoToast.TOAST_SUCCESS, "记录成功");
                            finish();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "");
                } else {
                    PrivanoToast.showToast(PrivanoToast.TOAST_SUCCESS, "记录成功");
                    finish();
                }
                // This runs on both paths, in the normal case after finish(), because finish only
                // schedules the close.
                DrawerMrg.getInstance().updateLefFtagment();
                break;

            case R.id.tv_record_range:
                showChooseRnage();
                break;

            case R.id.layout_dialog:
            case R.id.layout_record:
                // Taps on the background or the record panel collapse the range list when it is
                // open and do nothing otherwise.
                if (layoutSugarRange.getVisibility() == View.VISIBLE) {
                    closeChooseRange();
                }
                break;
        }
    }


    /**
     * Animates the view's layout height from fromHeight to toHeight; the update listener copies
     * each animated value into the params and reapplies them, which is what resizes the view. The
     * view gets a hardware layer first, and callback, when not null, receives the end and cancel
     * events.
     */
    public void postViewAnim(final View toView, int fromHeight, int toHeight, long duration, AnimatorListenerAdapter callback) {
        ViewCompat.setLayerType(toView, ViewCompat.LAYER_TYPE_HARDWARE, null);
        final ViewGroup.LayoutParams parms = toView.getLayoutParams();
        ObjectAnimator anim = ObjectAnimator.ofInt(parms, "height", fromHeight, toHeight);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                parms.height = (Integer) valueAnimator.getAnimatedValue("height");
                toView.setLayoutParams(parms);
            }
        });
        anim.setDuration(duration);
        if (callback != null)
            anim.addListener(callback);
        anim.start();
    }

    /***
     * 收起选择血糖范围
     */
    public void closeChooseRange() {
        View mRootView = layoutSugarRange;
        final int h = Util.dip2px(getApplicationContext(), 45);
        int h2 = Util.dipToPx(getApplicationContext(), 265);
        // Shrinks from 265 dp to 45 dp over 300 ms, then hides the list whether the animation ends
        // or is cancelled, so it never stays visible at the small height.
        postViewAnim(mRootView, h2, h, 300, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                layoutSugarRange.setVisibility(View.GONE);

            }


            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                layoutSugarRange.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Nine entry ids; position i shows SUGAR_RANGE_TEXT[i] and carries i as its tag, so the text
     * array needs at least nine items.
     */
    private int[] mResRanges = new int[]{R.id.tv_record_range_0, R.id.tv_record_range_1, R.id.tv_record_range_2
            , R.id.tv_record_range_3, R.id.tv_record_range_4, R.id.tv_record_range_5, R.id.tv_record_range_6
            , R.id.tv_record_range_7, R.id.tv_record_range_8};

    /***
     * 显示选择血糖范围
     */
    public void showChooseRnage() {
        final View mRootView = layoutSugarRange;
        mRootView.setVisibility(View.VISIBLE);
        final int h = Util.dip2px(getApplicationContext(), 45);
        int h2 = Util.dipToPx(getApplicationContext(), 265);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Resets the old entry to the plain style, takes the new index from the tapped
                // view's tag, highlights the tapped entry and updates the label; for example, with
                // index 2 current, tapping the sixth entry resets entry 2, sets the index to 5 and
                // shows SUGAR_RANGE_TEXT[5].
                TextView tv = (TextView) mRootView.findViewById(mResRanges[curRangeIndex]);
                tv.setTextColor(Color.parseColor("#525c75"));
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.sugar_record_btutton_bg));
                curRangeIndex = (Integer) view.getTag();

                tv = (TextView) view;
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_shape));
                tvRange.setText(SugarMrg.SUGAR_RANGE_TEXT[curRangeIndex]);

                closeChooseRange();
            }
        };

        // The current entry is highlighted before the loop wires every entry, so a reopened list
        // shows the saved choice.
        TextView tv = (TextView) mRootView.findViewById(mResRanges[curRangeIndex]);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_shape));

        for (int i = 0; i < mResRanges.length; i++) {
            TextView v = (TextView) mRootView.findViewById(mResRanges[i]);
            v.setText(SugarMrg.SUGAR_RANGE_TEXT[i]);
            v.setTag(i);
            v.setOnClickListener(listener);
        }

        // Grows from 45 dp to 265 dp over 300 ms, the reverse of closeChooseRange.
        postViewAnim(mRootView, h, h2, 300, null);
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including the redirect when no one is logged in, ends with the fade-out and
        // no enter animation.
        overridePendingTransition(0, R.anim.fade_out);
    }
}
