/*
 * Message option that adds its message to the fragment's list and fills the user-info layout with
 * sex and age parsed from the ques JSON.
 */
package com.privano.robot.message;

import android.view.View;
import android.widget.TextView;

import com.privano.robot.R;
import com.privano.robot.model.Message;
import com.privano.robot.model.MessageOption;
import com.privano.robot.ui.MessageFrag;
import com.privano.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoOpt extends MessageOption{

	public UserInfoOpt(MessageFrag messageFragment) {
		super(messageFragment);
	}

	@Override
	public void onShowMessage(Message msg) throws Exception {
		getMessageFragment().postAddMessage(msg);
	}

	@Override
	public int getViewId() {
		return R.layout.mssage_userinfo_item;
	}

	@Override
	public void bindView(View containView, Message msg) {
		try {
			Message.MessageUserInfo userInfo = JsonHelper.getObjecByJsonObject(Message.MessageUserInfo.class, new JSONObject(msg.ques));
			TextView tvSex = (TextView) containView.findViewById(R.id.msg_sex);
			TextView tvAge = (TextView) containView.findViewById(R.id.msg_age);

			// Only the exact string "1" gives male; any other value, including null, shows female.
			tvSex.setText("1".equals(userInfo.sex) ? "男" : "女");
			// The birth value is shown unchanged before the age suffix; no age is computed from it
			// here.
			tvAge.setText(userInfo.birth + "岁");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
}
