/*
 * Holds an empty hook that the API 26 and later notification path calls before building.
 */
package app.notification;

public abstract class BuildCompat {

    public static void ensureNotificationSupport() {
    }
}
