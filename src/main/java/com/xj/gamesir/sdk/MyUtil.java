/*
 * Keeps shared static state for timing and measuring a stream of x/y samples, and reads the app's
 * version from the package manager. Each add call stamps the time since the previous call, and
 * getxValue and getyValue add the absolute change in each axis to running sums and minimums. The
 * getters turn those sums into averages, and clear resets them before a new run. All state is
 * static, so every caller shares one series.
 */
package com.xj.gamesir.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class MyUtil {

    public static long first;
    public static long interval;
    static public long cache;
    static public long end;
    private static int count;

    private static int sumTime;
    private static int sumX;
    private static int sumY;

    private static int minX;
    private static int minY;

    private static int lastX;
    private static int lastY;

    private static int lastLineX;
    private static int lastLineY;

    private static StringBuilder buffer = new StringBuilder();

    /**
     * The first two calls after clear only stamp the time and return an empty line, so getNum and
     * the averages divide by count minus 2. Because lastX and lastY are not updated on those
     * calls, the first reported dx and dy are measured from 0.
     */
    public static String add(int x, int y) {
        if (count <= 1) {
            first = System.currentTimeMillis();
            count += 1;
            return "";
        }
        interval = System.currentTimeMillis() - first;
        first = System.currentTimeMillis();

        count += 1;

		sumTime += interval;
		return "dx:" + getxValue(x) + " dy:" + getyValue(y) + " t:"
				+ getFormat(interval) + " x:" + getFormat(x) + " y:"
				+ getFormat(y) + "\n";
	}

	public static int getAverageTime() {
		return count - 2 == 0 ? 0 : sumTime / (count - 2);
	}

	public static int getAverageX() {
		return count - 2 == 0 ? 0 : sumX / (count - 2);
	}

	public static int getAverageY() {
		return count - 2 == 0 ? 0 : sumY / (count - 2);
	}

	public static int getNum() {
		return count - 2;
	}

	/**
	 * The line-distance fields and the timestamps are not reset here.
	 */
	public static void clear() {
		count = 0;

		sumY = 0;
		sumX = 0;
		sumTime = 0;
		minY = 0;
		minX = 0;
		lastX = 0;
		lastY = 0;
	}

	/**
	 * Right-aligns to width 4, doubles every space and appends a tab; for example, 7 becomes "
	 * 7", then six spaces before 7 and a tab.
	 */
	public static String getFormat(Object o) {
		return String.format("%4s", o).replace(" ", "  ") + "\t";
	}

	public static String getxValue(int x) {
		int dx = Math.abs(x - lastX);
		sumX += dx;
		// A minimum of 0 is replaced by the next delta, and a zero delta never replaces a non-zero
		// minimum.
		if (minX == 0 || dx > 0 && minX > dx) {
			minX = dx;
		}

		lastX = x;

		return getFormat(dx);
	}

	public static String getyValue(int y) {
		int dy = Math.abs(y - lastY);
		sumY += dy;
		if (minY == 0 || dy > 0 && minY > dy) {
			minY = dy;
		}

		lastY = y;
		return getFormat(dy);
	}

	public static int getMinX() {
		return minX;
	}

	public static int getMinY() {
		return minY;
	}

	/**
	 * Returns the straight-line distance from the previous call's point, which is (0,0) on the
	 * first call.
	 */
	public static double getLine(int x, int y) {
		int x1 = lastLineX;
		int y1 = lastLineY;
		lastLineX = x;
		lastLineY = y;

		double distance = Math.sqrt((x1 - x) * (x1 - x) + (y1 - y) * (y1 - y));

		return distance;
	}

	/**
	 * 获取versionCode
	 *
	 * @return versionCode
	 */
	public static int getVersionCode(Context context) {
		// Stays 0 if the package lookup throws.
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取应用程序版本名称信息
	 *
	 * @param context
	 * @return 当前应用的版本名称
	 */
	public static String getVerName(Context context) {
		// Stays at this empty default if the package lookup throws.
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}
}
