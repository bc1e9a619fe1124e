/*
 * Fluent builder for request parameter maps. newParam overwrites a repeated key. build returns the
 * internal map itself, so NetworkUtil.execute writes uid and mid into it.
 */
package com.gs.android.base.net;

import java.util.HashMap;
import java.util.Map;

public class ParamsBuilder {

    private final Map<String, String> params = new HashMap<>();

    public static ParamsBuilder builder() {
        return new ParamsBuilder();
    }

    public Map<String, String> build() {
        return params;
    }

    public ParamsBuilder newParam(String key, String value) {
        params.put(key, value);
        return this;
    }

}
