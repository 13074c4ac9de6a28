/*
 * Base dialog that reports its outcome through a Callback. Cancelling the dialog calls onDissmiss,
 * and subclasses call onSuccess after a successful action.
 */
package com.privano.robot.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class MessageDialog extends BaseDialogFragment
{
	public interface Callback
	{
		public void onSuccess();

		public void onDissmiss();
	}

	private Callback callback;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set in onCreate, so any cancel after creation is reported to the callback if one is set.
		setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				if (callback != null)
				{
					callback.onDissmiss();
				}
			}
		});
	}

	public void setCallback(Callback callback)
	{
		this.callback = callback;
	}

	public void onSuccess()
	{
		// The cancel listener from onCreate is removed before success is reported, so onDissmiss
		// is not called through it afterwards.
		setOnCancelListener(null);
		if (callback != null)
		{
			callback.onSuccess();
		}
	}
}
