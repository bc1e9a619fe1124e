/*
 * Keeps the pads' service and characteristic UUIDs as constants, plus a table that maps each one
 * to a readable label. lookup returns the label for a UUID string, or the caller's default, so
 * unknown attributes can still be shown. Keys are matched exactly, so a UUID string in upper case
 * finds no label.
 */
package com.xj.gamesir.sdk.bluetooth.ble;

import java.util.HashMap;

/**
 * GATT services and characteristics of the pads, as lower-case strings (the form UUID.toString()
 * gives). The pads' own values are not in this SDK's sources; these are this build's values.
 */
public class SampleGattAttributes {

    public static final String GAMESIR_BLE_SERVICE_UUID_STR = "105c2c07-f752-4703-92c4-205df69aa01e";
    public static final String GAMESIR_BLE_CHARACTERISTICS_HANDLE_UUID_STR = "68d0533a-498c-4056-a606-bdbd58f5b703";
    public static final String GAMESIR_BLE_CHARACTERISTICS_DEVICEINFO_UUID_STR = "d1872d57-b02d-49e9-bfca-69acd3950ac5";
    public static final String GAMESIR_BLE_CHARACTERISTICS_ENCODE_HANDLE_UUID_STR = "8cebcfef-c966-4884-b84d-cb0091290162";
    public static final String GAMESIR_BLE_G5_CHARACTERISTICS_HANDLE_UUID_STR = "2a4b03ff-3467-4de9-96f4-c9196aba64c6";
    public static final String CHIJISQ_BLE_SERVICE_UUID_STR = "e3f96299-0fa4-4edd-90ae-99142bfff278";
    public static final String CHIJISQ_1_BLE_CHARACTERISTICS_HANDLE_UUID_STR = "0839a077-85d6-4854-8b63-ab31e2018721";
    public static final String CHIJISQ_2_BLE_CHARACTERISTICS_HANDLE_UUID_STR = "dea30c85-d652-49fd-bd43-5d84090d9d7b";

    /**
     * Filled once by the static block below. Nothing adds to it later, so lookup knows only these
     * eight entries.
     */
    private static HashMap<String, String> attributes = new HashMap<>();

    static {
        attributes.put(GAMESIR_BLE_SERVICE_UUID_STR, "Gamesir Service");
        attributes.put(GAMESIR_BLE_CHARACTERISTICS_HANDLE_UUID_STR, "Gamesir Handle");
        attributes.put(GAMESIR_BLE_CHARACTERISTICS_DEVICEINFO_UUID_STR, "Gamesir Device Info");
        attributes.put(GAMESIR_BLE_CHARACTERISTICS_ENCODE_HANDLE_UUID_STR, "Gamesir Encoded Handle");
        attributes.put(GAMESIR_BLE_G5_CHARACTERISTICS_HANDLE_UUID_STR, "Gamesir G5 Handle");
        attributes.put(CHIJISQ_BLE_SERVICE_UUID_STR, "Chijisq Service");
        attributes.put(CHIJISQ_1_BLE_CHARACTERISTICS_HANDLE_UUID_STR, "Chijisq Mode");
        attributes.put(CHIJISQ_2_BLE_CHARACTERISTICS_HANDLE_UUID_STR, "Chijisq Handle");
    }

    public static String lookup(String uuid, String defaultName) {
        String name = attributes.get(uuid);
        // A null default passes straight through, which lets a caller detect an unknown UUID.
        return name == null ? defaultName : name;
    }
}
