/*
 * Message option that adds its message to the fragment's list and draws it as a sugar overview.
 * bindView reads low, high and normal counts from the ques JSON and writes each one into its own
 * count label. It then sets the ring view's three arc shares from those counts. Low maps to the
 * yellow arc, normal to green and high to red, with fixed colors and a 15 dp arc width converted
 * to pixels.
 */
package com.privano.robot.message;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.privano.robot.R;
import com.privano.robot.RobotApp;
import com.privano.robot.model.Message;
import com.privano.robot.model.MessageOption;
import com.privano.robot.ui.MessageFrag;
import com.privano.robot.widget.SugarCirclePercentView;
import com.privano.util.JsonHelper;
import com.privano.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class SugarOpt extends MessageOption {

	public SugarOpt(MessageFrag messageFragment) {
		super(messageFragment);
	}

	@Override
	public void onShowMessage(Message msg) throws Exception {
		getMessageFragment().postAddMessage(msg);
	}

	@Override
	public int getViewId() {
		return R.layout.mssage_overview_item;
	}

	@Override
	public void bindView(View containView, Message msg) {
		TextView tv_low = (TextView) containView.findViewById(R.id.tv_low);
		TextView tv_high = (TextView) containView.findViewById(R.id.tv_high);
		TextView tv_normal = (TextView) containView.findViewById(R.id.tv_nomal);
		SugarCirclePercentView circle = (SugarCirclePercentView) containView.findViewById(R.id.circle);
		try {
			Message.MessageSugar obj = JsonHelper.getObjecByJsonObject(Message.MessageSugar.class, new JSONObject(msg.ques));
			tv_low.setText(String.format("偏低：%d次", obj.low));
			tv_high.setText(String.format("偏高：%d次", obj.high));
			tv_normal.setText(String.format("正常：%d次", obj.normal));
			int normalCount = obj.normal;
			int highCount = obj.high;
			int lowCount = obj.low;
			// Example: low 2, high 3, normal 5 gives total 10 and 20%, 30%, 50%, which sum to 100.
			// With no readings at all each share is 0%.
			int total = Math.max(1, normalCount + highCount + lowCount);
			float normalPercent = (normalCount * 100.f) / total;
			float highPercent = (highCount * 100.f) / total;
			float lowPercent = (lowCount * 100.f) / total;
			circle.setYellowAngle(lowPercent);
			circle.setGreenAngle(normalPercent);
			circle.setRedAngle(highPercent);
			circle.setGreenColor(Color.parseColor("#289ff7"));
			circle.setRedColor(Color.parseColor("#fe2946"));
			circle.setYellowColor(Color.parseColor("#ff8429"));
			circle.setArcWidth(Util.dip2px(RobotApp.getInstance(), 15f));
			circle.show(false);
		} catch (JSONException e) {
			// Only JSON errors are caught here; if parsing fails the labels and ring are left as
			// they were.
			e.printStackTrace();
		}
	}
}
