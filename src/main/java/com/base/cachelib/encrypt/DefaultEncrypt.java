/*
 * Implements Encrypt as an identity mapping: both decrypt and encrypt return their argument
 * unchanged.
 */
package com.base.cachelib.encrypt;

/***********************************
 * 默认缓存不进行加密处理
 * *********************************
 */
public class DefaultEncrypt implements Encrypt {

    @Override
    public String decrypt(String value) {
        return value;
    }

    @Override
    public String encrypt(String value) {
        return value;
    }
}
