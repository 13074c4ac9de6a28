/*
 * Message option for button choices: showing the message asks the fragment to draw its choice
 * buttons, and a click routes on the item's motions value. Every routed motion first pauses the
 * MessageEngine singleton and then clears the fragment's current view, except the record page.
 * Page motions open a screen, while dialog motions attach a callback that reports the choice on
 * success.
 */
package com.privano.robot.message;

import com.privano.robot.MessageEngine;
import com.privano.robot.model.Message;
import com.privano.robot.model.MessageOption;
import com.privano.robot.ui.MessageFrag;
import com.privano.robot.ui.SugarControlFrag;
import com.privano.robot.ui.SugarDataFrag;
import com.privano.robot.ui.SugarRecordNewFrag;
import com.privano.robot.ui.WebFrag;
import com.privano.robot.ui.dialog.ComplicationDialog;
import com.privano.robot.ui.dialog.DiagnosisOfComplicationsDialog;
import com.privano.robot.ui.dialog.MessageDialog;
import com.privano.robot.ui.dialog.SugarWeekRemindDialog;

/**
 * 点击
 */
public class SingleOpt extends MessageOption {

	public SingleOpt(MessageFrag messageFragment) {
		super(messageFragment);
	}

	@Override
	public void onShowMessage(Message msg) throws Exception {
		getMessageFragment().showChooseButton(msg);
	}

	@Override
	public void onSingleClick(final Message msg, final Message.MessageQuestion.QuestionItem item) throws Exception {
		MessageEngine mEngine = MessageEngine.getInstance();
		// The clicked item is recorded on the fragment before branching, so it is set even for
		// motions that return early.
		getMessageFragment().setChooseQuestionItem(item);
		// The sugar data, record and control motions open a page and then reach postMessageAnim;
		// the week remind, complication, diagnosis and web motions return early; any other value
		// only animates.
		switch (item.motions) {
		case Message.MessageQuestion.QuestionItem.MOTIONS_SUGAR_DATA:
			mEngine.pause();
			SugarDataFrag.toFragment(getMessageFragment().getActivity(), true);
			getMessageFragment().setCurrentViewToNull();
			break;
		case Message.MessageQuestion.QuestionItem.MOTIONS_SUGAR_RECORD:
			mEngine.pause();
            // Unlike the sugar data and control motions, the current view is not cleared here.
            SugarRecordNewFrag.toFragment(getMessageFragment().getActivity());
			break;
		case Message.MessageQuestion.QuestionItem.MOTIONS_SUGAR_CONTROL:
			mEngine.pause();
			SugarControlFrag.toFragment(getMessageFragment().getActivity(), true);
			getMessageFragment().setCurrentViewToNull();
			break;
		case Message.MessageQuestion.QuestionItem.MOTIONS_WEEK_REMIND: // 定制血糖
			mEngine.pause();
			SugarWeekRemindDialog sugarWeekDialog = new SugarWeekRemindDialog();
			// The dialog is shown before its callback is set, unlike the complication and diagnosis
			// cases.
			sugarWeekDialog.show(getMessageFragment().getChildFragmentManager(), "");
			sugarWeekDialog.setCallback(new MessageDialog.Callback() {
				@Override
				public void onSuccess() {
					// On success the three dialog cases make the same calls in the same order:
					// hide the single menu, post the item value under the message tid, then show
					// the item's con text.
					getMessageFragment().hideSingleMenu();
					getMessageFragment().postValue(msg.tid, item.value);
					getMessageFragment().postValueToDisplay(item.con);
				}

				@Override
				public void onDissmiss() {
					// Dismissal calls the fragment's onResume method directly rather than waiting
					// for a lifecycle event.
					getMessageFragment().onResume();
				}
			});
			getMessageFragment().setCurrentViewToNull();
			return;
		case Message.MessageQuestion.QuestionItem.MOTIONS_COMPLICATION:// 并发症预防
			mEngine.pause();
			ComplicationDialog dialog = new ComplicationDialog();
			// The item's help field feeds both dialogs' setData and, in the web case, the third
			// argument of WebFrag.toFragment.
			dialog.setData(item.help);
			dialog.setCallback(new MessageDialog.Callback() {
				@Override
				public void onSuccess() {
					getMessageFragment().hideSingleMenu();
					getMessageFragment().postValue(msg.tid, item.value);
					getMessageFragment().postValueToDisplay(item.con);
				}

				@Override
				public void onDissmiss() {
					getMessageFragment().onResume();
				}
			});
			// Uses getFragmentManager, while the week remind and diagnosis cases use the child fragment
			// manager.
			dialog.show(getMessageFragment().getFragmentManager(), "");
			getMessageFragment().setCurrentViewToNull();
			return;
		case Message.MessageQuestion.QuestionItem.MOTIONS_DIAGNOSIS:// 糖尿病并发症诊断
			mEngine.pause();
			DiagnosisOfComplicationsDialog diagnosisDialog = new DiagnosisOfComplicationsDialog();
			diagnosisDialog.setData(item.help);
			diagnosisDialog.setCallback(new MessageDialog.Callback() {
				@Override
				public void onSuccess() {
					getMessageFragment().hideSingleMenu();
					getMessageFragment().postValue(msg.tid, item.value);
					getMessageFragment().postValueToDisplay(item.con);
				}

				@Override
				public void onDissmiss() {
					getMessageFragment().onResume();
				}
			});
			diagnosisDialog.show(getMessageFragment().getChildFragmentManager(), "");
			getMessageFragment().setCurrentViewToNull();
			return;
		case Message.MessageQuestion.QuestionItem.MOTIONS_WEB:// 了解知识
            mEngine.pause();
            // Only the web motion also calls the fragment's onPause directly before opening the
            // page.
            getMessageFragment().onPause();
            WebFrag.toFragment(getMessageFragment().getActivity(), "了解知识", item.help);
            getMessageFragment().setCurrentViewToNull();
			return;
		default:
			break;
		}
		getMessageFragment().postMessageAnim(item);
	}
}
