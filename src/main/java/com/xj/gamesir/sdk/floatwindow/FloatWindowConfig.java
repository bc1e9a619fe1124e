/*
 * Shared constants and process-wide settings for the floating-window SDK: string key names, a
 * default device list held as JSON text, server addresses, a set of icon positions, and mutable
 * static flags. FloatWindowService reads displayConnectIcon on every one-second poll, and
 * MyWindowManager reads ICON_LOCATION when it first lays out the small icon. The setters only
 * assign static fields, so a value set here lasts for the life of the process.
 */
package com.xj.gamesir.sdk.floatwindow;

public class FloatWindowConfig {

	public static final String GAMESIR_CONFIG="gamesir_config";
	public static final String GAMESIR_CHECK_LIMIT="GAMESIR_CHECK_LIMIT";

	public static final String GAMESIR_LASTTIME="gamesir_lastTime";
	public static final String GAMESIR_ISFIRST="gamesir_isFirst";
	public static final String GAMESIR_GAMESIRLIST="gamesir_gamesirlist";
	public static final String GAMESIR_SUPPORTHID="gamesir_supportHID";
	public static final String GAMESIR_FORBIDDEN="gamesir_forbidden";

	/**
	 * JSON array text of twelve objects, each with driveName, keyName, vid and pid string fields.
	 * Some driveName values appear more than once with different vid/pid pairs. Some vid/pid pairs
	 * also serve more than one name: 05ac/046f is listed for both GameSir-G3 and GameSir-G3s.
	 */
	public static final String GAMESIR_GAMESIRLIST_DEFAULT="[{\"driveName\":\"Usb Joystick Usb Joystick\",\"keyName\":\"小鸡手柄-AK47\",\"vid\":\"2358\",\"pid\":\"00d3\"}," +
			"{\"driveName\":\"Gamesir-G2s\",\"keyName\":\"小鸡手柄G2\",\"vid\":\"ffff\",\"pid\":\"046d\"}," +
			"{\"driveName\":\"Gamesir-G2\",\"keyName\":\"小鸡手柄G2\",\"vid\":\"ffff\",\"pid\":\"046d\"}," +
			"{\"driveName\":\"xiaoji Gamesir-G2\",\"keyName\":\"小鸡手柄G2\",\"vid\":\"05ac\",\"pid\":\"033c\"}," +
			"{\"driveName\":\"Gamesir-G2s\",\"keyName\":\"小鸡手柄G2\",\"vid\":\"05ac\",\"pid\":\"022c\"}," +

			"{\"driveName\":\"Gamesir-G2u\",\"keyName\":\"小鸡手柄蓝牙\",\"vid\":\"ffff\",\"pid\":\"046e\"}," +
			"{\"driveName\":\"Gamesir-G2u\",\"keyName\":\"小鸡手柄(2.4G)\",\"vid\":\"05ac\",\"pid\":\"022d\"}," +

			"{\"driveName\":\"Gamesir-G3f\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"055a\"}," +
			"{\"driveName\":\"Gamesir-G3w\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"055b\"}," +
			"{\"driveName\":\"GameSir-G3\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"046f\"}," +
			"{\"driveName\":\"GameSir-G3s\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"046f\"},"+
			"{\"driveName\":\"GameSir-G3s\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"033d\"}]";

	public static final String SDK_VERSION = "1.9.27";
	/**
	 * Not final, unlike the help address, so it can be reassigned at runtime before events are
	 * sent.
	 */
	public static String SERVER_URL = "http://alog.vendor.example/api/event.php";
	public static final String SERVER_HELP_URL = "http://www.vendor.example/help/sdk/";
	/**
	 * Public and also settable through setDisplayConnectIcon. While the app is in the foreground,
	 * setting it to false makes the service's next poll remove the icon and the big panel, within
	 * about a second.
	 */
	public static boolean displayConnectIcon = true;
	/**
	 * Defaults to false until setRecommendHID is called.
	 */
	private static boolean recommendHID;
	private static boolean packageNameSupport=true;

	public static void setDisplayConnectIcon(boolean display){
		displayConnectIcon = display;
	}

	public static boolean getRecommendHID(){
		return recommendHID;
	}

	public static void setRecommendHID(boolean recommend){
		recommendHID = recommend;
	}

	public static boolean getPackageNameSupport(){
		return packageNameSupport;
	}

	public static void setPackageNameSupport(boolean packagelist){
		packageNameSupport = packagelist;
	}

	//图标浮窗位置
	public static final int ICON_LOCATION_TOP_LEFT=1;
	public static final int ICON_LOCATION_TOP_CENTER=2;
	public static final int ICON_LOCATION_TOP_RIGHT=3;
	public static final int ICON_LOCATION_CENTER_LEFT=4;
	public static final int ICON_LOCATION_CENTER_RIGHT=5;
	public static final int ICON_LOCATION_BOTTOM_LEFT=6;
	public static final int ICON_LOCATION_BOTTOM_CENTER=7;
	public static final int ICON_LOCATION_BOTTOM_RIGHT=8;

	/**
	 * The default 5 equals ICON_LOCATION_CENTER_RIGHT. The value is read only the first time the
	 * small window's layout params are built, so a later change has no effect on an icon already
	 * laid out.
	 */
	public static int ICON_LOCATION=5;

}
