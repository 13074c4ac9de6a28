package com.privano.robot;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.privano.BaseApplication;
import com.privano.robot.remind.AlarmMrg;
import com.privano.util.Util;
import com.tencent.bugly.Bugly;

import java.util.UUID;

public class RobotApp extends BaseApplication {
    private String mDeviceId;
    private String mChannel;

    @Override
    public void onCreate() {
        super.onCreate();
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        AlarmMrg.getInstance().initInApplication(getApplicationContext());
        // A failure here is only logged, and application startup continues.
        try {
            SugarMrg.initSugarTimes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lookup order: the in-memory value, then the "dev" preferences, then the telephony device id,
     * then a random UUID. The result is persisted, so it stays the same across launches. A telephony
     * lookup that throws, such as on a denied phone-state permission, falls back to the UUID.
     */
    public String getPersistentDeviceId() {
        String res = null;
        try {
            if(TextUtils.isEmpty(mDeviceId)){
                SharedPreferences sp=getSharedPreferences("dev",MODE_PRIVATE);
                String deviceId= sp.getString("deviceId", null);
                if(TextUtils.isEmpty(deviceId)){
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    try {
                        deviceId = tm.getDeviceId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = UUID.randomUUID().toString();
                    }
                    sp.edit().putString("deviceId", deviceId).commit();
                }
                res= mDeviceId = deviceId;
            }else{
                res= mDeviceId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public String getChannel() {
        if (TextUtils.isEmpty(mChannel)) {
            // The default is "", which counts as empty, so the lookup repeats on every call when
            // the meta-data is absent.
            mChannel = Util.getMetaData(this, "APP_CHANNEL", "");
        }
        return mChannel;
    }
}
