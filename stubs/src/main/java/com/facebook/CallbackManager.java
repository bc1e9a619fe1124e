// Stand-in for the Facebook SDK's callback manager: login and share answer their callbacks directly, so no activity result is waited for.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /**
     * The SDK's returns true for a result it handles.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
