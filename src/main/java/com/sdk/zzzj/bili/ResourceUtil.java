/*
 * Looks up resource IDs of the app's own package by type and name, using Resources.getIdentifier
 * for most types and reflection on the generated R$styleable class for styleables. Each lookup
 * returns 0 for a null context. getIdentifier also returns 0 for an unknown name, so callers
 * cannot tell the two cases apart. getString builds on getStringId and turns 0 into an empty
 * string.
 */
package com.sdk.zzzj.bili;

import android.content.Context;

/**
 * 获取资源Id
 */
public class ResourceUtil {
    /**
     * getLayoutId returns this for a null context; the other lookups write the same 0 as a
     * literal.
     */
    private static final int DEFAULT_RES_VALUE = 0;

    /**
     * 获取布局文件资源
     *
     * @param context 上下文
     * @param resName 资源名称
     * @return 资源ID
     */
    public static int getLayoutId(Context context, String resName) {
        if (context == null) {
            return DEFAULT_RES_VALUE;
        }
        // Searches only the package of the given context, so a resource defined under another
        // package name is not found. For example, resName "main" resolves layout/main of that
        // package.
        return context.getResources().getIdentifier(resName, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String resName) {
        if (context != null) {
            return context.getResources().getIdentifier(resName, "string", context.getPackageName());
        } else {
            return 0;
        }
    }

    /**
     * The text of the string resource, or "" when there is none.
     */
    public static String getString(Context context, String resName) {
        int id = getStringId(context, resName);
        // Checking the id first also covers a null context: getStringId returns 0 then, so
        // context.getString is never reached.
        return id == 0 ? "" : context.getString(id);
    }

    public static int getDrawableId(Context context, String resName) {
        if (context != null) {
            return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        } else {
            return 0;
        }
    }

    public static int getStyleId(Context context, String resName) {
        if (context != null) {
            return context.getResources().getIdentifier(resName, "style", context.getPackageName());
        } else {
            return 0;
        }
    }

    /**
     * Styleables are not in the resource table, so the value is read from the generated R class:
     * an int[] for a styleable, an Integer for one of its attribute indexes, or 0 when none is found.
     */
    public static Object getStyleableId(Context context, String resName) {
        if (context != null) {
            try {
                // get(null) works because the fields of R classes are static. Any reflection
                // failure, such as a missing class or field, falls to the catch and yields a boxed
                // Integer 0.
                return Class.forName(context.getPackageName() + ".R$styleable").getField(resName).get(null);
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public static int getAnimId(Context context, String resName) {
        if (context != null) {
            return context.getResources().getIdentifier(resName, "anim", context.getPackageName());
        } else {
            return 0;
        }
    }

    public static int getId(Context context, String resName) {
        if (context != null) {
            return context.getResources().getIdentifier(resName, "id", context.getPackageName());
        } else {
            return 0;
        }
    }

    public static int getColorId(Context context, String resName) {
        if (context != null) {
            return context.getResources().getIdentifier(resName, "color", context.getPackageName());
        } else {
            return 0;
        }
    }

    public static int getDimenId(Context context, String resName) {
        if (context != null) {
            return context.getResources().getIdentifier(resName, "dimen", context.getPackageName());
        } else {
            return 0;
        }
    }

    public static int getAttrId(Context context, String resName) {
        if (context != null) {
            return context.getResources().getIdentifier(resName, "attr", context.getPackageName());
        } else {
            return 0;
        }
    }
}
