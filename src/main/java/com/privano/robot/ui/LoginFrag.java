/*
 * Runs the login screen that takes a phone number and an SMS code. The code button calls checkSms,
 * which requests a code; on success it animates the button and starts a 30 s MyCount countdown on
 * it. Typing an 11-character number or getting a wrong-code reply resets that button. The login
 * button calls login, which swaps the button for a loading view; the reply either restores the
 * form or shows a timed reveal cover and then leaves for the next page. Button widths change
 * through postViewWidthAnim, and the window setup in onResume lets a layout listener hide the logo
 * while the keyboard is up.
 */
package com.privano.robot.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.privano.frame.FragmentMrg;
import com.privano.robot.BaseFragment;
import com.privano.robot.R;
import com.privano.robot.activity.DrawerMrg;
import com.privano.robot.activity.MainAct;
import com.privano.robot.activity.RecordActivity;
import com.privano.robot.network.LoginRequest;
import com.privano.robot.network.NetworkCallBack;
import com.privano.robot.widget.PrivanoToast;
import com.privano.robot.widget.MessageAnimView;
import com.privano.robot.widget.RevealColorView;
import com.privano.util.Log;
import com.privano.util.UITool;
import com.privano.util.Util;

public class LoginFrag extends BaseFragment implements View.OnClickListener {


    private Button btnSms;
    private Button btnLogin;
    private EditText edtPhone;
    private EditText edtSms;
    /**
     * Null until the first successful code request, and each later success replaces it. The reset
     * paths cancel it before reusing the button.
     */
    private MyCount mMyCount;

    private ProgressDialog mProgressDialog;
    private View ivLogo;
    /**
     * Created in onLaunch and added to the activity's content after the existing views, so its
     * cover is drawn over the whole window.
     */
    private RevealColorView reveal;
    private MessageAnimView animView;
    private View loadView;
    /**
     * Set when a login request starts. The reply in login compares against it to choose the cover
     * delay.
     */
    private long startTime;
    public static final void toFragment(FragmentActivity act, Bundle bundle) {
        FragmentMrg.toFragment(act, LoginFrag.class, bundle, 0, 0);
    }

