/*
 * Serializable model for one push notification, with identifiers, a numeric tp, h, msg and a
 * title.
 */
package com.privano.robot.model;

import java.io.Serializable;

/**
 * 
 * 推送信息model
 * 
 */
public class PushInfo implements Serializable {
	/*	id(String)必传，tp(Number)必传，h(String)tp为8，9时需要传该字段，msg(String)必传*/
	public String id;
	public int tp;
	public String h;
	public String msg;
	public int pushId;
	public String title;
}
