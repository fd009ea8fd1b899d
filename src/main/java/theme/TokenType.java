package theme;

/**
 * Token 类型
 */
public enum TokenType {
    /**
     * Values are used by name. Reordering them changes ordinal() values.
     */
    SELECTOR,
    COLOR,
    RES,
    TEXT
}
