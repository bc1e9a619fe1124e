/*
 * Carries the terms version string plus two flags, whether the terms were read and whether night
 * push is enabled, each mapped from a snake_case JSON key.
 */
package com.gs.android.menu.model;

import copy.google.json.annotations.SerializedName;

/**
 * 协议相关信息
 */
public class TermsReadModel {

    @SerializedName("terms_version")
    private String termsVersion;

    /**
     * Bound to "is_read" by the annotation; both flags stay false when their keys are absent.
     */
    @SerializedName("is_read")
    private boolean isRead;

	@SerializedName("enable_night_push")
	private boolean enableNightPush; //是否开启夜间推送


    public String getTermsVersion() {
        return termsVersion;
    }

    public void setTermsVersion(String termsVersion) {
        this.termsVersion = termsVersion;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

	public boolean isEnableNightPush() {
		return enableNightPush;
	}

	public void setEnableNightPush(boolean enableNightPush) {
		this.enableNightPush = enableNightPush;
	}
}
