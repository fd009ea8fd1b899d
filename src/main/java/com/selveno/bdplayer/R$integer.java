package com.selveno.bdplayer;

/**
 * Integer resource ids; the stored int is the resource id, not the integer value itself.
 */
public final class R$integer {
  public static final int audio_width_body = 2131361796;

  public static final int audio_width_btn = 2131361797;

  public static final int audio_width_margin = 2131361798;

  public static final int audio_width_pic = 2131361799;

  private R$integer() {}
}
