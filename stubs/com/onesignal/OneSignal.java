/*
 * Stand-in for the OneSignal push-notification SDK (a remote service, not rebuilt here): the
 * builder keeps its settings and init() only logs them.
 */
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {
    public enum OSInFocusDisplayOption {Notification}

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        OSInFocusDisplayOption displayOption;
        boolean unsubscribeWhenDisabled;

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenDisabled = set;
            return this;
        }

        public void init() {
            Log.i("OneSignal", "push not started (stand-in): " + displayOption + ", unsubscribe " + unsubscribeWhenDisabled);
        }
    }
}
