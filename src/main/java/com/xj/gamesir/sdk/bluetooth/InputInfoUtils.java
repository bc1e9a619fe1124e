/*
 * Parses the kernel's input device listing, obtained by running cat on /proc/bus/input/devices
 * once, in the constructor. It keeps the raw text and a map of DeviceInfo records keyed by an id
 * taken from each Sysfs path. Field lines fill the current record, and a line shorter than two
 * characters ends the block: the record is numbered, stored and replaced by a fresh one. Every
 * query reads only that map, so an instance reflects the devices present when it was built. The
 * Bluetooth and USB lists and counts filter getInputDeviceList by the type taken from the Sysfs
 * path.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.os.Build;
import android.view.InputDevice;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class InputInfoUtils {

	public static final String USB = "USB";
	public static final String BT = "BlueTooth";
	private static final char[] hexDigits = "0123456789abcdef".toCharArray();
	public static String imsi = "000000000000000";
	public static String p = "0";
	public static String keyword="电话";
	public static String tranlateKeyword="%E7%94%B5%E8%AF%9D";

	/**
	 * Keyed by the Sysfs-derived id; a later block with the same id replaces the earlier record.
	 */
	private HashMap<Integer, DeviceInfo> deviceInfos = new HashMap<Integer, DeviceInfo>();
	private String allInfoText = "";

	public InputInfoUtils() {
		super();
		deviceInfos = new HashMap<Integer, DeviceInfo>();
		// All parsing happens here; the getters only read the map and the text stored now.
		allInfoText = readDeviceListing();
	}


	private String readDeviceListing() {
		Process p;
		InputStreamReader inputStreamReader=null;
		try {
			// 执行命令cat /proc/bus/input/devices
			p = Runtime.getRuntime().exec("cat /proc/bus/input/devices");
			// 获取返回结果
			inputStreamReader = new InputStreamReader(p.getInputStream(), "utf8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		String lineStr = "";
		StringBuffer sb = new StringBuffer("");
		DeviceInfo devinfo = new DeviceInfo();
		try {
			while((lineStr = bufferedReader.readLine()) != null){
				sb.append(lineStr);
				sb.append("\n");

				// A separator line closes the block, so the last block is stored only if the
				// output ends with such a line.
				if(lineStr.length()<2){
					// A block with this name that also carried an LED line is dropped instead of
					// stored.
					if(devinfo.getName().equals("Usb Joystick Usb Joystick")&&devinfo.getLED()!=-1) {
						devinfo = new DeviceInfo();
						continue;
					}
					// num is 1 plus the count of already stored records with the same name, so the
					// third device sharing a name gets 3.
					int num = 1;

					Iterator it = deviceInfos.keySet().iterator();
					while (it.hasNext()) {
						Integer key=(Integer)it.next();
						if(deviceInfos.get(key).getName().equals(devinfo.getName()))
							num = num + 1;
					}
					devinfo.setNum(num);

					// Blocks whose id is still -1 at this point are never stored.
					if(devinfo.getDeviceId()!=-1)
						deviceInfos.put(devinfo.getDeviceId(), devinfo);
					devinfo = new DeviceInfo();
					continue;
				}
				if(lineStr.indexOf("Bus=")!=-1){
					// Example: "I: Bus=0005 Vendor=1234 Product=00ab Version=0001" yields bus 5,
					// vendor 0x1234 and product 0xab; each value is read as hex.
					String[] splits = lineStr.split(": ")[1].split(" ");
					if (splits.length > 0) {
						devinfo.setBus(Integer.valueOf(splits[0].split("=")[1],
								16));
					}
					if (splits.length > 1) {
						devinfo.setVendor(Integer.valueOf(
								splits[1].split("=")[1], 16));
					}
					if (splits.length > 2) {
						devinfo.setProduct(Integer.valueOf(
								splits[2].split("=")[1], 16));
					}
					if (splits.length > 3) {
						devinfo.setVersion(Integer.valueOf(
								splits[3].split("=")[1], 16));
					}
					continue;
				}
				// A parse error on any of these lines skips only that line; the block carries on.
				try {


					// Fields are recognised by substring, and the first test that matches wins.
					if (lineStr.indexOf("Name=")!=-1) {
						devinfo.setName(lineStr.split("\"")[1]);
					} else if (lineStr.indexOf("Phys=")!=-1) {
						devinfo.setPhys(lineStr.split("=")[1]);
					} else if (lineStr.indexOf("Sysfs=")!=-1) {
						// The id is the number after the last "/input" plus 1, so
						// ".../input/input7" gives 8.
						devinfo.setDeviceId(Integer.valueOf(lineStr
								.substring(lineStr.lastIndexOf("/input") + 6))
								.intValue() + 1);
						// A path containing "usb" is typed USB even if it also contains
						// "bluetooth"; with neither, the type is left as it was.
						if (lineStr.indexOf("usb") != -1) {
							devinfo.setDeviceType(USB);
						} else if (lineStr.indexOf("bluetooth") != -1) {
							devinfo.setDeviceType(BT);
						}
						if(lineStr.toLowerCase().indexOf("hci") != -1)
						{
							devinfo.setishcidev(true);
						}
					} else if (lineStr.indexOf("Uniq=")!=-1) {
						devinfo.setUniq(lineStr.split("=")[1]);
					} else if (lineStr.indexOf("Handlers=")!=-1) {
						devinfo.setHandlers(lineStr.split("=")[1].split(" "));
					} else if (lineStr.indexOf("PROP=")!=-1) {
						devinfo.setPROP(Integer.valueOf(lineStr.split("=")[1]));
					} else if (lineStr.indexOf("EV=")!=-1) {
						devinfo.setEV(lineStr.split("=")[1]);
					} else if (lineStr.indexOf("KEY=")!=-1) {
						devinfo.setKEY(lineStr.split("=")[1].split(" "));
					} else if (lineStr.indexOf("REL=")!=-1) {
						devinfo.setREL(Integer.valueOf(lineStr.split("=")[1]));
					} else if (lineStr.indexOf("ABS=")!=-1) {
						devinfo.setABS(lineStr.split("=")[1].split(" "));
					} else if (lineStr.indexOf("MSC=")!=-1) {
						devinfo.setMSC(Integer.valueOf(lineStr.split("=")[1]));
					} else if (lineStr.indexOf("LED=")!=-1) {
						devinfo.setLED(Integer.valueOf(lineStr.split("=")[1],
								16));
					}

				} catch (Exception e) {
					continue;
				}

			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return sb.toString();
	}

	public String getallinfoText() {
		return allInfoText;
	}

	/**
	 * From API 19, devid is an Android device id and the first stored record with the same product
	 * and vendor is returned, in HashMap order; below that, devid is used directly as the map key.
	 */
	public DeviceInfo getDeviceInfo(int devid) {
		if(Build.VERSION.SDK_INT>=19){
			int Product=InputDevice.getDevice(devid).getProductId();
			int Vendor=InputDevice.getDevice(devid).getVendorId();

			Iterator it = deviceInfos.keySet().iterator();
			while(it.hasNext()){
				Integer key=(Integer)it.next();
				if(Product==deviceInfos.get(key).getProduct()&&Vendor==deviceInfos.get(key).getVendor())
					return deviceInfos.get(key);
			}
			return null;
		}
		else{
			if (deviceInfos.containsKey(devid)) {
				return deviceInfos.get(devid);
			} else {
				return null;
			}
		}

	}

	public boolean isNotFoundDevice(int devid) {
		if (deviceInfos.containsKey(devid)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Absent ids return the literal "unKnown", not null.
	 */
	public String getDeviceName(int devid) {
		if (deviceInfos.containsKey(devid)) {
			return deviceInfos.get(devid).getName();
		} else {
			return "unKnown";
		}
	}

	public List<DeviceInfo> getInputDeviceList() {
		Iterator it = deviceInfos.keySet().iterator();
		List<DeviceInfo> outlist = new ArrayList<>();
		while(it.hasNext()){
			Integer key=(Integer)it.next();
			// A record is listed only if it has an ABS line plus either an MSC line or an hci
			// Sysfs path.
			if(deviceInfos.get(key).getMSC()!=-1 && deviceInfos.get(key).getABS()!=null)
				outlist.add(deviceInfos.get(key));
			else{
				if(deviceInfos.get(key).getishcidev() == true  && deviceInfos.get(key).getABS()!=null){
					outlist.add(deviceInfos.get(key));
				}
			}
		}
		return outlist;

	}
	public List<DeviceInfo> getBTInputDeviceList() {
		List<DeviceInfo> list = getInputDeviceList();
		List<DeviceInfo> outlist = new ArrayList<DeviceInfo>();
		Iterator<DeviceInfo> it = list.iterator();
		while(it.hasNext()){
			DeviceInfo info = it.next();
			// Only records whose type was set from the Sysfs path to BT are kept;
			// getUSBInputDeviceList keeps the USB ones in the same way.
			if(info.getDeviceType().equals(BT))
				outlist.add(info);
		}
		return outlist;
	}
	public List<DeviceInfo> getUSBInputDeviceList() {
		List<DeviceInfo> list = getInputDeviceList();
		List<DeviceInfo> outlist = new ArrayList<DeviceInfo>();
		Iterator<DeviceInfo> it = list.iterator();
		while(it.hasNext()){
			DeviceInfo info = it.next();
			if(info.getDeviceType().equals(USB))
				outlist.add(info);
		}
		return outlist;
	}

	/**
	 * Each count rebuilds its filtered list from the map on every call.
	 */
	public int getInputDeviceCount() {
		return getInputDeviceList().size();
	}

	public int getBTInputDeviceCount() {
		return getBTInputDeviceList().size();
	}

	public int getUSBInputDeviceCount() {
		return getUSBInputDeviceList().size();
	}




}
