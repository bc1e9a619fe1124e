/*
 * Reads a named field declared on the object's own class via reflection; any failure, including a
 * non-String value, yields an empty string.
 */
package com.gs.android.base.utils

object ReflectUtils {
    fun getFieldValueByFieldName(fieldName: String, ob: Any): String {
        var fieldValue = ""
        try {
            val field = ob.javaClass.getDeclaredField(fieldName)
            field.isAccessible = true
            fieldValue = field[ob] as String
        } catch (e: Exception) {
            // 取值失败时返回空串
        }
        return fieldValue
    }
}
