/*
 * Platform probes and small utilities. getprop reads a system property by reflection and turns any
 * failure or null into an empty string, which the ROM checks rely on by testing for non-zero
 * length. isMeService scans the process command line, max and min consider Integer arguments only,
 * and fileGetLine returns a trimmed first line.
 */
package com.base.commonlib.buvid;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Platform helpers: reads system properties through reflection on
 * android.os.SystemProperties, inspects the current process and offers
 * a few small utilities.
 */
public class MiscHelper {

    public static String getprop(String name)
    {
        try
        {
            // The property class is not in the public SDK, so it is reached by reflection; a
            // missing class or method, or any invocation error, falls to the catch and yields an
            // empty string.
            String str = (String)Class.forName("android.os.SystemProperties")
                .getMethod("get", new Class[] {String.class})
                .invoke(null, new Object[] {name});
            if (str == null) {
                return "";
            }
            return str.trim();
        }
        catch (Exception localException1)
        {
            return "";
        }
    }

    /**
     * Returns true when the current process name (read from /proc/pid/cmdline)
     * contains ':', i.e. it runs as a secondary process.
     */
    public static boolean isMeService()
    {
        InputStream localInputStream = null;
        int pid = android.os.Process.myPid();
        StringBuffer ps = new StringBuffer();
        try {
            localInputStream = new FileInputStream("/proc/" + pid + "/cmdline");
            int out = localInputStream.read();
            // Bytes are appended one at a time and cast straight to char, with no charset
            // decoding; a read error keeps whatever was collected before it.
            for (int si = out; ; si = out){
                if (si < 0)
                    break;
                ps.append((char)si);
                out = localInputStream.read();
            }
        }
        catch (Exception e) { //ignore me
        }finally {
            try {
                localInputStream.close();
            } catch (Exception e1) {

            }
        }
        return ps.indexOf(":",0) != -1;
    }


    /**
     * detect CyanogenMod
     */
    public static boolean isCyanogenMod(){
        return getprop("ro.cm.version").length() > 0;
    }

    /**
     * detect MIUI
     */
    public static boolean isMIUI(){
        return getprop("ro.miui.ui.version.code").length() > 0;
    }

    /**
     * Elements that are not Integer are skipped, so max(3, "x", 7L, 5) returns 5; with no Integer
     * at all the result is Integer.MIN_VALUE.
     */
    public static int max(Object ...v){
        int m = Integer.MIN_VALUE;
        for(int i=0;i< v.length;i++){
            if (v[i] instanceof Integer){
                Integer k=(Integer)v[i];
                if (k > m) m = k;
            }
        }
        return m;
    }

    /**
     * Like max, only Integer elements count; with none the result is Integer.MAX_VALUE.
     */
    public static int  min(Object ...v){
        int m = Integer.MAX_VALUE;
        for(int i=0;i< v.length;i++){
            if (v[i] instanceof Integer){
                Integer k=(Integer)v[i];
                if (k < m) m = k;
            }
        }
        return m;
    }

    /**
     * Decodes with the platform default charset; a missing file, an empty file or a read error all
     * give an empty string.
     */
    public static String fileGetLine(File f){
        InputStream fis = null;
        BufferedReader reader=null;
        try {
            fis = new FileInputStream(f.getAbsolutePath());
            reader = new BufferedReader(new InputStreamReader(fis, Charset.defaultCharset()));
            String line = reader.readLine();
            if (line!=null) return line.trim();
        }catch (FileNotFoundException e){

        }catch (IOException e){

        }finally {
            if (reader!=null) try{reader.close();}catch (IOException e){}
            if (fis!=null) try{fis.close();}catch (IOException e){}

        }
        return "";
    }

}
