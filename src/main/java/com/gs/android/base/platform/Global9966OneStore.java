/*
 * Behaves like the 8877 onestore channel but reports itself as the 9966 platform.
 */
package com.gs.android.base.platform;

// 9966平台的onestore渠道
public class Global9966OneStore extends Global8877OneStore {

    @Override
    public boolean is9966PlatForm() {
        return true;
    }

}
