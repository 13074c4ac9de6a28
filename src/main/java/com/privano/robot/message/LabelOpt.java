/*
 * Message option that adds its message to the fragment's list and renders it with the display
 * layout. bindView parses the message's ques field as a JSON array of display entries. It appends
 * one view per entry according to its h level: 1 gives a larger heading with a tag icon, 2 a
 * smaller body line with extra spacing, and 3 a one-pixel grey divider across the full width.
 */
package com.privano.robot.message;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privano.robot.R;
import com.privano.robot.model.Message;
import com.privano.robot.model.MessageOption;
import com.privano.robot.ui.MessageFrag;
import com.privano.util.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;

public class LabelOpt extends MessageOption {

	public LabelOpt(MessageFrag messageFragment) {
		super(messageFragment);
	}

	@Override
	public void onShowMessage(Message msg) throws Exception {
		getMessageFragment().postAddMessage(msg);

	}

	@Override
	public int getViewId() {
		return R.layout.mssage_display_item;
	}

	@Override
	public void bindView(View containView, Message msg) {
		LinearLayout lin_add = (LinearLayout) containView.findViewById(R.id.lin_display);
		// Clears earlier entries so binding the same container again does not stack views from a
		// previous call.
		lin_add.removeAllViews();
		try {
			ArrayList<Message.MessageDiaplay> items = JsonHelper.getListByJsonArray(Message.MessageDiaplay.class, new JSONArray(msg.ques));
			for (int i = 0; i < items.size(); i++) {
				// Any h value other than 1, 2 or 3 adds nothing for that entry.
				if (items.get(i).h == 1) {
					TextView tv = new TextView(containView.getContext());
					tv.setText(items.get(i).content);
					tv.setTextColor(containView.getContext().getResources().getColor(R.color.txt_black));
					tv.setTextSize(16f);
					tv.setPadding(10, 14, 10, 14);
					tv.setCompoundDrawablePadding(10);
					tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					tv.setCompoundDrawablesWithIntrinsicBounds(containView.getContext().getResources().getDrawable(R.drawable.msg_tag), null, null, null);
					lin_add.addView(tv);
				} else if (items.get(i).h == 2) {
					TextView tv = new TextView(containView.getContext());
					tv.setText(items.get(i).content);
					tv.setTextColor(containView.getContext().getResources().getColor(R.color.txt_black));
					tv.setTextSize(14f);
					tv.setPadding(6, 14, 0, 6);
					tv.setLineSpacing(10f, 1.0f);
					tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					lin_add.addView(tv);
				} else if (items.get(i).h == 3) {
					View v = new View(containView.getContext());
					v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
					v.setBackgroundColor(Color.parseColor("#e1e1e1"));
					lin_add.addView(v);
				}
			}
		} catch (Exception e) {
			// A parse or binding failure is only logged; views already appended before it stay in
			// the container.
			e.printStackTrace();
		}
	}
}
