package com.gs.android.base.constant;

/**
 * 用户协议常量类
 */
public class AgreementConstant {
    /**
     * 游客是否首次登录
     */
    public static boolean isTouristFirstLogin = false;

    /**
     * 此处填写配置表中字段需要提前保证正确：用户协议字段值
     */
    public static final String CONFIG_USER_AGREEMENT_STATUS = "user_agreement_status";

    /**
     * 此处填写配置表中字段需要提前保证正确：隐私协议字段值
     */
    public static final String CONFIG_PRIVACY_AGREEMENT_STATUS = "privacy_agreement_status";

    /**
     * 此处填写配置表中字段需要提前保证正确：第三方用户协议字段值
     */
    public static final String CONFIG_THIRD_AGREEMENT_STATUS = "third_agreement_status";

    /**
     * 此处填写服务器返回的字段名：夜间推送字段值
     */
    public static final String CONST_NIGHT_PUSH_AGREEMENT_DATA = "agreement_data";

    /**
     * 此处填写服务器返回的字段名：当前时间戳
     */
    public static final String CONST_NIGHT_PUSH_CURRENT_TIME = "ts";

    /**
     * 此处填写配置表中字段需要提前保证正确：夜间推送同意字段值
     */
    public static final String CONFIG_NIGHT_AGREEMENT_STATUS = "night_agreement_status";

    /**
     * 夜间推送状态值，是否默认勾选，0表示不勾选，1表示勾选，默认为0
     */
    public static int ENABLE__NIGHT_AGREEMENT_STATUS = 0;

    /**
     * 用户协议状态值，是否默认勾选，0表示不勾选，1表示勾选，默认为0
     */
    public static int ENABLE__USER_AGREEMENT_STATUS = 0;

    /**
     * 隐私协议状态值，是否默认勾选，0表示不勾选，1表示勾选，默认为0
     */
    public static int ENABLE__PRIVACY_AGREEMENT_STATUS = 0;

    /**
     * 第三方协议状态值，是否默认勾选，0表示不勾选，1表示勾选，默认为0
     */
    public static int ENABLE__THIRD_AGREEMENT_STATUS = 0;

}
