/*
 * Provider that supplies no data: the version is -1 and every string getter returns null, so code
 * reading these values must handle null.
 */
package com.base.crules;

public class SimpleProvider implements CustomRules.IProvider {
    @Override
    public int getVersion() {
        return -1;
    }

    @Override
    public String getCdid() {
        return null;
    }

    @Override
    public String getUdid() {
        return null;
    }

    @Override
    public String getDeviceInfo() {
        return null;
    }

    @Override
    public String getRule() {
        return null;
    }

    @Override
    public String getID() {
        return null;
    }
}
