/*
 * Message option for free text entry: showing the message hands it to the fragment, which opens
 * its text input.
 */
package com.privano.robot.message;

import com.privano.robot.model.Message;
import com.privano.robot.model.MessageOption;
import com.privano.robot.ui.MessageFrag;

/**
 * 文本输入
 *
 */
public class InputOpt extends MessageOption{

	public InputOpt(MessageFrag messageFragment) {
		super(messageFragment);
	}

	@Override
	public void onShowMessage(Message msg) throws Exception {
		getMessageFragment().showInput(msg);
	}
}
