/*
 * Binds ObjectSync to SetSwitch and the MSG_CFG URL, so callers can sync, upload or checkUpload
 * without passing the class each time.
 */
package com.privano.robot.network;

import com.privano.robot.URLString;
import com.privano.robot.model.SetSwitch;

public class SetSwitchSync extends ObjectSync<SetSwitch> {

    public SetSwitchSync() {
        super(URLString.MSG_CFG);
    }

    public void upload(SetSwitch t) {
        super.upload(SetSwitch.class, t);
    }

    public void sync(ObjectSync<SetSwitch>.Callback callback) {
        super.sync(SetSwitch.class, callback);
    }

    public void checkUpload() {
        super.checkUpload(SetSwitch.class);
    }
}
