/*
 * Mutable single-string wrapper, readable via the public field or getter.
 */
package model;

public class UrlHolder {
    public String value;

    public UrlHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
