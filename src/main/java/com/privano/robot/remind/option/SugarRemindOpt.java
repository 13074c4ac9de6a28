/*
 * Handles a fired reminder by starting RemindAct with the alarm's fields as extras. The new-task
 * flag is needed because the start comes from the application context, not from an activity.
 */
package com.privano.robot.remind.option;

import android.content.Intent;

import com.privano.BaseApplication;
import com.privano.robot.activity.RemindAct;
import com.privano.robot.remind.AlarmMrg;
import com.privano.robot.remind.AlarmOptionAble;
import com.privano.util.BundleHelper;
import com.privano.util.Log;

/***血糖闹钟操作*/
public class SugarRemindOpt implements AlarmOptionAble {

    public SugarRemindOpt() {
    }

    @Override
    public void onAlarm(AlarmMrg.AlarmInfo info) {
        Log.e("触发闹钟--SugarRemindOpt");
        Intent it = new Intent(BaseApplication.getInstance(), RemindAct.class);
        it.putExtras(BundleHelper.getBundleBySerializable(info));
        // CLEAR_TOP closes any activities above an existing RemindAct in its task.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BaseApplication.getInstance().startActivity(it);

    }
}
