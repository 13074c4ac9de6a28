/*
 * Draws a title bar from the widget_titlebar layout, with a title text or image, a left button, a
 * right image button with optional text, and a splitter line. Its setters find the children by id
 * each time, so they work only after onFinishInflate has added the layout. The view's own
 * background is moved onto the inner layout_title. setBackButton sends a left-button tap to the
 * fragment's onBackPress first and falls back to FragmentMrg.toBack.
 */
package com.privano.robot.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.frame.BaseFragment;
import com.privano.frame.FragmentMrg;
import com.privano.robot.R;

public class TitleBarView extends RelativeLayout {
	/**
	 * Ids of the left and right buttons, exposed so callers can compare them with a clicked view's
	 * id.
	 */
	public static final int ID_LEFT_BUTTON = R.id.title_bar_left;
	public static final int ID_RIGHT_BUTTON = R.id.title_bar_right;

	public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleBarView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Every accessor below looks up children of this layout. Before inflation, the try-wrapped
		// setters only print the exception, while getTitle, setSpliteLineVisiable,
		// setRightButtonTextColor and setBackButton throw.
		View.inflate(getContext(), R.layout.widget_titlebar, this);
		// A background set before inflation (such as the layout's background attribute) was kept
		// on this view; it moves to layout_title now.
		Drawable bgDrawable = getBackground();
		if (bgDrawable != null) {
			// Clears this view's own background first; otherwise the drawable would show both here
			// and on layout_title.
			super.setBackgroundDrawable(null);
			setBackgroundDrawable(bgDrawable);
		}
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden line takes no space.
	 */
	public void setSpliteLineVisiable(boolean visiable) {
		findViewById(R.id.spite_line).setVisibility(visiable ? View.VISIBLE : View.GONE);
	}

	public void setTitleImage(int resId) {
		try {
			ImageView iv = (ImageView) findViewById(R.id.title_bar_image);
			iv.setImageResource(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTitle(String title) {
		try {
			TextView textview = (TextView) findViewById(R.id.title_bar_title);
			textview.setText(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getTitle() {
		TextView textview = (TextView) findViewById(R.id.title_bar_title);
		return textview.getText().toString();
	}

	public void setTitleColor(int color) {
		try {
			TextView textview = (TextView) findViewById(R.id.title_bar_title);
			textview.setTextColor(color);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置标题栏的背景图片
	 */
	@Override
	public void setBackgroundDrawable(Drawable bgDrawable) {
		// The drawable goes on the inner layout_title, not on this view itself. Before inflation
		// there is no layout_title yet, so this view holds the drawable until onFinishInflate.
		View layoutTitle = findViewById(R.id.layout_title);
		if (layoutTitle == null) {
			super.setBackgroundDrawable(bgDrawable);
			return;
		}
		layoutTitle.setBackgroundDrawable(bgDrawable);
	}

	public void setTitleAndListen(String title, View.OnClickListener listener) {
		try {
			TextView textview = (TextView) findViewById(R.id.title_bar_title);
			textview.setText(title);
			textview.setOnClickListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setLeftButton(int res, OnClickListener listener) {
		try {
			ImageView iv = (ImageView) findViewById(R.id.title_bar_left);
			iv.setImageResource(res);
			iv.setOnClickListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setRightButton(int res, OnClickListener listener) {
		try {
			ImageView iv = (ImageView) findViewById(R.id.title_bar_right);
			// Makes the right button visible, so calling this is enough to show it.
			iv.setVisibility(View.VISIBLE);
			iv.setImageResource(res);
			iv.setOnClickListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the image and the text together, but the listener goes only on the image, so taps on
	 * the text area alone are not handled here.
	 */
	public void setRightButton(String title, OnClickListener listener) {
		try {
			ImageView iv = (ImageView) findViewById(R.id.title_bar_right);
			TextView tv = (TextView) findViewById(R.id.title_bar_right_txt);
			iv.setVisibility(View.VISIBLE);
			tv.setText(title);
			tv.setVisibility(View.VISIBLE);
			iv.setOnClickListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置右上角按钮的颜色
	 */
	public void setRightButtonTextColor(int color) {
		// Unlike most setters here it has no try block, so a missing text view throws to the
		// caller.
		TextView tv = (TextView) findViewById(R.id.title_bar_right_txt);
		tv.setTextColor(color);
	}

	public void setBackButton(final BaseFragment frag) {
		// Uses the stock top_back image.
		setBackButton(R.drawable.top_back, frag);
	}

	public void setBackButton(int imgRes, final BaseFragment frag) {
		ImageView ivBack = (ImageView) findViewById(R.id.title_bar_left);
		ivBack.setImageResource(imgRes);
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fragment gets the first say: returning true means it handled the press, and
				// only false leads to FragmentMrg.toBack with the fragment's activity.
				boolean result = frag.onBackPress();
				if (!result) {
					FragmentMrg.toBack(frag.getActivity());
				}
			}
		});
	}
}
