/*
 * Collects a feedback text and a contact, and posts them to the feedback endpoint. Tapping the
 * title bar's right button hides the keyboard and then calls submit. If the content field is
 * empty, submit shakes it. Otherwise it fills an ObjectLoader with three post values and loads an
 * Empty result from FEED_BACK. The loader's main-thread hook reports failures, and the success
 * callback shows a toast and returns to the previous page.
 */
package com.privano.robot.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.privano.ThreadHandler;
import com.privano.annotation.InitView;
import com.privano.robot.BaseFragment;
import com.privano.robot.R;
import com.privano.robot.URLString;
import com.privano.robot.model.Empty;
import com.privano.robot.network.ObjectLoader;
import com.privano.robot.widget.PrivanoToast;
import com.privano.robot.widget.TitleBarView;

public class FeeckbackFrag extends BaseFragment {
    @InitView(id=R.id.title_bar)
    private TitleBarView titleBar;
    @InitView(id=R.id.edt_content)
    private EditText edtContent;
    @InitView(id=R.id.edt_contact)
    private EditText edtContact;

    @Override
    public int getViewLayoutId() {
        return R.layout.feeckback_frag;
    }

    /**
     * Hides the soft keyboard through the content field's window token. The flag value 0 hides it
     * whether it was opened explicitly or implicitly.
     */
    private void closeWrite() {
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(edtContent, InputMethodManager.HIDE_NOT_ALWAYS);
        manager.hideSoftInputFromWindow(edtContent.getWindowToken(), 0);
    }

    @Override
    public void onLaunch(Bundle dataBundle) {
        super.onLaunch(dataBundle);
        titleBar.setTitle("意见反馈");
        titleBar.setBackButton(this);
        titleBar.setRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWrite();
                submit();
            }
        });
    }

    private void submit() {
        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        // Only a zero-length field counts as empty, so content made of spaces alone is still sent.
        if (TextUtils.isEmpty(edtContent.getText())) {
            edtContent.startAnimation(shake);
        } else {
            // Non-success statuses are handled in the loader's main-thread hook below. The
            // CallBack passed to loadObject handles the decoded success body.
            ObjectLoader<Empty> objectLoader = new ObjectLoader<Empty>() {
                @Override
                protected void onDoInMainThread(int status, Object data) {
                    super.onDoInMainThread(status, data);
                    // No network or a refusal shows its message and keeps the page and its text.
                    if (status != SUCCESS) {
                        PrivanoToast.showToast(PrivanoToast.TOAST_ERROR, String.valueOf(data));
                    }
                }
            };
            objectLoader.setThreadId(2);
            objectLoader.putPostValue("ques", edtContent.getText().toString());
            // The single contact field fills both the mobile and the email key, so the server gets
            // the same text twice. That text may be empty.
            objectLoader.putPostValue("mobile", edtContact.getText().toString());
            objectLoader.putPostValue("email", edtContact.getText().toString());
            objectLoader.loadObject(Empty.class, URLString.FEED_BACK, objectLoader.new CallBack() {
                @Override
                public void onBodyObjectSuccess(boolean fromCache, Empty element) {
                    // The toast and the 800 ms delayed return wait for the server's reply; a page
                    // already left is not left again.
                    PrivanoToast.showToast(PrivanoToast.TOAST_SUCCESS,"提交成功");

                    ThreadHandler.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) toBack(null);
                        }
                    }, 800);
                }
            });
        }
    }
}
