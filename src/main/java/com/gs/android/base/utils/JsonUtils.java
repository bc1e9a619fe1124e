package com.gs.android.base.utils;

import java.util.List;
import java.util.Map;

import copy.google.json.JsonElement;
import copy.google.json.JsonParseException;
import copy.google.json.reflect.TypeToken;

/**
 * JSON through the shared JsonClient instance. Text that is empty or does not parse gives null.
 */
public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            // Only JsonParseException is caught; other runtime errors reach the caller.
            return JsonClient.Companion.getInstance().fromJson(json, classOfT);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object src) {
        return JsonClient.Companion.getInstance().toJson(src);
    }

    public static <T> List<T> jsonToList(String json, Class<T> classOfT) {
        try {
            // getParameterized builds List<T>, so elements come back as T, not as maps.
            return JsonClient.Companion.getInstance().fromJson(json, TypeToken.getParameterized(List.class, classOfT).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * A JSON object as a map (numbers as Double); null for null or any other element.
     */
    public static Map<String, Object> jsonToMaps(JsonElement json) {
        try {
            // The anonymous subclass keeps Map<String, Object> available at runtime.
            return JsonClient.Companion.getInstance().fromJson(json, new TypeToken<Map<String, Object>>() {
            });
        } catch (JsonParseException e) {
            return null;
        }
    }
}
