/*
 * Holds fasting and meal glucose target ranges as floats, synced through ObjectSync; the sample
 * carries whole values 7, 4, 10 and 5.
 */
package com.privano.robot.model;

import com.privano.robot.network.ObjectSync;

/**
 * ***{"empty_high":7,"empty_low":4,"meal_high":10,"meal_low":5}
 *
 * 
 */
public class SugarControl extends ObjectSync.BaseSyncObject {
	public float empty_high;// 空腹控制值上限
	public float empty_low;// 空腹控制值下限
	public float meal_high;// 餐前餐后控制值上限
	public float meal_low;// 餐前餐后控制值下限
}
