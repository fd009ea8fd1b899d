/*
 * Mutable single-string wrapper, readable via the public field or getter.
 */
package model;

public class TitleHolder {
    public String value;

    public TitleHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
