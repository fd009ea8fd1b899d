package com.selveno.bdlive;

/**
 * Style resource IDs.
 */
public final class R$style {
    public static final int operation_text_msg_style = 2131887371;
    /**
     * The private constructor keeps this class from being instantiated.
     */
    private R$style() {}
}
