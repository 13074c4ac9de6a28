package com.privano.robot.model;

import android.view.View;

import com.privano.robot.ui.MessageFrag;

/**
 * @Description:根据消息类型来处理消息显示界面
 *                在该类的子类都必须具有带参的构造方法，否则会抛出异常,且构造方法类型改为public，不能被混淆
 * @method onShowMessage(Message msg):展示消息,必须实现
 * @method onSingleClick(Message msg, Message.MessageQuestion.QuestionItem qi) ：消息点击事件 ,可选实现
 * @method getViewId():获取需要显示展示view的id,可选实现
 * @method bindView(View containView, Message msg)：初始化界面显示的view时回调，可选实现
 * 
 */
public abstract class MessageOption {
	/**
	 * Set only in the constructor; no setter exists, so it never changes afterwards.
	 */
	private MessageFrag mFrag;

	/**
	 * Subclasses must expose a public constructor with this single parameter, as the class note
	 * requires.
	 */
	public MessageOption(MessageFrag frag) {
		mFrag = frag;
	}

	public MessageFrag getMessageFragment() {
		return mFrag;
	}

	/**
	 * 显示该消息
	 * 
	 * @param msg
	 * @throws Exception
	 */
	public abstract void onShowMessage(Message msg) throws Exception;

	/**
	 * 点击该消息
	 * 
	 * @param msg
	 * @param qi
	 * @throws Exception
	 */
	public void onSingleClick(Message msg, Message.MessageQuestion.QuestionItem qi) throws Exception {
	}

	/**
	 * 
	 * @return 返回该消息需要显示的主view的id,如果包含子view,请在bindView中初始化
	 */
	public int getViewId() {
		// 0 is never a valid Android resource id, so it stands for no view.
		return 0;
	}

	/**
	 * view初始化后回调，你可以在这里控件之类事件，如：btnConfirm=(Button) containView.findViewById(R.id.btn_confirm);
	 * btnConfirm.setOnClickListener(OnClickListener record);
	 * 
	 * @param containView
	 * @param msg
	 */
	public void bindView(View containView, Message msg) {
	}

}
