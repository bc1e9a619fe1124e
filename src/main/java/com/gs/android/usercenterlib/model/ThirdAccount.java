/*
 * JSON-mapped pair for one linked third-party account: the user's id on that channel and the
 * channel type, read from channel_user_id and channel_type. UserDetail holds a list of these.
 */
package com.gs.android.usercenterlib.model;

import copy.google.json.annotations.SerializedName;

/**
 * <p>描述：第三方账户详情</p>
 */
public class ThirdAccount {
    /**
     * channel_user_id : 123456
     * channel_type : facebook
     */

    @SerializedName("channel_user_id")
    private String channelUserId;
    @SerializedName("channel_type")
    private String channelType;

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }
}
