/*
 * Provides reflection helpers, through one lazily created instance, for request model objects.
 * checkIntegrity validates fields marked with NeedField. catRequestParams and params2BodyMap turn
 * fields marked with RequestParamsField into a query string or a map by calling their getters.
 * copyParentObject copies values through matching getter and setter pairs, and readAssets returns
 * the first line of an asset file. Reflection failures are printed and the affected field is
 * skipped, so these methods return partial results rather than throwing.
 */
package com.gs.android.dc.utils;

import android.content.Context;
import android.text.TextUtils;

import com.gs.android.dc.domain.interfaces.NeedField;
import com.gs.android.dc.domain.interfaces.RequestParamsField;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class CommonTools {
    private volatile static CommonTools instance;
    private CommonTools() {
    }

    /**
     * Double-checked locking on a volatile field, so every caller gets the same instance.
     */
    public static CommonTools getInstance() {
        if (instance == null) {
            synchronized (CommonTools.class) {
                if (instance == null) {
                    instance = new CommonTools();
                }
            }
        }
        return instance;
    }
    /******************************************************** check necessary fields *******************************************************************/
    /**
     * check if requests' necessary field is empty
     * @param object
     * @return 检查通过：返回""
     *         检查不通过：返回提示该字段为空的信息
     */
    public String checkIntegrity(Object object) {
        Objects.requireNonNull(object, "The passed object is null");

        Class<?> clazz = object.getClass();
        // getDeclaredFields covers only the object's own class and not its superclasses, and its
        // order is not fixed, so which failing field is reported first is not guaranteed.
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.isAnnotationPresent(NeedField.class)) {
                Annotation annotation = field.getAnnotation(NeedField.class);
                try {
                    // The annotation value selects the check: 1 requires a non-null value, 2 also
                    // requires a non-empty toString(), and any other value checks nothing. The
                    // field is read directly, not through a getter; e.g. a null field appId marked
                    // 2 returns "appId field cannot be null".
                    int isNeed = (int) NeedField.class.getMethod("isNeed").invoke(annotation);
                    switch (isNeed) {
                        case 1:
                            if (field.get(object)==null) {
                                return field.getName() + " field cannot be null";
                            }
                            break;
                        case 2:
                            if (field.get(object)==null) {
                                return field.getName() + " field cannot be null";
                            }
                            if (TextUtils.isEmpty(field.get(object).toString())) {
                                return field.getName() + " field cannot be empty";
                            }
                            break;
                    }
                } catch (Exception e) {
                    // A reflection failure skips the field, so it counts as passing.
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /*************************************************** concatenate request field **********************************************************************************/
    /**
     * concatename requests' field
     * @param object
     * @return string concatenated successfully
     */
    public String catRequestParams(Object object) {

        StringBuilder catParams = new StringBuilder();
        Objects.requireNonNull(object, "The passed object is null");
        Class<?> clazz = object.getClass();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.isAnnotationPresent(RequestParamsField.class)) {
                Annotation annotation = field.getAnnotation(RequestParamsField.class);
                try {
                    boolean isNeed = (boolean) RequestParamsField.class.getMethod("isParams").invoke(annotation);
                    if (isNeed) {
                        String filedName = field.getName();
                        // The getter name comes from the field name with its first letter
                        // upper-cased, e.g. gameId becomes getGameId; without a public getter the
                        // exception is caught and the field is left out.
                        String getMethod = "get" + filedName.substring(0, 1).toUpperCase(Locale.getDefault()) + filedName.substring(1);
                        Object objVal = object.getClass().getMethod(getMethod).invoke(object);
                        // The single-argument URLEncoder.encode uses the platform default
                        // encoding; a null value throws at toString(), which is caught, so that
                        // field is omitted. E.g. a=1 and b="x y" build "a=1&b=x+y&" before
                        // trimming.
                        catParams.append(filedName).append('=').append(URLEncoder.encode(objVal.toString())).append('&');
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Drops the trailing '&'; an object with no matching fields yields "".
        if (catParams.length()>0) {
            catParams.delete(catParams.length()-1, catParams.length());
        }
        return catParams.toString();
    }

    /***************************************************** concatenate request parameters for post *********************/
    /**
     * concatename requests' field with post body
     * @param object
     * @return string concatenated successfully
     */
    public Map<String, String> params2BodyMap(Object object){
        Objects.requireNonNull(object, "The passed object is null");
        Map<String, String> catParams = new HashMap<>();
        Class<?> clazz = object.getClass();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.isAnnotationPresent(RequestParamsField.class)) {
                Annotation annotation = field.getAnnotation(RequestParamsField.class);
                try {
                    boolean isNeed = (boolean) RequestParamsField.class.getMethod("isParams").invoke(annotation);
                    if (isNeed) {
                        String filedName = field.getName();
                        String getMethod = "get" + filedName.substring(0, 1).toUpperCase(Locale.getDefault()) + filedName.substring(1);
                        Object objVal = object.getClass().getMethod(getMethod).invoke(object);
                        // Unlike catRequestParams, values are not URL-encoded and a null becomes
                        // the string "null" instead of being dropped; the HashMap does not keep
                        // field order.
                        catParams.put(filedName, String.valueOf(objVal));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return catParams;
    }

    /*************************************************** copy parent object value ************************/
    /**
     * copy a object which including same filed with parent object's field
     * @param dstObject is the destination object which including same field
     * @param srcObject is the correct parent object<br>dstObject's field will match srcObject's field
     */
    public void copyParentObject(Object dstObject, Object srcObject) {
        if (dstObject==null || srcObject==null) throw new NullPointerException("The parameter cannot be empty");

        Class<?> fClass = srcObject.getClass();
        Field[] fields = fClass.getDeclaredFields();
        for (Field field: fields) {
            // Synthetic fields have no getter and setter pair, so they are skipped.
            if (field.isSynthetic()) {
                continue;
            }
            String filedName = field.getName();
            String getMethod = "get" + filedName.substring(0, 1).toUpperCase(Locale.getDefault()) + filedName.substring(1);
            // Each field declared on the source's class is copied by calling getX on the source
            // and setX on the destination, which may be a different class; e.g. field name calls
            // getName() then setName(String).
            String setMethod = "set" + filedName.substring(0, 1).toUpperCase(Locale.getDefault()) + filedName.substring(1);
            try {
                Object param = srcObject.getClass().getMethod(getMethod).invoke(srcObject);
                // The setter is looked up with the exact declared field type, so a setter taking a
                // supertype does not match; any failing pair is printed and that destination field
                // keeps its value.
                dstObject.getClass().getMethod(setMethod, field.getType()).invoke(dstObject, param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /******************************************************** get assets ****************************************************************************/
    /**
     * read the first line of an assets file
     * @param context
     * @param fileName
     */
    public String readAssets(Context context, String fileName) {
        String result = "";
        try {
            InputStream in = context.getAssets().open(fileName);
            InputStreamReader isr = new InputStreamReader(in, Charset.defaultCharset());
            BufferedReader bufReader = new BufferedReader(isr);
            String line = bufReader.readLine();
            // Only the first line is returned; an empty file, a missing asset or any read error
            // yields "".
            result = line==null?result:line;
            isr.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
