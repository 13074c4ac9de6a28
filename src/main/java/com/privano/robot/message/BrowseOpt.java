/*
 * Message option with no view of its own: showing the message posts its tid back to the fragment
 * with a null value.
 */
package com.privano.robot.message;

import com.privano.robot.model.Message;
import com.privano.robot.model.MessageOption;
import com.privano.robot.ui.MessageFrag;

public class BrowseOpt extends MessageOption{

	public BrowseOpt(MessageFrag messageFragment) {
		super(messageFragment);
	}

	@Override
	public void onShowMessage(Message msg) throws Exception {
		getMessageFragment().postValue(msg.tid, null);
	}
	
}
