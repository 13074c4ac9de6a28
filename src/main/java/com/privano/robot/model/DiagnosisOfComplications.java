/*
 * Serializable holder for one complication code, its symptom text and a selection flag.
 */
package com.privano.robot.model;

import java.io.Serializable;

public class DiagnosisOfComplications implements Serializable {
	public String code;
	public String symptom;
	public boolean isSelected;//是否选中
}
