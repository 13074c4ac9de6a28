/*
 * Integer alarm type codes, used as keys of the handler map and stored in each alarm row's type
 * field.
 */
package com.privano.robot.remind;

public class AlarmType {
    /** 血糖测量提醒 */
    public static final int TYPE_SUGAR_REMIND = 1;
    /**
     * 每周血糖监测计划
     */
    public static final int TYPE_SUGAR_REMIND_INT = 2;
    public static final int TYPE_SUGAR_REMIND_AGAIN = 3;
    public static final int TYPE_SUGAR_REMIND_2HOUR = 4;
    /**
     * 年查 *
     */
    public static final int TYPE_SUGAR_CHECK_YEAR = 5;
    /*** 季查 **/
    public static final int TYPE_SUGAR_CHECK_QUARTER =6;
}
