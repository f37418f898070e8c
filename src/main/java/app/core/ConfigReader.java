/*
 * Reads an int from a nested map by following a key path, one key per level, and accepts Integer,
 * Double, Float or trimmed numeric String values. getInt throws when the value is missing or
 * cannot be converted, and getIntOrDefault turns that into a default.
 */
package app.core;

import java.util.Map;

/**
 * Helper class for reading values from a nested config map
 */
public abstract class ConfigReader
{
    /**
     * For example, {"Data":{"Interval":30.7}} with path ("Data","Interval") gives 30, since Double
     * and Float are truncated, and " 45 " gives 45.
     */
    public static int getInt(Map config, String... path)
    {
        Object o = getValue(config, path);
        if (o != null)
        {
            if (o instanceof Integer)
            {
                return (Integer) o;
            }
            else
            if (o instanceof Double)
            {
                return ((Double) o).intValue();
            }
            else
            if (o instanceof Float)
            {
                return ((Float) o).intValue();
            }
            else
            if (o instanceof String)
            {
                String str = (String) o;
                try
                {
                    return Integer.parseInt(str.trim());
                } catch (NumberFormatException e)
                {
                    // Not a valid number
                }
            }
        }
        DebugLog.logError("Error, Invalid Integer : " + path[path.length - 1]);
        throw new RuntimeException("Invalid Integer config");
    }

    /**
     * A null or empty map gives null. Every key except the last must lead to another Map,
     * otherwise null is returned; the last key's value is returned whatever its type.
     */
    private static Object getValue(Map config, String... path)
    {
        Object result = config;
        if (config != null && !config.isEmpty())
        {
            int counter = 0;
            for (String category : path)
            {
                result = ((Map) result).get(category);
                counter += 1;

                if (counter == path.length)
                {
                    return result;
                } else
                    if (result == null || !(result instanceof Map))
                {
                    return null;
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Any RuntimeException from getInt, including the invalid-integer one, yields defaultValue.
     */
    public static int getIntOrDefault(Map config, int defaultValue, String... path)
    {
        try
        {
            return getInt(config, path);
        } catch (RuntimeException e)
        {
            return defaultValue;
        }
    }
}
