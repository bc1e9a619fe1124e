package com.gs.android.base.platform;

/**
 * Makes the platform of this package.
 */
public class PlatformFactory {

    /**
     * The SDK type this package is built for, one of PlatformConstant's.
     */
    public static final String SDK_TYPE = PlatformConstant.SDK_TYPE_GLOBAL_8877;

    /**
     * Returns a new instance on every call.
     */
    public IPlatform getPlatForm() {
        // Only the two OneStore keys get their own class; every other key goes to GlobalPlatform
        // unchanged.
        switch (SDK_TYPE) {
            case PlatformConstant.SDK_TYPE_GLOBAL_8877_ONE_STORE:
                return new Global8877OneStore();
            case PlatformConstant.SDK_TYPE_GLOBAL_9966_ONE_STORE:
                return new Global9966OneStore();
            default:
                return new GlobalPlatform(SDK_TYPE);
        }
    }
}
