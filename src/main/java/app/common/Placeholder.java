/*
 * Abstract class with no members, so it cannot be instantiated itself.
 */
package app.common;

public abstract class Placeholder {}
