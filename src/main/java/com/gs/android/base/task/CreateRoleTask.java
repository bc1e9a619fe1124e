/*
 * Reports a newly created game role to the server and mirrors the outcome into the collection log.
 * On success it logs code 0 with an empty message; on failure it logs the server's code and
 * message.
 */
package com.gs.android.base.task;

import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class CreateRoleTask {

    /**
     * 创建玩家角色
     */
    public void createRole(final String roleId, final String roleName, String cpServerId, String cpServerName) {
        // Values go in as given; HashMap accepts nulls, so null arguments reach the request
        // unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("role_id", roleId);
        params.put("role", roleName);
        params.put("cp_server_id", cpServerId);
        params.put("cp_server_name", cpServerName);
        NetworkUtil.execute(Host.loginHost, "/gapi/client/create.role", params, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                CollectionApi.createRole(true, roleId, roleName, 0, "");
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                CollectionApi.createRole(false, roleId, roleName, code, msg);
            }
        });
    }
}
