/*
 * Mutable single-string wrapper, readable via the public field or getter.
 */
package model;

public class IdHolder {
    public String value;

    public IdHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
