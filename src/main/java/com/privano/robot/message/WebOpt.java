/*
 * Message option for an article card. Showing the message does nothing, and bindView fills the
 * card with the message title and the digest parsed from ques. Tapping the card opens the parsed
 * url in the web page with a fixed title.
 */
package com.privano.robot.message;

import android.view.View;
import android.widget.TextView;

import com.privano.robot.R;
import com.privano.robot.model.Message;
import com.privano.robot.model.MessageOption;
import com.privano.robot.ui.MessageFrag;
import com.privano.robot.ui.WebFrag;
import com.privano.util.JsonHelper;

import org.json.JSONObject;

public class WebOpt  extends MessageOption{

	public WebOpt(MessageFrag messageFragment) {
		super(messageFragment);
	}

	@Override
	public void onShowMessage(Message msg) throws Exception {
		
	}

	@Override
	public int getViewId() {
		return R.layout.mssage_web_item;
	}

	@Override
	public void bindView(View containView, final Message msg) {
		try {
			TextView tvTitle = (TextView) containView.findViewById(R.id.tv_title);
			TextView tvContent = (TextView) containView.findViewById(R.id.tv_content);
			final Message.MessageWeb webInfo = JsonHelper.getObjecByJsonObject(Message.MessageWeb.class, new JSONObject(msg.ques));
			tvTitle.setText(msg.title);
			tvContent.setText(webInfo.digest);

			// The listener captures this message's webInfo, so each bind replaces the previous
			// listener with one for the current message.
			containView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WebFrag.toFragment(getMessageFragment().getActivity(), "了解知识", webInfo.url);
				}
			});

		} catch (Exception e) {
			// Any failure is only logged; if it happens before the listener is set, no new click
			// listener is attached.
			e.printStackTrace();
		}
	}
}
