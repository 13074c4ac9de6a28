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
		// Stored before the switch, so every branch, including unknown motions, records the chosen
		// item.
		getMessageFragment().setChooseQuestionItem(item);
		// Motions 1 to 3 open a page and then reach postMessageAnim; 4 to 7 return early; any
		// other value only animates.
		switch (item.motions) {
		case 1:
			// Each handled motion pauses the engine before leaving the chat view.
			mEngine.pause();
			SugarDataFrag.toFragment(getMessageFragment().getActivity(), true);
			getMessageFragment().setCurrentViewToNull();
			break;
		case 2:
			mEngine.pause();
            // Unlike motions 1 and 3, the current view is not cleared here.
            SugarRecordNewFrag.toFragment(getMessageFragment().getActivity());
			break;
		case 3:
			mEngine.pause();
			SugarControlFrag.toFragment(getMessageFragment().getActivity(), true);
			getMessageFragment().setCurrentViewToNull();
			break;
		case 4: // 定制血糖
			mEngine.pause();
			SugarWeekRemindDialog sugarWeekDialog = new SugarWeekRemindDialog();
			// The dialog is shown before its callback is set, unlike cases 5 and 6.
			sugarWeekDialog.show(getMessageFragment().getChildFragmentManager(), "");
			sugarWeekDialog.setCallback(new MessageDialog.Callback() {
				@Override
				public void onSuccess() {
					getMessageFragment().hideSingleMenu();
					// The answer for this tid is posted only when the dialog succeeds, not on the
					// tap itself.
					getMessageFragment().postValue(msg.tid, item.value);
					getMessageFragment().postValueToDisplay(item.con);
				}

				@Override
				public void onDissmiss() {
					// Resumes the fragment when the dialog is dismissed.
					getMessageFragment().onResume();
				}
			});
			getMessageFragment().setCurrentViewToNull();
			return;
		case 5:// 并发症预防
			mEngine.pause();
			ComplicationDialog dialog = new ComplicationDialog();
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
			// Uses getFragmentManager, while cases 4 and 6 use the child fragment manager.
			dialog.show(getMessageFragment().getFragmentManager(), "");
			getMessageFragment().setCurrentViewToNull();
			return;
		case 6:// 糖尿病并发症诊断
			mEngine.pause();
			DiagnosisOfComplicationsDialog diagnosisOfComplicationsDialoglog = new DiagnosisOfComplicationsDialog();
			diagnosisOfComplicationsDialoglog.setData(item.help);
			diagnosisOfComplicationsDialoglog.setCallback(new MessageDialog.Callback() {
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
			diagnosisOfComplicationsDialoglog.show(getMessageFragment().getChildFragmentManager(), "");
			getMessageFragment().setCurrentViewToNull();
			return;
		case 7:// 了解知识
            mEngine.pause();
            // The fragment is paused by hand before the web page opens.
            getMessageFragment().onPause();
            WebFrag.toFragment(getMessageFragment().getActivity(), "了解知识", item.help);
            getMessageFragment().setCurrentViewToNull();
			return;
		default:
			break;
		}
		// Reached only after a break; the cases that return skip this animation.
		getMessageFragment().postMessageAnim(item);
	}
}
