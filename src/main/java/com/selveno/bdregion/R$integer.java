package com.selveno.bdregion;

/**
 * Generated integer resource IDs; these are resource references, not the integer values
 * themselves.
 */
public final class R$integer {
  public static final int memberArrowMargin = 2131361853;

  public static final int memberArrowSize = 2131361854;

  public static final int memberMargin = 2131361855;

  public static final int memberSize = 2131361856;

  private R$integer() {
  }
}
