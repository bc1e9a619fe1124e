/*
 * Wraps a native library of rule helpers: it loads the library once when the class initializes,
 * holds an injected provider of device and rule data, and builds values from a static reference
 * number that every instance shares. Token lookup and string encoding run in native code.
 */
package com.base.crules;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义规则，常用参数、token等的获取
 */

public class CustomRules {

    static{
        // This runs once when the class initializes. If the library is missing, class loading
        // fails with UnsatisfiedLinkError.
        System.loadLibrary("custom_rules");
    }

    /**
     * 提供规则需要的信息，例如cdid、udid、device信息、规则等从外部获取
     */
    private final IProvider mProvider;

    public CustomRules(IProvider provider){
        mProvider = provider;
    }

    /**
     * 提供规则所需要的一部分数据
     */
    public static interface IProvider{
        public int getVersion();
        public String getCdid();
        public String getUdid();
        public String getDeviceInfo();
        public String getRule();
        public String getID();
    }

    /**
     * 引用值
     */
    public static long ref;

    public String buildRuleKey(String rule, String str){
        // Joins ref, rule and str with semicolons, so ref 7, rule "a" and str "b" give "7;a;b". A
        // null argument is appended as "null".
        return new StringBuffer().append(ref).append(";").append(rule).append(";").append(str).toString();
    }

    //加法
    public long addToRef(int num){
        return ref + num;
    }
    //取余
    public long remainderOfRef(int num){
        // A num of 0 throws ArithmeticException, and a negative ref gives a remainder that is zero
        // or negative.
        return ref % num;
    }
    /**
     * 获取完整的token列表
     * @param info 提供的信息
     */
    public native Map<String, String> getTokens(HashMap<String, String> info);
    public native String encodeStr(String input);//编码字符串
    public native String decodeStr(String input);//解码字符串
    public static native String getVersion();
}
