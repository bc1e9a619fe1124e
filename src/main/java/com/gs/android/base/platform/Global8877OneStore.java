package com.gs.android.base.platform;

// 8877平台的onestore渠道
public class Global8877OneStore extends GlobalPlatform {

    public Global8877OneStore() {
        // All behaviour comes from GlobalPlatform and this SDK type key.
        super(PlatformConstant.SDK_TYPE_GLOBAL_8877_ONE_STORE);
    }
}
