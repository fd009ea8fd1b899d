package com.selveno.bdlive;

/**
 * Integer resource IDs. The integer itself is read through the resource lookup; the constant here
 * is only its handle.
 */
public final class R$integer {
    public static final int commonMargin = 2131361803;
    public static final int programScrollMargin = 2131361882;
    /**
     * The private constructor keeps this class from being instantiated.
     */
    private R$integer() {}
}
