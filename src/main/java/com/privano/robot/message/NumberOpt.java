/*
 * Message option for entering a sugar reading: showing the message and clicking any of its items
 * both open the fragment's number input dialog for that message.
 */
package com.privano.robot.message;

import com.privano.robot.model.Message;
import com.privano.robot.model.MessageOption;
import com.privano.robot.ui.MessageFrag;

public class NumberOpt extends MessageOption{

	public NumberOpt(MessageFrag messageFragment) {
		super(messageFragment);
	}

	@Override
	public void onShowMessage(Message msg) throws Exception {
		getMessageFragment().showInputSugarNumDialog(msg);
	}

	@Override
	public void onSingleClick(Message msg, Message.MessageQuestion.QuestionItem item) throws Exception {
		getMessageFragment().showInputSugarNumDialog(msg);
	}
	
}
