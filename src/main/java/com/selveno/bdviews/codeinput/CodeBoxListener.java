package com.selveno.bdviews.codeinput;

/**
 * What a SingleCodeEditText box tells its MessageCodeInputView: characters typed or pasted beyond
 * the box's one, a change of its text, and a delete in an empty box (focus goes back).
 */
public interface CodeBoxListener {
    /**
     * position is the index of the box that received the characters.
     */
    void onMultiCharInput(int position, String chars);

    void onInputChanged();

    void moveFocusToPrevious(int position);
}
