package com.selveno.bdviews.codeinput;

/**
 * Listener a screen can hand to MessageCodeInputView.setListener; the view does not call it yet.
 */
public interface CodeInputListener {
}
