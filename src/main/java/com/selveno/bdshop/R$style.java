package com.selveno.bdshop;

/**
 * Style resource ids for shop checkboxes and dialogs, assigned at build time.
 */
public final class R$style {
    public static final int CustomCheckboxTheme = 2131886397;
    public static final int CustomCheckboxThemeRed = 2131886398;
    public static final int MyDialogStyle = 2131886434;

    private R$style() {
    }
}
