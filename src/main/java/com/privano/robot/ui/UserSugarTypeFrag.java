/*
 * Lets the user pick one of two sugar types during user setup. onLaunch takes the UserInfo passed
 * in the launch bundle. The option buttons update the checkboxes and that info. toNext either
 * shakes both option buttons when nothing is checked, or uploads the info and opens the start
 * screen.
 */
package com.privano.robot.ui;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

import com.privano.annotation.InitView;
import com.privano.robot.BaseFragment;
import com.privano.robot.R;
import com.privano.robot.model.UserInfo;
import com.privano.robot.network.UserSync;
import com.privano.robot.widget.TitleBarView;
import com.privano.util.BundleHelper;

public class UserSugarTypeFrag extends BaseFragment
{

	@InitView(id = R.id.title_bar)
	TitleBarView				titleBar;

	@InitView(id = R.id.check_sugar_type_0)
	CheckBox					cehckSugarType0;

	@InitView(id = R.id.check_sugar_type_1)
	CheckBox					cehckSugarType1;

	@InitView(clickMethod = "toNext", id = R.id.btn_next)
	View						btnNext;

	@InitView(clickMethod = "toSugarType0", id = R.id.btn_sugar_type_0)
	View						btnSugarType0;

	@InitView(clickMethod = "toSugarType1", id = R.id.btn_sugar_type_1)
	View						btnSugarType1;

	/**
	 * Set in onLaunch from the launch bundle, then written by toSugarType0 and uploaded by toNext,
	 * so both depend on onLaunch having run first.
	 */
	private UserInfo			mInfo;

	@Override
	public int getViewLayoutId()
	{
		return R.layout.user_sugartype_frag;
	}

	@Override
	public void onLaunch(Bundle dataBundle)
	{
		super.onLaunch(dataBundle);
		// Reads the UserInfo passed by the previous screen, which this screen fills in further
		// rather than creating a new one.
		mInfo = (UserInfo) BundleHelper.getSerializableByBundle(dataBundle);
		titleBar.setBackButton(this);
		titleBar.setSpliteLineVisiable(false);
		// The second checkbox is disabled here, so it is not checked by default.
		cehckSugarType1.setEnabled(false);

	}

	private void toNext()
	{
		// With neither box checked, both option rows shake as a prompt and the screen stays put;
		// nothing is uploaded.
		if ((cehckSugarType0.isChecked() == false) && (cehckSugarType1.isChecked() == false))
		{
			Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
			btnSugarType0.startAnimation(anim);
			btnSugarType1.startAnimation(anim);
		} else
		{
			// The info is uploaded as it stands, including the type code set by the option button,
			// before moving on to the start screen.
			new UserSync().upload(mInfo);
			toFragment(UserStartFrag.class, null, true);
		}
	}

	private void toSugarType0()
	{
		// Checks this box and unchecks the other so only one stays selected, and stores the code
		// "2" in the shared info for toNext to upload.
		cehckSugarType0.setChecked(true);
		cehckSugarType1.setChecked(false);
		mInfo.tnb_type = "2";
	}

	private void toSugarType1()
	{
	}

}
