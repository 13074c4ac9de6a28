/*
 * Lets the user choose an age from 1 to 99 with a picker and stores it as a string in the UserInfo
 * field birth. The UserInfo arrives in the launch bundle. It is passed on to UserSugarTypeFrag
 * when the next button is tapped.
 */
package com.privano.robot.ui;

import android.os.Bundle;
import android.view.View;

import com.privano.annotation.InitView;
import com.privano.robot.BaseFragment;
import com.privano.robot.R;
import com.privano.robot.model.UserInfo;
import com.privano.robot.widget.PickerView;
import com.privano.robot.widget.TitleBarView;
import com.privano.util.BundleHelper;

import java.util.ArrayList;

public class UserAgeFrag extends BaseFragment {

	@InitView(id = R.id.picker_view)
	private PickerView mPickerView;
	private UserInfo mInfo;

	@InitView(id = R.id.title_bar)
	TitleBarView titleBar;
	@InitView(clickMethod = "toNext", id = R.id.btn_next)
	View btnNext;


	@Override
	public int getViewLayoutId() {
		return R.layout.user_age_frag;
	}

	@Override
	public void onLaunch(Bundle bundle) {
		super.onLaunch(bundle);
		mInfo = (UserInfo) BundleHelper.getSerializableByBundle(bundle);
		// Default matching the preselected picker entry, used if the user never scrolls.
		mInfo.birth = "35";
		titleBar.setBackButton(this);
		titleBar.setSpliteLineVisiable(false);
		ArrayList<String> data = new ArrayList<String>();
		// Fills the list with "1" to "99"; index k holds the value k+1.
		for (int i = 1; i < 100; i++) {
			data.add(String.format("%d", i));
		}
		mPickerView.setData(data);
		mPickerView.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				mInfo.birth = text;
			}
		});
		// Index 34 holds "35", which matches the default set above.
		mPickerView.setSelected(34);
		mPickerView.setOfferMax(3);
	}


	/**
	 * Bound through the InitView clickMethod on btn_next.
	 */
	private void toNext() {
		toFragment(UserSugarTypeFrag.class, BundleHelper.getBundleBySerializable(mInfo), true);
	}

}
