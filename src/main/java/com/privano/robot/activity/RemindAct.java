/*
 * Shows an alarm reminder: it wakes the screen when the screen is off, plays the alarm sound and
 * opens a dialog chosen by the alarm's type. Cancelling any of its dialogs finishes the screen.
 * onDestroy releases the player and re-enables the keyguard when it was disabled. The record
 * button of one reminder dialog opens RecordActivity.
 */
package com.privano.robot.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.privano.ThreadHandler;
import com.privano.robot.R;
import com.privano.robot.model.SugarRemind;
import com.privano.robot.remind.AlarmMrg;
import com.privano.robot.remind.AlarmType;
import com.privano.robot.ui.dialog.CustomDialog;
import com.privano.robot.ui.dialog.SugarCheckDialog;
import com.privano.robot.ui.dialog.SugarEatDialog;
import com.privano.util.BundleHelper;

/**
 * 提醒页面
 */
public class RemindAct extends FragmentActivity implements DialogInterface.OnCancelListener {
    /**
     * Set only when keepSreenOn found the screen off, and onDestroy re-enables the keyguard only
     * when this is set.
     */
    private KeyguardManager.KeyguardLock kl;
    private MediaPlayer mMediaPlayer;

    public void keepSreenOn() {
        // Any failure while waking the screen is logged, and the reminder still goes on to show.
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!pm.isScreenOn()) {
                // This runs only when the screen is off. The wake lock also turns the screen on,
                // is released after 3000 ms, and the keyguard is disabled until the screen ends.
                final PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "");
                wakeLock.acquire();
                ThreadHandler.postUiThread(new Runnable() {
                    public void run() {
                        try {
                            wakeLock.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 3000);
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                kl = km.newKeyguardLock("1111");
                kl.disableKeyguard();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, so the screen is woken before the sound and dialog start.
        keepSreenOn();
        // The alarm sound starts before the extras are read, whatever the alarm type, and ends
        // with the screen.
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.alarm);
        mMediaPlayer.start();
        try {
            AlarmMrg.AlarmInfo info = (AlarmMrg.AlarmInfo) BundleHelper.getSerializableByBundle(getIntent().getExtras());
            // The remind types show the remind dialog and the check types the check dialog. Any
            // other type finishes. Missing or mismatched extras end in the catch, which only logs.
            switch (info.type) {
                case AlarmType.TYPE_SUGAR_REMIND:
                case AlarmType.TYPE_SUGAR_REMIND_AGAIN:
                case AlarmType.TYPE_SUGAR_REMIND_2HOUR:
                    showSugarRemindDialog(info);
                    break;
                case AlarmType.TYPE_SUGAR_CHECK_YEAR:
                case AlarmType.TYPE_SUGAR_CHECK_QUARTER:
                    showSugarCheckDialog(info);
                    break;
                default:
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The check dialog gets the whole alarm info and reports a cancel back here, which finishes
     * the screen.
     */
    private void showSugarCheckDialog(AlarmMrg.AlarmInfo info) {
        SugarCheckDialog dialog = new SugarCheckDialog();
        dialog.setAlarmInfo(info);
        dialog.setOnCancelListener(this);
        dialog.show(getSupportFragmentManager(), "");
    }

    private void showSugarRemindDialog(AlarmMrg.AlarmInfo info) {
        // info.obj is cast to SugarRemind; its type 1 opens the eat dialog, type 2 opens a dialog
        // with the remind's own title and content, and any other value opens no dialog.
        SugarRemind remind = (SugarRemind) info.obj;
        switch (remind.type) {
            case 1:
                SugarEatDialog dialog = new SugarEatDialog();
                dialog.setAlarmInfo(info);
                dialog.setOnCancelListener(this);
                dialog.show(getSupportFragmentManager(), "");
                break;
            case 2:
                CustomDialog dialog2 = new CustomDialog();
                dialog2.setTitle(remind.title);
                dialog2.setContent(remind.content);
                dialog2.setOnCancelListener(this);
                // The record button opens RecordActivity and closes this screen, and that close is
                // what ends the sound.
                dialog2.setPositiveButton("立即记录", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(RemindAct.this, RecordActivity.class);
                        startActivity(it);
                        finish();
                    }
                });
                dialog2.show(getSupportFragmentManager(), "");
                break;

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player here stops the alarm sound, whichever way the screen closes.
        mMediaPlayer.release();
        if (kl != null) {
            kl.reenableKeyguard();
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Every dialog here registers this activity as its cancel listener, so cancelling any of
        // them ends the screen.
        finish();
    }
}
