package com.selveno.bdadvertise;

/**
 * Resource ids for dimension values; the names are used as they stand and the numbers must match
 * the generated resource table.
 */
public final class R$dimen {

    /**
     * Plain int constants, so they are inlined into callers at compile time.
     */
    public static final int dp13 = 2131165351;
    public static final int dp250 = 2131165378;
    public static final int dp260 = 2131165379;
    public static final int dp28 = 2131165382;
    public static final int dp290 = 2131165384;
    public static final int dp335 = 2131165392;
    public static final int dp478 = 2131165405;
    public static final int dp555 = 2131165414;

    private R$dimen() {
    }
}
