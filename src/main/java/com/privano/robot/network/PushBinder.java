package com.privano.robot.network;

import com.privano.robot.model.Empty;

public class PushBinder extends ObjectLoader<Empty> {

  /**
   * This method is empty, so calling it sends no request.
   */
  public void bindPush() {
  }
}
