package com.gs.android.base.platform;

import android.content.Context;

/**
 * The platform and store channel a package of the game is built for.
 */
public interface IPlatform {

    /**
     * The store name sent to the server as "platform", e.g. "google" or "onestore".
     */
    String getPlatformName();

    /**
     * In GlobalPlatform these are true for every channel of the platform, since they compare key
     * prefixes.
     */
    boolean is8877PlatForm();

    boolean is9626PlatForm();

    boolean is9966PlatForm();

    boolean is0914PlatForm();

    /**
     * In GlobalPlatform at most one of these four is true, as each compares the same platform
     * name.
     */
    boolean isGooglePay();

    boolean isOfficialPay();

    boolean isMycardPay();

    boolean isHuaweiPay();

    /**
     * Path of the request that mails a verification code.
     */
    String getMailSendUrl();

    /**
     * Text shown when the account field is left empty.
     */
    String getLoginTip(Context context);
}
