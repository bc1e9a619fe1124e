/*
 * Static helpers that turn a host list, a path and string parameters into a request built by
 * HttpClientUtils and run it with a StringCallback. The paths are a form POST that adds the
 * current user's ids, a GET to the collection hosts, a plain GET, and a multipart file upload. The
 * POST and upload helpers catch and print exceptions. The two GET helpers let exceptions reach the
 * caller.
 */
package com.gs.android.base.net;

import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.request.Request;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class NetworkUtil {

    /**
     * Treats params as already encoded.
     */
    public static void execute(List<String> hosts, String path, Map<String, String> params, StringCallback callback) {
        execute(hosts, path, params, true, callback);
    }

    public static void execute(List<String> hosts, String path, Map<String, String> params, boolean alreadyEncoded, StringCallback callback) {
        Request request = HttpClientUtils.doPost(hosts)
                .setAlreadyEncoded(alreadyEncoded)
                .setRequestPath(path);
        // The caller's map is used and changed in place; only a null map gets a fresh HashMap.
        Map<String, String> requestParams = params;
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        // When UserModel holds a user, its uid and mid overwrite any values the caller put under
        // those keys.
        User user = UserModel.getInstance().getUser();
        if (null != user) {
            requestParams.put("uid", user.getUid());
            requestParams.put("mid", user.getMid());
        }
        Set<Map.Entry<String, String>> entrySet = requestParams.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String key = entry.getKey();
            String value = entry.getValue();
            request.setParams(key, value);
        }
        // Exceptions from execute are printed and not rethrown.
        try {
            request.execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void executeForLog(Map<String, String> params, StringCallback callback) {

        // Reads Host.collectionHost, so Host.init must have run. Values are sent unencoded to the
        // root path.
        Request request = HttpClientUtils.doGet(Host.collectionHost)
                .setAlreadyEncoded(false)
                .setRequestPath("/");

        if (params != null) {
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String key = entry.getKey();
                String value = entry.getValue();
                request.setParams(key, value);
            }
        }
        // No try/catch here, unlike execute.
        request.execute(callback);

    }

    public static void executeForGet(List<String> hosts, String path, Map<String, String> params, StringCallback callback) {

        // Parameters are sent as already encoded, and no user ids are added.
        Request request = HttpClientUtils.doGet(hosts)
                .setAlreadyEncoded(true)
                .setRequestPath(path);
        if (params != null) {
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String key = entry.getKey();
                String value = entry.getValue();
                request.setParams(key, value);
            }
        }
        request.execute(callback);

    }


    public static void executeForUpload(List<String> hosts, String path, String filePath, Map<String, String> params, StringCallback callback) {


        try {
            File file = new File(filePath);
            // The media type string is passed to MediaType.parse as written.
            RequestBody body = RequestBody.create(MediaType.parse("image*//*"), file);

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM)
                    .addFormDataPart("file", URLEncoder.encode(file.getName(), "UTF-8"), body)
                    .addFormDataPart("size", String.valueOf(file.length()));


            // Caller parameters follow the file and size parts as extra form fields.
            if (params != null) {
                Set<Map.Entry<String, String>> entrySet = params.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    builder.addFormDataPart(key, value);
                }
            }

            MultipartBody multipartBody = builder.build();

            HttpClientUtils.doPost(hosts)
                    .setRequestPath(path)
                    .setRequestBody(multipartBody)
                    .execute(callback);
        } catch (Exception e) {
            // Any failure, such as an encoding error, is printed and the request is not sent.
            e.printStackTrace();
        }


    }


}
