/*
 * Lets a view respond to a tab index sent through the registry's tab listener.
 */
package ui.builder;

public interface Selectable {
    void select(int tabIndex);
}
