package resolver;

import primary.AppConfig;
import primary.Parameters;

import ids.ObjectId;

import fallback.FallbackTable;

import secondary.SecondaryTable;
import tertiary.TertiaryTable;
import quaternary.QuaternaryTable;

/**
 * @description : 按顺序查询各个表，直到得到结果
 */
public abstract class NameResolver {
    /**
     * Tables are asked in a fixed order and the first non-null name wins; null when no table knows
     * the key.
     */
    public static String resolveName(ObjectId key) {
        String name = AppConfig.getName(key);
        if (name == null) {
            name = SecondaryTable.getName(key);
            if (name == null) {
                name = TertiaryTable.getName(key);
            }
            // Reached only after the secondary lookup missed, so the tertiary result is checked
            // again before falling to the quaternary table.
            if (name == null) {
                name = QuaternaryTable.getName(key);
            }
        }
        return name;
    }

    /**
     * Same lookup order as resolveName, returning the first non-null Parameters or null.
     */
    public static Parameters resolveLoader(ObjectId key) {
        Parameters loader = AppConfig.getParameters(key);
        if (loader == null) {
            loader = SecondaryTable.getParameters(key);
            if (loader == null) {
                loader = TertiaryTable.getParameters(key);
            }
            if (loader == null) {
                loader = QuaternaryTable.getParameters(key);
            }
        }
        return loader;
    }

    /**
     * Reverse lookup tries one more source than the other two: FallbackTable is consulted last and
     * only when every other table returned null.
     */
    public static ObjectId resolveKey(String name) {
        ObjectId key = AppConfig.getId(name);
        if (key == null) {
            key = SecondaryTable.getId(name);
            if (key == null) {
                key = TertiaryTable.getId(name);
            }
            if (key == null) {
                key = QuaternaryTable.getId(name);
            }
            if (key == null) {
                key = FallbackTable.getId(name);
            }
        }
        return key;
    }
}
