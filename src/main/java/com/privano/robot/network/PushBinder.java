package com.privano.robot.network;

import com.privano.robot.URLString;
import com.privano.robot.model.Empty;

public class PushBinder extends ObjectLoader<Empty> {

  /**
   * Binds this device to the member: the common parameters carry the session and the device id.
   */
  public void bindPush() {
    loadObject(Empty.class, URLString.PUSH_BIND, null);
  }
}
