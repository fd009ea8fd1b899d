package com.selveno.bdlive;

public final class R$styleable {
    /**
     * Attribute array for the LiveViewTitle view. Its only entry equals R$attr.lvt_text, and its
     * order decides the index constants below.
     */
    public static final int[] LiveViewTitle = {
        2130969536
    };
    /**
     * Index into LiveViewTitle for lvt_text. It is 0 because that attribute is the first and only
     * array entry; adding entries can shift it.
     */
    public static final int LiveViewTitle_lvt_text = 0;
    private R$styleable() {}
}
