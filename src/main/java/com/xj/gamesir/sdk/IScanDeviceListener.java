/*
 * The single callback through which scan results reach the caller as FoundDevice objects.
 */
package com.xj.gamesir.sdk;

import java.util.ArrayList;

/** 扫描结果回调，每次都给出当前的完整列表 */
public interface IScanDeviceListener {

    void scanCallback(ArrayList<FoundDevice> devices);
}
