package com.base.commonlib.udid;

import com.base.commonlib.buvid.MiscHelper;

import java.io.File;

/**
 * eMMC 存储卡的 CID
 */
public class MmcId {

    /**
     * @return 第一块 MMC 设备的 cid，读不到时为 null
     */
    public static String getMyMmmcId() {
        String id = MiscHelper.fileGetLine(new File("/sys/block/mmcblk0/device/cid"));
        // An empty line counts as unreadable and becomes null.
        return id.length() == 0 ? null : id;
    }
}
