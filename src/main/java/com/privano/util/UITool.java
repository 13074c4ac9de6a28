/*
 * Small UI helpers for the soft keyboard, field errors and status-bar icons. One helper hides the
 * keyboard and another shows it after a delay on the UI thread. Another puts an error on an input
 * field. Two more set a dark status-bar look through vendor fields and methods looked up by
 * reflection; each returns false when the lookup fails.
 */
package com.privano.util;

import android.content.Context;
import android.os.IBinder;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.privano.BaseApplication;
import com.privano.ThreadHandler;

import java.lang.reflect.Field;

public final class UITool {

    private UITool() {
    }

    public static void closeInputMethodManager(IBinder binder) {
        InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard however it was opened.
        imm.hideSoftInputFromWindow(binder, 0);
    }

    public static void autoOpenInputMethod(final Context cxt, final EditText edt, int delayMs) {
        // The runnable runs after delayMs on the UI thread; the field is focused first because
        // showSoftInput acts on the view that has focus.
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                edt.requestFocus();
                InputMethodManager imm = (InputMethodManager) cxt.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt, 0);
            }
        }, delayMs);
    }

    public static void showEditError(EditText edt, String msg) {
        // Focusing first places the error popup on this field.
        edt.requestFocus();
        edt.setError(msg);
    }

    /**
     * Dark status-bar icons on Meizu systems; false elsewhere.
     */
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // These fields exist only on some systems; elsewhere getDeclaredField throws and the
            // method returns false.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Only the one bit changes: value 0b100 with bit 0b001 becomes 0b101 when dark and
            // stays 0b100 when not.
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            // The modified params take effect only once they are set back on the window.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Dark status-bar mode on MIUI systems; false elsewhere.
     */
    public static boolean setMiuiStatusBarDarkMode(Window window, boolean dark) {
        try {
            Class<?> lp = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int flag = lp.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            // The second argument is a mask, so only the dark-mode bit changes: passing flag sets
            // it and passing 0 clears it.
            window.getClass().getMethod("setExtraFlags", int.class, int.class).invoke(window, dark ? flag : 0, flag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
