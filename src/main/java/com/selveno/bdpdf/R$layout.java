package com.selveno.bdpdf;

/**
 * Generated layout ids; acitvity_pdf is the one PdfActivity loads.
 */
public final class R$layout {
  private R$layout() {}

  public static final int acitvity_pdf = 2131492893;

  public static final int activity_sign = 2131492981;

  public static final int dealing_view = 2131493072;

  public static final int pop_image_view = 2131493396;

  public static final int view_common_title = 2131493482;

  public static final int view_sign = 2131493531;
}
