package com.privano.robot.network;

import com.privano.robot.URLString;
import com.privano.robot.model.Empty;

public class PushBinder extends ObjectLoader<Empty> {

  /**
   * Binds this device to the member: the common parameters carry the session and the device id.
   * It goes out on client 2, as the chat's other loads do: the page that the chat replaces
   * cancels client 1 only after the chat has been created.
   */
  public void bindPush() {
    setThreadId(2);
    loadObject(Empty.class, URLString.PUSH_BIND, null);
  }
}
