package com.privano.robot.network;

public interface NetworkCallBack {
	/**
	 * what is 0 from CustomRequest and MessageLoader. needUpdate is false in every caller.
	 */
	public void onCallback(int what, final int status, boolean needUpdate, Object data);

}
