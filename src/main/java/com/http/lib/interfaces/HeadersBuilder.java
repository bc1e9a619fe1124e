/*
 * Supplies a header map that Request.setHeaders copies into its own headers.
 */
package com.http.lib.interfaces;

import java.util.Map;

/**
 * 便捷请求头构建接口
 */
public interface HeadersBuilder {
    Map<String, String> buildHeaders();
}
