/*
 * Message option for choosing a time scale. It opens the fragment's calendar picker when the
 * message is shown, and again when any of its items is clicked.
 */
package com.privano.robot.message;

import com.privano.robot.model.Message;
import com.privano.robot.model.MessageOption;
import com.privano.robot.ui.MessageFrag;

/**
 * 时间刻度选择
 *
 */
public class CalendarOpt extends MessageOption {

	public CalendarOpt(MessageFrag messageFragment) {
		super(messageFragment);
	}

	@Override
	public void onShowMessage(Message msg) throws Exception {
		getMessageFragment().showChooseCalendar(msg);
	}

	@Override
	public void onSingleClick(Message msg, Message.MessageQuestion.QuestionItem item) throws Exception {
		getMessageFragment().showChooseCalendar(msg);
	}
	
}
