/*
 * Configurable confirm dialog. Callers set the title, content, icon, title color and up to two
 * buttons with listeners before showing it. onCreateView then applies these to the inflated
 * layout. An empty button label hides that button and the center divider, and a title color or
 * icon of 0 counts as unset. Each button runs its listener, if any, and then cancels the dialog.
 */
package com.privano.robot.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.robot.R;

public class CustomDialog extends BaseDialogFragment
{
	/**
	 * Assigned in onCreateView, so it is null until the view has been created.
	 */
	protected View				mRoot;
	private String				mTitle;
	private String				mOkBtn;
	private String				mNoBtn;
	private String				mContent;
	private View.OnClickListener mOkLis, mNoLis;
	private int					mIcon;
	private int mTitleColor;
	
	/**
	 * Hook for subclasses, called at the end of onCreateView with the root view after all settings
	 * and listeners are applied; empty here.
	 */
	protected void onLaunch(View mRoot)
	{

	}

	/**
	 * @param id drawable resource id of the icon
	 */
	public void setIcon(int id) {
		mIcon = id;
	}
	
	public void setTitleColor(int color) {
		mTitleColor = color;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		Dialog dialog = getDialog();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(true);

		View v = inflater.inflate(R.layout.dialog_custom, container, false);
		mRoot = v;
		final Button btnOk = (Button) v.findViewById(R.id.btn_dialog_ok);
		final Button btnNo = (Button) v.findViewById(R.id.btn_dialog_no);
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_dialog_title);
		TextView	tvContent= (TextView) v.findViewById(R.id.tv_dialog_content);
		if (TextUtils.isEmpty(mTitle))
		{
			tvTitle.setVisibility(View.GONE);
		} else
		{
			tvTitle.setText(mTitle);
			// A color of 0 means none was set, so the layout's own title color stays.
			if (mTitleColor != 0) {
				tvTitle.setTextColor(mTitleColor);
			}
		}
		btnOk.setText(mOkBtn);
		tvContent.setText(mContent);
		// Short content, under 18 characters, is centered. For example, a 10-character message is
		// centered, while a 30-character one keeps the layout's gravity.
		if (mContent!=null && mContent.length()<18) {
			tvContent.setGravity(Gravity.CENTER);
		}
		btnNo.setText(mNoBtn);

		if (mIcon!=0) {
			((ImageView)v.findViewById(R.id.iv_icon)).setImageResource(mIcon);
		}

		// If either label is empty, the divider between the buttons is hidden along with that
		// button.
		if (TextUtils.isEmpty(mOkBtn))
		{
			btnOk.setVisibility(View.GONE);
			v.findViewById(R.id.line_center).setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(mNoBtn))
		{
			btnNo.setVisibility(View.GONE);
			v.findViewById(R.id.line_center).setVisibility(View.GONE);
		}
		// The close button cancels the dialog without running either listener.
		v.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getDialog().cancel();
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mNoLis != null)
				{
					mNoLis.onClick(btnNo);
				}
				getDialog().cancel();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The caller's listener runs before the dialog is cancelled, so it still sees the
				// dialog open.
				if (mOkLis != null)
				{
					mOkLis.onClick(btnOk);
				}
				getDialog().cancel();
			}
		});

		onLaunch(v);
		return v;
	}

	public void setTitle(String title)
	{
		this.mTitle = title;
	}
	
	public void setContent(String str) {
		this.mContent = str;
	}

	public void setPositiveButton(String strBtnOk, View.OnClickListener okLis)
	{
		this.mOkBtn = strBtnOk;
		this.mOkLis = okLis;
	}

	public void setNegativeButton(String strBtnNo, View.OnClickListener noLis)
	{
		this.mNoBtn = strBtnNo;
		this.mNoLis = noLis;
	}
}
