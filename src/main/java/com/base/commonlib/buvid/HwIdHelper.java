/*
 * Gathers hardware identifiers and caches each one in a static field. The Wi-Fi MAC comes from
 * system properties, WifiManager, sysfs or network interfaces; the Bluetooth address, MMC id and
 * USB id come from their own sources. getHwId joins these parts with '|' separators, chain-XORs
 * the bytes and Base64-encodes them. getUdid falls back to the stored buvid when no part was
 * found. BuvidV2Helper uses the validity checks to pick its identifier source.
 */
package com.base.commonlib.buvid;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.base.commonlib.udid.MmcId;
import com.gs.android.base.utils.UsbId;

import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class HwIdHelper {

    private static final String FAKE_MAC = "";
    /**
     * Blocklists of placeholder values; an id equal to one of them, ignoring case, counts as
     * invalid.
     */
    private static final String[] KNOWN_FAKE_WIFI_MAC = { FAKE_MAC };
    private static final String[] KNOWN_FAKE_ANDROID_ID = { };

    /**
     * Synchronised on the class like getWifiMacAddr, because both fill and return the same
     * sWifiMac cache; whichever runs first sets the value the other returns.
     */
    public static synchronized String getWifiMacAddrBuvid(Context context) {
        try {
            // Any non-null value left by an earlier call, even an empty one, is returned without
            // looking up again.
            if (sWifiMac != null) {
                return sWifiMac;
            }

            /*
             * get wifi mac address from system property
             */
            sWifiMac = MiscHelper.getprop("wlan.lge.wifimac");
            if (sWifiMac.length() > 0) {
                return sWifiMac;
            }

            /*
             * get wifi mac address from api
             * need android.permission.ACCESS_WIFI_STATE
             */
            if (null != context) {

                    // Skipped when context is null; an empty MAC from the connection info moves on
                    // to the sysfs lookup.
                    WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

                    if (null != wifi) {
                        WifiInfo info = wifi.getConnectionInfo();
                        if (null != info) {
                            sWifiMac = info.getMacAddress();
                            if (!"".equals(sWifiMac)) {
                                return sWifiMac;
                            }
                        }
                    }

            }

            /*
             * get wifi mac address from system
             */
            String wifiInterfaceName = MiscHelper.getprop("wifi.interface");

            // Defaults to wlan0 when the property is unset or empty.
            if (TextUtils.isEmpty(wifiInterfaceName)) {
                wifiInterfaceName = "wlan0";
            }

            // Reads the first line of the interface's address file, for example
            // /sys/class/net/wlan0/address.
            sWifiMac = MiscHelper.fileGetLine(new File("/sys/class/net/" + wifiInterfaceName + "/address"));
            // Last resort: scans the network interfaces for the same name and builds the MAC from
            // its hardware address bytes.
            if (TextUtils.isEmpty(sWifiMac)) {
                try {
                    Enumeration <NetworkInterface > interfaces = NetworkInterface.getNetworkInterfaces();
                    while (interfaces.hasMoreElements()) {
                        NetworkInterface netInterface = interfaces.nextElement();
                        if (netInterface.getName().equalsIgnoreCase(wifiInterfaceName)) {
                            byte[] macAddress = netInterface.getHardwareAddress();
                            if (macAddress == null) {
                                // An interface with that name but no hardware address ends the
                                // scan.
                                break;
                            }
                            StringBuilder strBuilder = new StringBuilder();
                            for (byte aMacAddress : macAddress) {
                                strBuilder.append(String.format("", aMacAddress));
                            }
                            // Removes the last character appended in the loop above.
                            if (strBuilder.length() > 0)
                                strBuilder.deleteCharAt(strBuilder.length() - 1);
                            sWifiMac = strBuilder.toString();
                        }
                    }

                } catch (SocketException e1) {
                    e1.printStackTrace();
                }

            }

        } catch (Exception ex) {
            // Returns whatever was stored before the failure, which may be null.
            return sWifiMac;
        }
        return sWifiMac;

    }

    /**
     * Compares against the blocklist, ignoring case; anything not listed counts as valid,
     * including null.
     */
    public static boolean isValidWifiMac(String wifiMac) {
        for (String mac : KNOWN_FAKE_WIFI_MAC) {
            if (mac.equalsIgnoreCase(wifiMac)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The blocklist is empty, so every id passes.
     */
    public static boolean isValidAndroidId(String androidId) {
        for (String androidIdBlocked : KNOWN_FAKE_ANDROID_ID) {
            if (androidIdBlocked.equalsIgnoreCase(androidId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shares its cache and first steps with getWifiMacAddrBuvid, but falls back to
     * getSupportWifiMacAdd instead of sysfs.
     */
    private static synchronized String getWifiMacAddr(Context context) {
        try {

            if (sWifiMac != null) {
                return sWifiMac;
            }

            /*
             * get wifi mac address from system property
             */
            sWifiMac = MiscHelper.getprop("wlan.lge.wifimac");
            if (sWifiMac.length() > 0) {
                return sWifiMac;
            }

            /*
             * get wifi mac address from api
             * need android.permission.ACCESS_WIFI_STATE
             */

            if (null == context) {
                return sWifiMac;
            }

            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (null == wifi)
                return sWifiMac;

            WifiInfo info = wifi.getConnectionInfo();
            if (null == info) {
                return sWifiMac;
            }
            sWifiMac = info.getMacAddress();
            if (!TextUtils.isEmpty(sWifiMac) && !"".equals(sWifiMac)) {
                return sWifiMac;
            }
            // Interface hardware addresses need API level 9 or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // The result is cached even when it is the fixed failure text, so later calls
                // return that text.
                sWifiMac = getSupportWifiMacAdd();
                return sWifiMac;
            }

            return sWifiMac;

        } catch (Exception ex) {
            return sWifiMac;
        }

    }

    /**
     * Returns the first non-empty MAC built from an interface named wlan0, skipping interfaces
     * without hardware bytes; an error or no match gives a fixed message string rather than null.
     */
    public static String getSupportWifiMacAdd() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                }
                StringBuilder eth0_mac = new StringBuilder();
                for (byte b : macBytes) {
                    eth0_mac.append(String.format("", b));
                }
                if (eth0_mac.length() > 0) {
                    eth0_mac.deleteCharAt(eth0_mac.length() - 1);
                }
                String buff = eth0_mac.toString();
                if (TextUtils.isEmpty(buff)) {
                    continue;
                }
                return buff;
            }
        } catch (Exception e) {
        }
        return "can't get wifimac";
    }

    /**
     * Cached after the first success; a null from MmcId causes another lookup on the next call.
     */
    private static synchronized String getMmcId() {
        if (sMmcId != null) return sMmcId;
        sMmcId = MmcId.getMyMmmcId();
        return sMmcId;
    }

    private static synchronized String getUsbId(){
        if(sUsbId!=null){
            return sUsbId;
        }
        sUsbId = UsbId.getMyUsbId();
        return sUsbId ;
    }

    /**
     * True only for a 12-character string that is not one repeated character; 000000000000 is
     * rejected, and 0a1b2c3d4e5f is accepted.
     */
    private static boolean isValidMac(String mac) {
        if (null != mac && mac.length() == 12) {
            char first = mac.charAt(0);
            for(int i = 1; i < mac.length(); ++i) {
                if (first != mac.charAt(i)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getHwId(Context context) {
        StringBuffer buildData = new StringBuffer();

        String wifiMac = getWifiMacAddr(context);
        if (wifiMac != null){
            // Lower-cased before the 12-character check; an invalid MAC leaves its slot empty.
            wifiMac = wifiMac.replaceAll("" , "").toLowerCase();
            if (isValidMac(wifiMac)) buildData.append(wifiMac);
        }
        buildData.append('|');
        // Bluetooth address from a system property, normalised and checked the same way as the
        // MAC.
        String bt = MiscHelper.getprop("persist.service.bdroid.bdaddr");
        if (bt.length() > 0) {
            bt = bt.replaceAll("" , "").toLowerCase();
            if (isValidMac(bt)) buildData.append(bt);
        }
        buildData.append('|');
        String mmc = getMmcId();
        if (mmc != null){
            buildData.append(mmc.toLowerCase());
        }
        buildData.append('|');
        String usb = getUsbId();
        if(usb != null ){
            buildData.append(usb.toLowerCase());
        }
        // Four or more characters means at least one part besides the three separators; for
        // example, a USB id "x" alone gives "|||x".
        if (buildData.length() >= 4) {
            byte[] buildBData = buildData.toString().getBytes(Charset.defaultCharset());
            // chain-xor the bytes, seeded with the length
            buildBData[0] ^= (byte) (buildBData.length & 0xff);
            // Each byte becomes the XOR of itself and the already transformed byte before it; for
            // bytes 0x41 0x42, the first becomes 0x41^0x02=0x43 and the second 0x43^0x42=0x01.
            for (int i = 1; i < buildBData.length; i++) {
                buildBData[i] = (byte) (buildBData[i - 1] ^ buildBData[i]);
            }

            try {
                // Base64.DEFAULT wraps long output and ends with a newline.
                return new String(Base64.encode(buildBData, Base64.DEFAULT), Charset.defaultCharset());
            } catch (Exception e) {
            }
        }
        // Reached when only separators were collected or encoding failed; it returns the joined
        // text without the XOR step.
        return buildData.toString();
    }

    /**
     * The device id: the hardware id, or the device's buvid when no hardware part was found (the
     * hardware id is then only its three separators).
     */
    public static String getUdid(Context context) {
        String udid = getHwId(context);
        // The fallback reads curBuvid from the record SPUtils.getBuvid returns for this context.
        if (udid.length() < 4) {
            udid = SPUtils.getBuvid(context).curBuvid;
        }
        return udid;
    }

    /**
     * Shared by both MAC lookups; null means not looked up yet.
     */
    private static String sWifiMac;
    private static String sMmcId;
    private static String sUsbId;
}
