/*
 * Pairs a text string with an on/off flag; both are public, mutable fields with read-only getters.
 */
package model;

public class TextToggle {
    public boolean enabled;
    public String text;

    public TextToggle(boolean enabled, String text) {
        this.enabled = enabled;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
