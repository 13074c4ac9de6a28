/*
 * Weekly measurement schedule synced through ObjectSync: timetable is a comma-separated list of
 * half-day slots, and sugar_measure is a single int.
 */
package com.privano.robot.model;

import com.privano.robot.network.ObjectSync;

/**
 * 
 *     {
        "timetable": "周一上午,周一下午,周二上午,周二下午,周三上午,周三下午,周四上午,周四下午,周五上午,周五下午,周六上午,周六下午,周日上午,周日下午",
        "sugar_measure": 1
    }

    timetable字符串拆为一个集合
	例：["周一上午","周一下午","周二上午","周二下午"...."周日上午","周日下午"]
	sugar_measure集合对应下标获取值 0-不需测量血糖 1-需要测量血糖
 *
 * 
 */
public class WeekRemindTable extends ObjectSync.BaseSyncObject {
	public String timetable;
	public int sugar_measure;
	
}
