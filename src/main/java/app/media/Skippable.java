/*
 * Declares one no-argument skip method that implementing classes supply.
 */
package app.media;

public interface Skippable {
    void skip();
}
