// Stand-in for the Twitter kit's tweet composer: posts nothing; broadcasts the result a caller set (an Activity result code), cancelled by default, and finishes.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.twitter.sdk.android.core.TwitterSession;

public class ComposerActivity extends Activity {
    private static volatile int answer = Activity.RESULT_CANCELED;

    /** How the next tweets end: Activity.RESULT_OK uploads, RESULT_CANCELED cancels, any other code fails. */
    public static void setResultCode(int code) {
        answer = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int code = answer;
        String action = code == RESULT_OK ? "UPLOAD_SUCCESS" : code == RESULT_CANCELED ? "TWEET_COMPOSE_CANCEL" : "UPLOAD_FAILURE";
        sendBroadcast(new Intent("com.twitter.sdk.android.tweetcomposer." + action).setPackage(getPackageName()));
        finish();
    }

    public static class Builder {
        private final Intent intent;

        public Builder(Context context) {
            intent = new Intent(context, ComposerActivity.class);
        }

        /**
         * The session is dropped here, while Twitter Kit rejects a null one and needs one before
         * createIntent.
         */
        public Builder session(TwitterSession session) {
            return this;
        }

        public Builder image(Uri image) {
            intent.putExtra("image", image);
            return this;
        }

        public Builder text(String text) {
            intent.putExtra("text", text);
            return this;
        }

        public Intent createIntent() {
            return intent;
        }
    }
}
