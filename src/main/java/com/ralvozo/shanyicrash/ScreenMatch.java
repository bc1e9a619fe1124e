/*
 * Works out a top offset for a notched screen as a decimal string, saves it in the static height
 * and returns it. Match gives a non-zero value only when the brand contains "Xiaomi", the
 * ro.miui.notch property read through getProperty is "1" and the global force_black setting is not
 * 1. In that case it halves the pixel size of the platform dimen notch_height. getSystemProperty
 * runs getprop and is used here only for a log line.
 */
package com.ralvozo.shanyicrash;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class ScreenMatch {
    /**
     * Holds the last result of Match, shared by all callers and overwritten on each call.
     */
    static String height;

    public static String Match(Context context){


        String brand = android.os.Build.BRAND.trim(); // 厂商
        // Defaults to "0", so a missing property or a failed reflective read counts as no notch.
        String len = getProperty("ro.miui.notch","0");
        Log.e("手机品牌",android.os.Build.BRAND + "_"+ "miui版本" +getSystemProperty("ro.miui.ui.version.name") + "_"+"屏幕类型"+len);
        if (android.os.Build.BRAND.trim().contains("Xiaomi")){ //小米手机
            if ("1".equals(len)){  //刘海屏
                // A missing setting reads as 0, which means off.
                boolean isEnabled = Settings.Global.getInt(context.getContentResolver(),"force_black",0) == 1; //是否开启黑底模式(默认关闭)
                if (isEnabled){
                    height = "0";
                }else{
                    Log.e("notch","start");
                    // Example: a notch_height of 89 px gives 44; a failed lookup returns -1, which
                    // also gives 0 through integer division.
                    height = String.valueOf(Integer.parseInt(getnotch_height(context))/2);
                }
            }else{  //不是刘海屏
              Log.e("不是notch","start");
                height = "0";
            }
        }else{
            height = "0";
        }
        return height;
    }

    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs getprop as a child process and keeps only the first output line, which is null
            // when nothing is printed.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e("xiami", "Unable to read sysprop " + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {

                }
            }
        }
        return line;
    }

    public static String getnotch_height(Context context){
        int getnotch_height = 0;
        try {
            // A result of 0 means the dimen is not defined, so the height stays 0.
            int resourceId = context.getResources().getIdentifier("notch_height", "dimen","android");
            if (resourceId > 0){
                getnotch_height = context.getResources().getDimensionPixelSize(resourceId);
            }
        }catch (Exception e){
            Log.e("娶不到高度","hahahaha");
            getnotch_height = -1;
        }
        return String.valueOf(getnotch_height);
    }

    /**
     * 读取系统属性
     */
    public static String getProperty(String property, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class, String.class);
            value = (String) method.invoke(clz, property, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
        }
        return value;
    }




}
