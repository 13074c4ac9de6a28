/*
 * Shows an overlay window with a success animation above the app and removes it later. All changes
 * to the display go through one static Handler: showProgress posts message 2, which shows the
 * view, and each show schedules message 0 to cancel it after 8000 ms. The window manager, layout
 * params and view are created lazily once and then reused, so there is at most one overlay.
 */
package com.privano.robot.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.privano.BaseApplication;
import com.privano.ThreadHandler;
import com.privano.robot.R;

public class ProgressToast {
    private static WindowManager mWM;
    private static WindowManager.LayoutParams params = null;

    private static View view=null;

    /**
     * The no-argument Handler is bound to the looper of the thread that loads the class. Message 0
     * cancels the overlay and message 2 shows it.
     */
    private static Handler mHnadler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    cancel();
                    break;
                case 2:
                    show(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Each show swaps in a new SuccessAnimView and tags the root view with it. cancel compares
     * this tag to tell one show from the next.
     */
    private static void show(String message) {

        Context cxt = BaseApplication.getInstance();


        if (mWM == null) {
            mWM = ((WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE));
        }
        if (params == null) {
            params = new WindowManager.LayoutParams();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.format = PixelFormat.TRANSLUCENT;
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
            params.setTitle("Toast");
            params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        if(view==null){
            view=View.inflate(cxt, R.layout.widget_toast, null);
        }

        try {
            ViewGroup layout = (ViewGroup) view.findViewById(R.id.layout_icon);
            layout.removeAllViews();
            SuccessAnimView circleView = new SuccessAnimView(cxt);
            view.setTag(circleView);
            layout.addView(circleView);
            circleView.start();

            // An attached view cannot be added to the window manager a second time, so it is
            // detached first and then added again.
            if(view.getParent()!=null){
                mWM.removeView(view);
            }
            mWM.addView(view, params);
            // Any pending cancel is dropped, so the 8000 ms timeout starts again from this show.
            mHnadler.removeMessages(0);
            mHnadler.sendEmptyMessageDelayed(0, 8000L);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posting through the handler moves the show onto the handler's thread, so callers may use any
     * thread.
     */
    public static void showProgress(String message) {
        Message msg = mHnadler.obtainMessage();
        msg.obj = message;
        msg.what = 2;
        mHnadler.sendMessageDelayed(msg, 0L);
    }

    public static void cancel() {

        // Queued shows and cancels are removed so that a pending show cannot bring the overlay
        // back after it has been cancelled.
        mHnadler.removeMessages(0);
        mHnadler.removeMessages(2);

        try {
            // The animation stops first and the view is removed 1.2 s later, unless it is no
            // longer attached or has been shown again (a new animation is tagged) by then. Any
            // exception here, including the one raised when nothing is shown, is swallowed.
            if (view != null && view.getTag()!=null) {
                final Object shown = view.getTag();
                ((SuccessAnimView)shown).stop();
                ThreadHandler.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getTag() == shown && view.getParent() != null) {
                            mWM.removeView(view);
                        }
                    }
                },1200);
            } else {
                mWM.removeView(view);
            }
        } catch (Exception e) {
        }
    }

}
