/*
 * A single-method callback: complete() takes no arguments and returns nothing.
 */
package listener;

public interface CompleteCallback {
    void complete();
}
