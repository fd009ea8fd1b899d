package com.selveno.bdbottomtab;

public final class R {
    private R() {
    }

    public static final class attr {
      public static final int civ_background_color = 0x7f0400ff;

      public static final int civ_border_color = 0x7f040100;

      public static final int civ_border_overlay = 0x7f040101;

      public static final int civ_border_width = 0x7f040102;

      private attr() {}
    }

    public static final class color {
      public static final int default_bottom_tab = 0x7f060040;

      private color() {}
    }

    public static final class dimen {
      public static final int font_size_12sp = 0x7f07010d;

      private dimen() {}
    }

    public static final class drawable {
      public static final int bottom_tab_bg = 0x7f0800b6;

      public static final int bottom_tab_bg_low = 0x7f0800b7;

      public static final int bottom_tab_center_up_bg = 0x7f0800b8;

      public static final int bottom_tab_circle_bg = 0x7f0800b9;

      public static final int up_back = 0x7f08024f;

      private drawable() {}
    }

    public static final class id {
      public static final int normal_container = 0x7f090431;

      public static final int tab_anim = 0x7f09061a;

      public static final int tab_image = 0x7f09061b;

      public static final int tab_image_big = 0x7f09061c;

      public static final int tab_text = 0x7f09061d;

      private id() {}
    }

    public static final class layout {
      public static final int bottom_tab_anim = 0x7f0c00a7;

      public static final int bottom_tab_anim_up = 0x7f0c00a8;

      public static final int bottom_tab_big_image = 0x7f0c00a9;

      public static final int bottom_tab_big_image_change = 0x7f0c00aa;

      public static final int bottom_tab_big_image_change_up = 0x7f0c00ab;

      public static final int bottom_tab_big_image_up = 0x7f0c00ac;

      public static final int bottom_tab_normal = 0x7f0c00ad;

      public static final int bottom_tab_normal_up = 0x7f0c00ae;

      private layout() {}
    }

    public static final class styleable {
      public static final int[] CircleImageViewB = { 0x7f0400ff, 0x7f040100, 0x7f040101, 0x7f040102 };

      public static final int CircleImageViewB_civ_background_color = 0;

      public static final int CircleImageViewB_civ_border_color = 1;

      public static final int CircleImageViewB_civ_border_overlay = 2;

      public static final int CircleImageViewB_civ_border_width = 3;

      private styleable() {}
    }
}
