/*
 * Reports the role and server the player entered to the login host's notify.zone endpoint with the
 * user's access key. Nothing comes back to the caller; each outcome is only logged through
 * CollectionApi under the tag "notify_zone".
 */
package com.gs.android.pay;

import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class NotifyZoneTask {
    public void notifyZone(String cpserverId, String roleId, String roleName, String serverId, String serverName, String accessKey) {
        Map<String, String> params = new HashMap<>();
        // Argument-to-key pairing as coded: cpserverId goes to server_name, serverId to
        // cp_server_id, and serverName to cp_server_name.
        params.put("server_name", cpserverId);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("access_key", accessKey);
        params.put("cp_server_id", serverId);
        params.put("cp_server_name", serverName);

        NetworkUtil.execute(Host.loginHost, "/gapi/client/notify.zone", params, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> response) {
                String tag = "notify_zone";
                String description = "";
                int status = 0;
                // Success is logged with status 0 and an empty description.
                CollectionApi.simpleLogWithAction(tag, true, status, description);
            }

            @Override
            public void onRequestFailed(int errCode, String errMsg, Map<String, Object> response) {
                String tag = "notify_zone";
                boolean success = false;
                String description = errMsg;
                // Failure logs the server's error code as status and its message as description.
                CollectionApi.simpleLogWithAction(tag, success, errCode, description);
            }
        });
    }
}
