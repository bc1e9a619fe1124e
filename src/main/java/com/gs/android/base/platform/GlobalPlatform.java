package com.gs.android.base.platform;

import android.content.Context;

import com.sdk.zzzj.bili.ResourceUtil;

/**
 * A platform told by its SDK type key (PlatformConstant): "global_" + platform, then "_" + channel
 * unless the channel is Google.
 */
public class GlobalPlatform implements IPlatform {
    private static final String PREFIX = "global_";
    private final String sdkType;

    public GlobalPlatform(String sdkType) {
        this.sdkType = sdkType;
    }

    @Override
    public String getPlatformName() {
        // The search starts past the prefix, so the underscore in "global_" is skipped. A key
        // "global_xxxx_onestore" gives "onestore"; "global_xxxx" has no second underscore and
        // gives "google".
        int channel = sdkType.indexOf('_', PREFIX.length());
        return channel < 0 ? "google" : sdkType.substring(channel + 1);
    }

    @Override
    public boolean is8877PlatForm() {
        // startsWith, so every channel variant of a platform counts as that platform.
        return sdkType.startsWith(PlatformConstant.SDK_TYPE_GLOBAL_8877);
    }

    @Override
    public boolean is9626PlatForm() {
        return sdkType.startsWith(PlatformConstant.SDK_TYPE_GLOBAL_9626);
    }

    @Override
    public boolean is9966PlatForm() {
        return sdkType.startsWith(PlatformConstant.SDK_TYPE_GLOBAL_9966);
    }

    @Override
    public boolean is0914PlatForm() {
        return sdkType.startsWith(PlatformConstant.SDK_TYPE_GLOBAL_0914);
    }

    @Override
    public boolean isGooglePay() {
        // Keys without a channel also give "google", so they count as Google pay.
        return "google".equals(getPlatformName());
    }

    @Override
    public boolean isOfficialPay() {
        return "official".equals(getPlatformName());
    }

    @Override
    public boolean isMycardPay() {
        return "mycard".equals(getPlatformName());
    }

    @Override
    public boolean isHuaweiPay() {
        return "huawei".equals(getPlatformName());
    }

    @Override
    public String getMailSendUrl() {
        // The same path for every platform built on this class.
        return "/gapi/client/mail.send";
    }

    @Override
    public String getLoginTip(Context context) {
        // 0914 accounts are names, not email addresses.
        String name = is0914PlatForm() ? "gs_string_login_input_username_check" : "gs_string_please_input_email";
        return context.getString(ResourceUtil.getStringId(context, name));
    }
}
