/*
 * Declares a two-way string transform and a factory that supplies an instance of it.
 */
package com.base.cachelib.encrypt;

/***********************************
  * sp存储的数据，加码与解码
  * *********************************
  */
public interface Encrypt {

  String decrypt(String str);

  String encrypt(String str);

  interface EncryptFactory {
    Encrypt create();
  }
}
