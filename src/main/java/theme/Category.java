/*
 * Enum with three constants and no fields or methods.
 */
package theme;

public enum Category {
    ATTR,
    RES,
    NET
}
