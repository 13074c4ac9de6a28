/*
 * Supplies a base screen over BaseFragmentActivity with the progress-dialog hooks stubbed out:
 * nothing is shown, and the dialog always reports that it is not showing.
 */
package com.privano.robot.activity;

import android.os.Bundle;

import com.privano.frame.BaseFragmentActivity;

public class BaseActivity extends BaseFragmentActivity {



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean isProgressDialogShowing() {
		return false;
	}

	@Override
	public void showProgressDialog(String string) {
		
	}

	@Override
	public void cancelProgressDialog() {
		
	}
	
	

}
