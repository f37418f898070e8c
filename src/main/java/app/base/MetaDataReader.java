/*
 * Reads a public static field of the app's BuildConfig class by reflection, returning null when
 * the class, field or value is missing.
 */
package app.base;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

public abstract class MetaDataReader {
    public static Object getBuildConfigValue(Context context, String fieldName) {
        try {
            String packageName = null;
            // getIdentifier returns 0 when no build_config_package string resource exists, which
            // leaves the app's own package as the source.
            int id = context.getResources().getIdentifier("build_config_package", "string", context.getPackageName());
            if (id != 0) {
                packageName = context.getString(id);
            }
            Class<?> clazz = null;
            if (packageName != null) {
                clazz = Class.forName(packageName + ".BuildConfig");
            }
            // Fallback used only when no such resource exists; if the resource names a missing
            // class, the catch below returns null instead.
            if (clazz == null) {
                clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            }
            Field field = clazz.getField(fieldName);
            Object value = field.get(null);
            if (value != null)
                return value;

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
        }

        return null;
    }
}
