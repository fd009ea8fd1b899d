package com.selveno.bdplayer;

/**
 * Dimension resource ids; generated, not edited by hand.
 */
public final class R$dimen {
  public static final int audio_player_bg_corner = 2131165269;

  private R$dimen() {}
}
