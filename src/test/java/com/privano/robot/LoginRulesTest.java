/*
 * Opens MainAct on a fresh state and walks through LoginFrag's checks in order. Asking for a code
 * with an empty or truncated phone only shows a toast, and the backend records no code. Logging in
 * with an empty field marks that field with an error, phone first and then the SMS code. A real
 * code request followed by a wrong code keeps the user on LoginFrag with no session. Meanwhile the
 * code button shows the error, disabled, and later offers a new request again.
 */
package com.privano.robot;

import android.widget.Button;
import android.widget.EditText;

import com.privano.robot.activity.MainAct;
import com.privano.robot.ui.LoginFrag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** LoginFrag's input checks. */
@RunWith(AppRunner.class)
public class LoginRulesTest {

    @Before
    public void setUp() throws Exception {
        Driver.fresh();
    }

    @Test
    public void loginScreenRefusesShortPhoneEmptyFieldsAndWrongCode() {
        final MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        // Lets the activity start up before the first tap.
        Driver.run(1000);
        Driver.tap(act, R.id.getcheck_btn);
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        final String phone = SessionTest.newPhone();
        // The first ten characters of a new number, which the form must reject as a phone number.
        Driver.type(act, R.id.edt_phone, phone.substring(0, 10));
        Driver.tap(act, R.id.getcheck_btn);
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        // No code was issued for the truncated number, so the check stopped the request before it
        // reached the backend.
        assertNull(backend.Server.lastCode(phone.substring(0, 10)));

        Driver.type(act, R.id.edt_phone, "");
        Driver.tap(act, R.id.login_btn);
        assertEquals("不能为空", ((EditText) Driver.view(act, R.id.edt_phone)).getError().toString());
        Driver.type(act, R.id.edt_phone, phone);
        Driver.tap(act, R.id.login_btn);
        // With the phone filled in, the empty-field error moves on to the SMS code field.
        assertEquals("不能为空", ((EditText) Driver.view(act, R.id.edt_sms)).getError().toString());

        Driver.tap(act, R.id.getcheck_btn);
        Driver.await(new Callable<Boolean>() {
            public Boolean call() {
                return backend.Server.lastCode(phone) != null;
            }
        });
        final Button btn = (Button) Driver.view(act, R.id.getcheck_btn);
        // Polls up to 100 × 100 ms for the button text to end in " s", meaning the countdown after
        // a successful request has begun.
        for (int i = 0; i < 100 && !btn.getText().toString().endsWith(" s"); i++) Driver.run(100);
        String code = backend.Server.lastCode(phone);
        // Picks a code that cannot match the issued one: 111111 if the backend issued 000000,
        // otherwise 000000.
        Driver.type(act, R.id.edt_sms, code.equals("000000") ? "111111" : "000000");
        Driver.tap(act, R.id.login_btn);
        Driver.await(new Callable<Boolean>() {
            public Boolean call() {
                return "验证码错误".equals(btn.getText().toString());
            }
        });
        assertFalse(btn.isEnabled());
        assertTrue(Driver.page(act) instanceof LoginFrag);
        assertNull(UserMrg.getInstance().getSessionId());
        // Another 2.1 s passes, after which the button shows 重新获取 and is enabled again.
        Driver.run(2100);
        assertEquals("重新获取", btn.getText().toString());
        assertTrue(btn.isEnabled());
    }
}
