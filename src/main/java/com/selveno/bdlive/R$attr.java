package com.selveno.bdlive;

/**
 * Holds only static int constants, so it is used as a holder of resource IDs and never as an
 * object type.
 */
public final class R$attr {
    /**
     * The same value appears as the only entry of R$styleable.LiveViewTitle, so the two must stay
     * equal.
     */
    public static final int lvt_text = 2130969536;
    /**
     * The private constructor prevents creating instances of this constant holder.
     */
    private R$attr() {}
}