    public static final void toFragment(FragmentActivity act) {
        FragmentMrg.toFragment(act, LoginFrag.class, null, 0, 0);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.login_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DrawerMrg.getInstance().closeTouch();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resize mode makes the root shrink when the keyboard opens. The layout listener in
        // onLaunch relies on that height change to hide the logo.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getActivity().getWindow().getDecorView().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login));
        // The translucent status flag exists only from API 19, so older devices keep an opaque
        // status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Vendor-specific status bar calls that ask for light icons. Any exception they throw is
        // printed, and the screen carries on.
        try{
            UITool.setMeizuStatusBarDarkIcon(getActivity().getWindow(),false);
            UITool.setMiuiStatusBarDarkMode(getActivity().getWindow(),false);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onLaunch(Bundle dataBundle) {
        super.onLaunch(dataBundle);
        loadView=findViewById(R.id.view_loading);
        animView= (MessageAnimView) findViewById(R.id.view_anim);
        reveal = new RevealColorView(getApplicationContext());
        getActivity().addContentView(reveal, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ivLogo = findViewById(R.id.iv_logo);
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        edtSms = (EditText) findViewById(R.id.edt_sms);
        btnLogin = (Button) findViewById(R.id.login_btn);
        btnSms = (Button) findViewById(R.id.getcheck_btn);
        btnSms.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        // Any touch on the root hides the keyboard for both fields. Returning false leaves the
        // touch to other handlers.
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UITool.closeInputMethodManager(edtSms.getWindowToken());
                UITool.closeInputMethodManager(edtPhone.getWindowToken());
                return false;
            }
        });
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only when the text is exactly 11 characters long. If the button is
                // disabled, as during a countdown, it is enabled, its countdown is cancelled, it
                // widens back to 100 dp and it gets a new label 300 ms later. If the button is
                // enabled, it is only relabelled, at once.
                if (s.length() == 11) {
                    if(!btnSms.isEnabled()) {
                        btnSms.setEnabled(true);
                        if (mMyCount != null) {
                            mMyCount.cancel();
                        }
                        postViewWidthAnim(btnSms, btnSms.getWidth(), Util.dip2px(getApplicationContext(), 100));
                        btnSms.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btnSms.setText("获取验证码");
                            }
                        }, 300);
                    }else{
                        btnSms.setText("获取验证码");
                    }
                }
            }
        });
        mRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            // A third of the screen height. A change of the bottom edge larger than this is taken
            // as the keyboard opening or closing.
            int keyHeight = Util.getScreenHeight(getApplicationContext()) / 3;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Zero bottoms occur on the first layout, so they are ignored. For example, on a
                // 1920 px screen the threshold is 640 px: a root bottom falling from 1920 to 1100
                // hides the logo, and a rise back shows it again.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    ivLogo.setVisibility(View.GONE);
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    ivLogo.setVisibility(View.VISIBLE);
                }
            }
        });


        View layoutOther=findViewById(R.id.layout_other);
        Animation otherani=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.login_other_anim);
        Animation logoani=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.login_logo_anim);
        // Shared by both entry animations. It puts the logo on a hardware layer and keeps the
        // fields and the login button disabled until the first of the two animations ends.
        Animation.AnimationListener animationListener=new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ViewCompat.setLayerType(ivLogo, ViewCompat.LAYER_TYPE_HARDWARE, null);
                btnLogin.setEnabled(false);
                edtPhone.setEnabled(false);
                edtSms.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                btnLogin.setEnabled(true);
                edtPhone.setEnabled(true);
                edtSms.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        otherani.setAnimationListener(animationListener);
        logoani.setAnimationListener(animationListener);
        layoutOther.startAnimation(otherani);
        ivLogo.startAnimation(logoani);
    }


    /**
     * Morphs the login button into the loading view over 300 ms. The button is hidden and the
     * loader shown only when the morph ends.
     */
    private void showLoading() {
        animView.postMessageAnim("",btnLogin,loadView,300,new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animView.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                btnLogin.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reverses showLoading by cancelling the morph and restoring the button and the fields. It
     * does not check whether loading was shown, so onDestroyView calls it unconditionally.
     */
    private void cloaseLoading(){
        animView.cancelAnim();
        btnLogin.setVisibility(View.VISIBLE);
        edtPhone.setEnabled(true);
        findViewById(R.id.view_loading).setVisibility(View.GONE);
        edtSms.setEnabled(true);
    }
    /**
     * Centres the reveal horizontally on the loading view; y is the view's top on screen plus the
     * status bar height. The red cover grows from a 20 dp radius over 700 ms. 800 ms after the
     * reveal starts, an 800 ms fade-out is attached to it and kept at its final state.
     */
    private void showCover() {
        int[] location = new int[2];
        findViewById(R.id.view_loading).getLocationOnScreen(location);
        int x = location[0] + findViewById(R.id.view_loading).getWidth() / 2;
        int y = (location[1] + Util.getStatuBarHight(getContext()));
        reveal.reveal(x, y, getApplicationContext().getResources().getColor(R.color.red_default), Util.dip2px(getApplicationContext(), 20), 700, null);
        reveal.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                animation.setDuration(800);
                animation.setFillAfter(true);
                reveal.setAnimation(animation);
            }
        }, 800);
    }

    private void login() {
        String phone = edtPhone.getText().toString();
        String sms = edtSms.getText().toString();
        // The phone is checked before the code, so only the first empty field gets the error.
        if (TextUtils.isEmpty(phone)) {
            UITool.showEditError(edtPhone, "不能为空");
        } else if (TextUtils.isEmpty(sms)) {
            UITool.showEditError(edtSms, "不能为空");
        } else {
            // startTime is taken before the loading animation, so the cover delay below counts
            // from the tap.
            startTime = System.currentTimeMillis();
            showLoading();
            LoginRequest login = new LoginRequest();
            login.login(phone, sms, new LoginRequest.LoginCallback() {

                @Override
                public void onLoginCallback(final int code, String mess) {
                    // STATUS_USER_INFO takes the success path with the same cover animation, but
                    // then opens UserSexFrag.
                    if (code != LoginRequest.SUCCESS && code != LoginRequest.STATUS_USER_INFO) {
                        cloaseLoading();
                        // Only this exact server message goes to the code button's error state.
                        // Other messages become a toast, and any exception from the toast is
                        // swallowed.
                        if ("验证码错误".equals(mess)) {
                            postSmsError();
                        } else {
                            try {
                                PrivanoToast.showToast(PrivanoToast.TOAST_ERROR, mess);
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        UITool.closeInputMethodManager(edtPhone.getWindowToken());
                        UITool.closeInputMethodManager(edtSms.getWindowToken());
                        // If the reply took over 1500 ms, the cover starts at once. Otherwise the
                        // cover waits a full 1500 ms, not the remainder, so a reply at 400 ms
                        // shows the cover at about 1900 ms. Navigation then follows 800 ms after
                        // the cover starts. A page left meanwhile (Back twice) runs neither: the
                        // session is stored, and the next start opens the right page.
                        mRoot.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) return;
                                showCover();
                                mRoot.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() == null) return;
                                        if (code == LoginRequest.SUCCESS) {
                                            UITool.closeInputMethodManager(edtSms.getApplicationWindowToken());
                                            // If from_launch is true, RecordActivity replaces the
                                            // whole activity. Otherwise the drawer's left menu is
                                            // refreshed, the fragment stack is emptied and the
                                            // message page opens.
                                            if (getArgument() != null && getArgument().getBoolean("from_launch", false)) {
                                                Intent it = new Intent(getActivity(), RecordActivity.class);
                                                startActivity(it);
                                                getActivity().finish();
                                            } else {
                                                DrawerMrg.getInstance().updateLefFtagment();
                                                FragmentMrg.removeAllFragment(LoginFrag.this.getActivity());
                                                MessageFrag.toFragment(LoginFrag.this.getActivity());

                                            }
                                        } else if (code == LoginRequest.STATUS_USER_INFO) {
                                            UITool.closeInputMethodManager(edtPhone.getWindowToken());
                                            UITool.closeInputMethodManager(edtSms.getWindowToken());
                                            toFragment(UserSexFrag.class, null, false);

                                        }
                                    }
                                }, 800);
                            }
                        }, System.currentTimeMillis()-startTime>1500?0:1500);

                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Restores the button, the fields and the loader to their idle state, and cancels any
        // running morph animation.
        super.onDestroyView();
        btnLogin.setVisibility(View.VISIBLE);
        edtPhone.setEnabled(true);
        findViewById(R.id.view_loading).setVisibility(View.GONE);
        edtSms.setEnabled(true);
        cloaseLoading();
        // The SMS countdown ticks on the button of this view only.
        if (mMyCount != null) {
            mMyCount.cancel();
        }
    }

    /**
     * Cancels the countdown, widens the code button to 100 dp, shows the error label with a shake
     * and keeps the button disabled for 2000 ms. After that it shows the retry label and is
     * enabled again.
     */
    private void postSmsError() {
        if (mMyCount != null) {
            mMyCount.cancel();
        }
        postViewWidthAnim(btnSms, btnSms.getWidth(), Util.dip2px(getApplicationContext(), 100));
        btnSms.setText("验证码错误");
        btnSms.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
        btnSms.setEnabled(false);
        btnSms.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnSms.setText("重新获取");
                btnSms.setEnabled(true);
            }
        }, 2000);
    }

    private void checkSms() {
        final String phone = edtPhone.getText().toString();
        // An empty number and one shorter than 11 characters get the same toast. Longer numbers
        // pass this check.
        if (TextUtils.isEmpty(phone)) {
            PrivanoToast.showToast(PrivanoToast.TOAST_ERROR, "手机号不正确");
        } else if (phone.length() < 11) {
            PrivanoToast.showToast(PrivanoToast.TOAST_ERROR, "手机号不正确");
        } else {
            // Disabled before the request, so the button cannot start a second request while this
            // one is pending. Each reply path decides when it is enabled again.
            btnSms.setEnabled(false);
            final LoginRequest login = new LoginRequest();
            login.checkSms(phone, new NetworkCallBack() {
                @Override
                public void onCallback(int stamp, int code, boolean cache, Object obj) {
                    if (code == LoginRequest.SUCCESS) {
                        // On success the button widens to 200 dp, and its label changes 500 ms
                        // later. After another 2500 ms the 30 s countdown starts, the button
                        // narrows to 40 dp and focus moves to the code field.
                        postViewWidthAnim(btnSms, btnSms.getWidth(), Util.dip2px(getApplicationContext(), 200));
                        btnSms.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btnSms.setText("短信验证码发送完成");
                                btnSms.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mMyCount = new MyCount();
                                        mMyCount.start();
                                        postViewWidthAnim(btnSms, btnSms.getWidth(), Util.dip2px(getApplicationContext(), 40));
                                        edtSms.requestFocus();
                                    }
                                }, 2500);
                            }
                        }, 500);


                    } else {
                        // The failure text comes from obj.toString(), so this path relies on obj
                        // being non-null. The button returns to 100 dp, enabled, with a shake.
                        PrivanoToast.showToast(PrivanoToast.TOAST_ERROR, obj.toString());
                        if (mMyCount != null) {
                            mMyCount.cancel();
                        }
                        postViewWidthAnim(btnSms, btnSms.getWidth(), Util.dip2px(getApplicationContext(), 100));
                        btnSms.setText("重新获取");
                        btnSms.setEnabled(true);
                        btnSms.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));

                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getcheck_btn:
                // Clears any typed code before asking for a new one.
                edtSms.setText(null);
                checkSms();
                break;
            case R.id.login_btn:

                login();

                break;
        }
    }


    /**
     * Animates the view's layout width from one pixel value to another over 500 ms. The update
     * listener writes each animated value into the params and reapplies them with setLayoutParams,
     * which relays out the view on every frame.
     */
    private void postViewWidthAnim(final View view, int fromWidthPix, final int toWidthPix) {
        final ViewGroup.LayoutParams parms = view.getLayoutParams();
        ObjectAnimator animator = ObjectAnimator.ofInt(parms, "width", fromWidthPix, toWidthPix);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                parms.width = (Integer) animation.getAnimatedValue("width");
                view.setLayoutParams(parms);
            }
        });
        animator.setDuration(500);
        animator.start();
    }

    @Override
    public boolean onBackPress() {
        // Returns true only when the activity is a MainAct and tryExit returns normally. Any
        // exception, including a failed cast, is swallowed, and false is returned.
        boolean interceptor = false;
        try {
            ((MainAct) getActivity()).tryExit();
            interceptor = true;
        } catch (Exception e) {

        }
        return interceptor;
    }

    /**
     * A 30 s countdown that ticks once a second and drives the code button's label and enabled
     * state.
     */
    class MyCount extends CountDownTimer {
        public MyCount() {
            super(1000 * 30, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the whole seconds left as two digits with a smaller " s" suffix. For example,
            // 29,400 ms gives 29 and 9,300 ms gives 09. The button is disabled again on every
            // tick.
            btnSms.setText(Html.fromHtml(String.format("%02d<small> s</small>", millisUntilFinished / 1000)));
            btnSms.setEnabled(false);
            Log.e("millisUntilFinished:" + millisUntilFinished);
            // The seconds reach 1 when 1000 to 1999 ms remain. At that tick the button widens to
            // 100 dp and is enabled at once, then relabelled 300 ms later. onFinish does nothing,
            // so this tick ends the visible countdown.
            if (millisUntilFinished / 1000 == 1) {
                postViewWidthAnim(btnSms, btnSms.getWidth(), Util.dip2px(getApplicationContext(), 100));
                btnSms.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnSms.setText("重新获取");
                    }
                }, 300);
                btnSms.setEnabled(true);
            }
        }

        @Override
        public void onFinish() {

        }
    }

}
