package com.selveno.bdlive;

/**
 * Color resource IDs. They are passed to resource lookups as ints, so the values must match the
 * resources packaged with the app.
 */
public final class R$color {
    public static final int activity_live_type_text = 2131099675;
    public static final int articleText = 2131099680;
    public static final int audio_title = 2131099681;
    public static final int bg_anchor = 2131099686;
    public static final int bg_chart = 2131099687;
    public static final int live_line = 2131099808;
    public static final int name_anchor = 2131100638;
    public static final int program_name_text_color = 2131100662;
    public static final int report_text = 2131100665;
    public static final int text_anchor = 2131100688;
    public static final int text_h_anchor = 2131100689;
    /**
     * The private constructor keeps this class from being instantiated.
     */
    private R$color() {}
}
