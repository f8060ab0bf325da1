/*
 * Reflection helpers for fields. getElementType picks which generic type argument holds a
 * collection field's element type, then getTypeArgument turns that Type into a Class. It uses the
 * Type directly when it is already a Class, and otherwise cuts a class name out of its string form
 * and loads it. getAllFields walks up the superclass chain, puts inherited fields before declared
 * ones and drops fields whose names contain a decoded marker. Unresolvable cases give null.
 */
package com.huawei.updatesdk.text.lookup;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.common.log.trace.core.TraceLogger;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class Field Tool
 *
 */
public abstract class FieldUtils {

    private static final String TAG = "";

    /**
     * 搜索L接口成员变量的类型
     *
     * @param field 成员变量
     * @return 成员变量类型
     */
    public static Class getElementType(final Field field) {
        int index = -1;
        // Map is tested before List, so a type assignable to both uses argument 1, the Map's value
        // type.
        if (Map.class.isAssignableFrom(field.getType())) {
            index = 1;
        } else if (List.class.isAssignableFrom(field.getType())) {
            index = 0;
        } else {
            // Any field type other than Map or List has no element type here.
            return null;
        }
        return getTypeArgument(field, index);

    }

    /**
     * 搜索L接口成员变量的类型
     *
     * @param field 成员变量
     * @param index 序号 根据序号取出对应的参数类型
     * @return 类型  根据序号取出对应的参数类型
     */
    private static Class getTypeArgument(final Field field, final int index) {

        final Type type = field.getGenericType();
        // A raw field such as a List with no type argument is not a ParameterizedType, so it falls
        // through to null.
        if (type instanceof ParameterizedType) {
            final ParameterizedType pt = (ParameterizedType) type;
            final Type[] types = pt.getActualTypeArguments();
            // The length check keeps the index within the declared arguments.
            if (types != null && types.length > index) {
                try {
                    if (types[index] instanceof Class) {
                        return (Class) types[index];
                    } else {
                        // This branch handles non-Class arguments such as nested parameterized
                        // types. Their string form is cut between two decoded markers.
                        final String typeStr = types[index].toString();
                        int startIndex = typeStr.indexOf(StringDecoder._se_v1("").intern());
                        // If the start marker is missing, the cut starts at 0. If the end marker
                        // is missing, it runs to the end of the string.
                        if (startIndex < 0) {
                            startIndex = 0;
                        }
                        int endIndex = typeStr.indexOf(StringDecoder._se_v1("").intern());
                        if (endIndex < 0) {
                            endIndex = typeStr.length();
                        }
                        final String className = typeStr.substring(startIndex, endIndex);
                        // The extracted name is loaded with Class.forName, and a missing class is
                        // logged as null.
                        return Class.forName(className);
                    }
                } catch (ClassNotFoundException ex) {
                    TraceLogger.logMessage(TAG, StringDecoder._se_v1("").intern() + ex.getMessage());
                }
            }
        }

        return null;
    }

    /**
     * 获取所有的成员变量
     *
     * @param clazz 类
     * @return 成员变量
     */
    public static Field[] getAllFields(final Class clazz) {
        //递归获取所有父类的成员变量
        Field[] slfields = null;
        // The recursion stops once getSuperclass returns null, for example above Object.
        if (clazz.getSuperclass() != null) {
            slfields = getAllFields(clazz.getSuperclass());
        }
        // getDeclaredFields includes private fields but not inherited ones, which is why the
        // superclass results are merged in.
        Field[] fields = clazz.getDeclaredFields();
        if (slfields != null && slfields.length > 0) {
            // Inherited fields come first. With 2 superclass fields and 3 own fields, the
            // superclass fields take slots 0..1 and the own fields take slots 2..4.
            final Field[] result = new Field[fields.length + slfields.length];
            System.arraycopy(slfields, 0, result, 0, slfields.length);
            System.arraycopy(fields, 0, result, slfields.length, fields.length);
            fields = result;
        }
        final List fieldList = new ArrayList();
        for (final Field field : fields) {
            // Only fields whose names do not contain the decoded marker are kept.
            if (field.getName().indexOf(StringDecoder._se_v1("").intern()) < 0) {
                fieldList.add(field);
            }
        }
        // A new array is built only when something was filtered out. Otherwise the merged array is
        // returned as it is.
        if (fieldList.size() != fields.length) {
            fields = new Field[fieldList.size()];
            fieldList.toArray(fields);
        }
        return fields;
    }
}
