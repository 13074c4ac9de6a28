/*
 * Gives BaseMultiFrag two fragment classes and two titles in matching order: SugarWeekRemindFrag
 * under the blood-sugar monitoring title and RemindCheckFrag under the check-up title.
 */
package com.privano.robot.ui;

import android.support.v4.app.FragmentActivity;

import com.privano.frame.FragmentMrg;
import com.privano.robot.BaseFragment;

public class RemindMainFrag extends BaseMultiFrag {
    @Override
    public Class<? extends BaseFragment>[] getFragClassArray() {
        return new Class[]{
                SugarWeekRemindFrag.class,
                RemindCheckFrag.class//复查
        };
    }

    @Override
    public String[] getTitleArray() {
        return new String[]{"血糖监测", "复查"};
    }

    public static final void toFragment(FragmentActivity act) {
        FragmentMrg.toFragment(act, RemindMainFrag.class, null, false);
    }
}
