/*
 * A mutable record of one input device's attributes: name, physical path, unique id, bus, vendor
 * and product ids, handlers and capability masks. Most fields have setters only and are filled
 * while parsing. Callers read back the name, type, HCI flag, device id, vendor, product, ABS, MSC
 * and LED. Defaults mark unset values: empty strings for the name and type, and -1 for the device
 * id, MSC and LED.
 */
package com.xj.gamesir.sdk.bluetooth;

/** One block of /proc/bus/input/devices, as InputInfoUtils reads it. */
public class DeviceInfo {

    private String name = "";
    private String phys;
    private String uniq;
    private String deviceType = "";
    private boolean ishcidev;
    /**
     * Stays -1 until a caller sets it, and getDeviceId returns it unchanged, so readers must treat
     * -1 as no id.
     */
    private int deviceId = -1;
    private int num;
    private int bus;
    private int vendor;
    private int product;
    private int version;
    private String[] handlers;
    /**
     * The capability lines are kept in different forms: PROP and REL as parsed ints, EV as raw
     * text, and KEY and ABS as arrays of words.
     */
    private int PROP;
    private String EV;
    private String[] KEY;
    private int REL;
    private String[] ABS;
    /**
     * MSC and LED start at -1 so that a block without these lines can be told apart from one whose
     * mask is 0.
     */
    private int MSC = -1;
    private int LED = -1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhys(String phys) {
        this.phys = phys;
    }

    public void setUniq(String uniq) {
        this.uniq = uniq;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public boolean getishcidev() {
        return ishcidev;
    }

    public void setishcidev(boolean ishcidev) {
        this.ishcidev = ishcidev;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setBus(int bus) {
        this.bus = bus;
    }

    public int getVendor() {
        return vendor;
    }

    public void setVendor(int vendor) {
        this.vendor = vendor;
    }

    public int getProduct() {
        return product;
    }

    public void setProduct(int product) {
        this.product = product;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setHandlers(String[] handlers) {
        this.handlers = handlers;
    }

    public void setPROP(int PROP) {
        this.PROP = PROP;
    }

    public void setEV(String EV) {
        this.EV = EV;
    }

    public void setKEY(String[] KEY) {
        this.KEY = KEY;
    }

    public void setREL(int REL) {
        this.REL = REL;
    }

    public String[] getABS() {
        return ABS;
    }

    public void setABS(String[] ABS) {
        this.ABS = ABS;
    }

    public int getMSC() {
        return MSC;
    }

    public void setMSC(int MSC) {
        this.MSC = MSC;
    }

    public int getLED() {
        return LED;
    }

    public void setLED(int LED) {
        this.LED = LED;
    }
}
