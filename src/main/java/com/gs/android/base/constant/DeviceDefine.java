/*
 * Holds string constants for device information: carrier codes, network-type codes, and key names
 * for telephony and build properties.
 */
package com.gs.android.base.constant;

/**
 * 设备常量类
 */
public class DeviceDefine {

    public final static String CHINA_MOBILE = "1"; // 中国移动

    public final static String CHINA_UNICOM = "2"; // 中国联通

    public final static String CHINA_TELCOM = "3"; // 中国电信

    public final static String OTHER_NET = "5"; // 其他网络

    /**
     * Network-type codes reuse the same digit strings as the carrier codes above, for example "1"
     * for both GPRS and CHINA_MOBILE, so a value only has meaning together with the field it came
     * from.
     */
    public final static String GPRS = "1";

    public final static String EDGE = "2";

    public final static String _3G = "3";

    public final static String WIFI = "4";

    /**
     * From here on the values are field or key names, not codes, and their exact spelling and case
     * are what get matched.
     */
    public static final String SOFTWAREVERSION = "SoftwareVersion"; // 版本字段

    public static final String PHONETYPE = "PhoneType";

    public static final String SIMSTATE = "SimState";

    /**
     * 唯一的用户ID
     */
    public static final String IMSI = "imsi";
    /**
     * 手机IMEI
     */
    public static final String IMEI = "imei";
    public static final String MODEL = "model"; // 系统参数

    public static final String RELEASE = "release"; // 系统参数

    public static final String DISPLAY = "Display"; // 系统参数

    public static final String BRAND = "brand"; // 系统参数

    public static final String SDK = "sdk"; // 系统参数

    public static final String VOICEMAILNUMBER = "VoiceMailNumber";

    public static final String SIMSERIALNUMBER = "SimSerialNumber";

    public static final String SIMCOUNTRYISO = "SimCountryIso";

    public static final String SIMOPERATOR = "SimOperator";

    public static final String SIMOPERATORNAME = "SimOperatorName";

    public static final String LINE1NUMBER = "Line1Number";

    public static final String NETWORKTYPE = "NetworkType";

    public static final String NETWORKCOUNTRYISO = "NetworkCountryIso";

    public static final String NETWORKOPERATOR = "NetworkOperator";

    public static final String NETWORKOPERATORNAME = "NetworkOperatorName";

    public static final String PROVIDERSNAME = "ProvidersName ";
}
