/*
 * Adapts the AIHelp support features to IAiHelpService by creating a fresh AIHelpManager for each
 * call and delegating to it, so this class keeps no state between calls.
 */
package com.gs.android.aihelplib;

import android.app.Activity;
import android.content.Context;

import com.gs.android.base.service.IAiHelpService;
import com.gs.android.base.service.MessageCountArrivedCallback;

public class AiHelpServiceImpl implements IAiHelpService {

    /**
     * The Context overload does nothing; only the Activity overload below initializes AIHelp.
     */
    @Override
    public void init(Context activity) {
    }

    @Override
    public void init(Activity activity) {
        AIHelpManager aiHelpManager = new AIHelpManager();
        aiHelpManager.init(activity);
    }

    @Override
    public void showAllFAQSections(Activity activity, String appKey, String domain, String userId, String serverId) {
        AIHelpManager aiHelpManager = new AIHelpManager();
        aiHelpManager.showAllFAQSections(activity, appKey, domain, userId, serverId);
    }

    @Override
    public void updateUserInfo(String userId, String userName, String roleId, String roleName, String serverId, String serverName) {
        AIHelpManager aiHelpManager = new AIHelpManager();
        aiHelpManager.updateUserInfo(userId, userName, roleId, roleName, serverId, serverName);
    }

    @Override
    public void resetUserInfo() {
        AIHelpManager aiHelpManager = new AIHelpManager();
        aiHelpManager.resetUserInfo();
    }

    /**
     * Passes the callback straight to a new manager; nothing here keeps a reference to the manager
     * or the callback.
     */
    @Override
    public void startUnreadMessageCountPolling(MessageCountArrivedCallback callback) {
        AIHelpManager aiHelpManager = new AIHelpManager();
        aiHelpManager.startUnreadMessageCountPolling(callback);
    }

}
