/*
 * Wraps one private SharedPreferences file, config_data. put and get pick the typed setter or
 * getter from the runtime type of the value or default, and writes go through
 * SharedPreferencesCompat, which prefers the asynchronous apply. The identifier record sits under
 * the key buvid as JSON with curBuvid and oldBuvid: putBuvid shifts the previous current value
 * into oldBuvid, and getBuvid reads it back or falls back to ExternalStorageCache, then
 * BuvidV2Helper.
 */
package com.base.commonlib.buvid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

public class SPUtils {
    /**
     * 保存在手机里面的文件名
     */
    private static final String FILE_NAME = "config_data";
    public static final String PREFS_KEY_BUVID = "buvid";

    /**
     * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
     */
    public static void put(Context context, String key, Object object) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Types other than the five handled are stored as their toString text; a null object
        // matches no branch and throws at toString.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }

        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        // The default's type selects the getter, so the stored value must share that type or
        // SharedPreferences throws ClassCastException; a null or unsupported default returns null
        // without reading.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return null;
    }

    /**
     * 移除某个key值已经对应的值
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // As with put, the removal goes through SharedPreferencesCompat, so it may reach disk
        // after this method returns.
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否已经存在
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     *
     */
    private static class SharedPreferencesCompat {
        /**
         * Resolved once when the nested class loads; null means apply was not found and each write
         * uses commit.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         */
        static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply updates memory at once and disk in the background; if reflection
                    // fails, control falls through to the synchronous commit below.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }

    public static void putBuvid(Context context, String newBuvid) {
        // All failures are swallowed, so the call never throws and may write nothing.
        try {
            PersistEnv savedEnv = new PersistEnv();
            PersistEnv oldEnv = null;
            // Only curBuvid is taken from the stored JSON; unparsable JSON leaves oldEnv with a
            // null curBuvid, which counts as no previous value.
            String oldJson = (String) SPUtils.get(context, PREFS_KEY_BUVID, "");
            if (!TextUtils.isEmpty(oldJson)) {
                try {
                    oldEnv = new PersistEnv();
                    oldEnv.curBuvid = new JSONObject(oldJson).optString("curBuvid");
                } catch (Throwable ignored) {
                }
            }
            // Example: stored curBuvid A and newBuvid B save oldBuvid A and curBuvid B; with
            // nothing stored or an empty curBuvid, both fields become B.
            if (oldEnv != null) {
                if (!TextUtils.isEmpty(oldEnv.curBuvid)) {
                    savedEnv.oldBuvid = oldEnv.curBuvid;
                } else {
                    savedEnv.oldBuvid = newBuvid;
                }
            } else {
                savedEnv.oldBuvid = newBuvid;
            }
            savedEnv.curBuvid = newBuvid;

            String json = getPersistEnv(savedEnv);
            if (!TextUtils.isEmpty(json)) {
                SPUtils.put(context, PREFS_KEY_BUVID, json);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * org.json drops a key whose value is null, so a null buvid yields fewer keys; the empty
     * string returns only when persistEnv is null or serialization fails.
     */
    private static String getPersistEnv(PersistEnv persistEnv) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (persistEnv != null) {
                jsonObject.put("oldBuvid", persistEnv.oldBuvid);
                jsonObject.put("curBuvid", persistEnv.curBuvid);
                return jsonObject.toString();
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    public static PersistEnv getBuvid(Context context) {
        PersistEnv persistEnv = new PersistEnv();
        try {
            String str = (String) SPUtils.get(context, PREFS_KEY_BUVID, "");
            // With no stored record the external cache is tried first, then BuvidV2Helper; a hit
            // fills both fields with the same value.
            if(TextUtils.isEmpty(str)){
                //尝试从External获取
                String extBuvid = ExternalStorageCache.getBuvid();
                if(!TextUtils.isEmpty(extBuvid)){
                    persistEnv = new PersistEnv();
                    persistEnv.curBuvid = extBuvid;
                    persistEnv.oldBuvid = extBuvid;
                    return persistEnv;
                }else{
                    extBuvid = BuvidV2Helper.getInstance().getBuvidV2(context);
                    if(!TextUtils.isEmpty(extBuvid)){
                        persistEnv = new PersistEnv();
                        persistEnv.curBuvid = extBuvid;
                        persistEnv.oldBuvid = extBuvid;
                        return persistEnv;
                    }
                }
            }

            // Reached with an empty string when both fallbacks miss; the parse then throws and the
            // fresh PersistEnv returns with null fields. optString gives an empty string for a
            // missing key.
            JSONObject jsonObject = new JSONObject(str);
            persistEnv.curBuvid = jsonObject.optString("curBuvid");
            persistEnv.oldBuvid = jsonObject.optString("oldBuvid");
        } catch (Throwable ignored) {
        }
        return persistEnv;
    }

}
