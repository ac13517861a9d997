/*
 * Writes a field by name through reflection. It starts at the object's runtime class and climbs
 * its superclasses, so private fields declared by a parent are reachable. The first class that
 * declares the name wins.
 */
package com.prilelor.plugin.utils;

import java.lang.reflect.Field;

import com.obnetia.framework.util.DcLogUtil;

/**
 * 反射工具
 */
public class DcReflectionUtils {

    /**
     * 设置对象（或其父类中声明）的字段值，私有字段也可设置；找不到字段时只打日志。
     */
    public static void setFieldValue(Object obj, String fieldName, Object value) {
        for (Class<?> clazz = obj.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(obj, value);
                return;
            } catch (NoSuchFieldException e) {
                // 继续在父类中找
            } catch (Exception e) {
                // A field that is found but cannot be set, for example because the value has the
                // wrong type, prints a stack trace and ends the search without logging.
                e.printStackTrace();
                return;
            }
        }
        DcLogUtil.e("DcReflectionUtils", "未找到字段 " + fieldName + " : " + obj.getClass().getName());
    }
}
