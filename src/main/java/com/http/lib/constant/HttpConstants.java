package com.http.lib.constant;

public class HttpConstants {

    /**
     * 缓存目录下的 Http 缓存文件夹
     */
    public static final String CACHE_FILE_NAME = "/http_cache";

    /**
     * 默认缓存路径，HttpConfig 构建时设为外部缓存目录 + CACHE_FILE_NAME
     */
    public static String DEFAULT_CACHE_PATH = "";
}
