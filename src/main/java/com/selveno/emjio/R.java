package com.selveno.emjio;

public final class R {
    private R() {
    }

    /**
     * Attribute ids for this library's styleable attributes. The values must match the packaged
     * resource table.
     */
    public static final class attr {
      public static final int deleteIcon = 0x7f0401de;

      public static final int emojiIndicator = 0x7f040219;

      public static final int emojiIndicatorHover = 0x7f04021a;

      public static final int emojiconAlignment = 0x7f04021b;

      public static final int emojiconSize = 0x7f04021c;

      public static final int emojiconTextLength = 0x7f04021d;

      public static final int emojiconTextStart = 0x7f04021e;

      public static final int emojiconUseSystemDefault = 0x7f04021f;

      private attr() {}
    }

    /**
     * Drawable ids; the values must match the packaged resource table.
     */
    public static final class drawable {
      public static final int outline_backspace_24 = 0x7f0801e1;

      private drawable() {}
    }

    /**
     * View ids referenced from this library's layouts.
     */
    public static final class id {
      public static final int baseline = 0x7f0900d6;

      public static final int bottom = 0x7f0900e5;

      public static final int delete = 0x7f0901dc;

      public static final int indicator = 0x7f09030d;

      public static final int view_pager = 0x7f0906f2;

      private id() {}
    }

    /**
     * Layout ids; the value must match the packaged resource table.
     */
    public static final class layout {
      public static final int input_emoji_board = 0x7f0c0185;

      private layout() {}
    }

    /**
     * Mipmap image ids. Ids of the u-prefixed entries are the values to put into EmojiGridAdapter
     * items, since each one is passed straight to setImageResource.
     */
    public static final class mipmap {
      /**
       * Ids for the delete key and the page indicator images, normal and hover.
       */
      public static final int input_emoji_delete = 0x7f0e00b5;

      public static final int input_emoji_indicator = 0x7f0e00b6;

      public static final int input_emoji_indicator_hover = 0x7f0e00b7;

      /**
       * The u-prefixed ids run consecutively from 0x7f0e019a to 0x7f0e021d, in the same order as the
       * names are sorted here. For example, u1f004 is 0x7f0e019a and u1f12 is the next id, 0x7f0e019b.
       * Code that stores these ids must not assume they stay the same after resources are added or
       * removed, because every later id in the block shifts.
       */
      public static final int u1f004 = 0x7f0e019a;

      public static final int u1f12 = 0x7f0e019b;

      public static final int u1f30f = 0x7f0e019c;

      public static final int u1f319 = 0x7f0e019d;

      public static final int u1f332 = 0x7f0e019e;

      public static final int u1f339 = 0x7f0e019f;

      public static final int u1f33b = 0x7f0e01a0;

      public static final int u1f349 = 0x7f0e01a1;

      public static final int u1f356 = 0x7f0e01a2;

      public static final int u1f35a = 0x7f0e01a3;

      public static final int u1f366 = 0x7f0e01a4;

      public static final int u1f36b = 0x7f0e01a5;

      public static final int u1f377 = 0x7f0e01a6;

      public static final int u1f37b = 0x7f0e01a7;

      public static final int u1f381 = 0x7f0e01a8;

      public static final int u1f382 = 0x7f0e01a9;

      public static final int u1f384 = 0x7f0e01aa;

      public static final int u1f389 = 0x7f0e01ab;

      public static final int u1f393 = 0x7f0e01ac;

      public static final int u1f3a4 = 0x7f0e01ad;

      public static final int u1f3b2 = 0x7f0e01ae;

      public static final int u1f3b5 = 0x7f0e01af;

      public static final int u1f3c0 = 0x7f0e01b0;

      public static final int u1f3c2 = 0x7f0e01b1;

      public static final int u1f3e1 = 0x7f0e01b2;

      public static final int u1f434 = 0x7f0e01b3;

      public static final int u1f436 = 0x7f0e01b4;

      public static final int u1f437 = 0x7f0e01b5;

      public static final int u1f44a = 0x7f0e01b6;

      public static final int u1f44c = 0x7f0e01b7;

      public static final int u1f44d = 0x7f0e01b8;

      public static final int u1f44e = 0x7f0e01b9;

      public static final int u1f44f = 0x7f0e01ba;

      public static final int u1f451 = 0x7f0e01bb;

      public static final int u1f46a = 0x7f0e01bc;

      public static final int u1f46b = 0x7f0e01bd;

      public static final int u1f47b = 0x7f0e01be;

      public static final int u1f47c = 0x7f0e01bf;

      public static final int u1f47d = 0x7f0e01c0;

      public static final int u1f47f = 0x7f0e01c1;

      public static final int u1f484 = 0x7f0e01c2;

      public static final int u1f48a = 0x7f0e01c3;

      public static final int u1f48b = 0x7f0e01c4;

      public static final int u1f48d = 0x7f0e01c5;

      public static final int u1f494 = 0x7f0e01c6;

      public static final int u1f4a1 = 0x7f0e01c7;

      public static final int u1f4a2 = 0x7f0e01c8;

      public static final int u1f4a3 = 0x7f0e01c9;

      public static final int u1f4a4 = 0x7f0e01ca;

      public static final int u1f4a9 = 0x7f0e01cb;

      public static final int u1f4aa = 0x7f0e01cc;

      public static final int u1f4b0 = 0x7f0e01cd;

      public static final int u1f4da = 0x7f0e01ce;

      public static final int u1f4de = 0x7f0e01cf;

      public static final int u1f4e2 = 0x7f0e01d0;

      public static final int u1f525 = 0x7f0e01d1;

      public static final int u1f52b = 0x7f0e01d2;

      public static final int u1f556 = 0x7f0e01d3;

      /**
       * Entries from u1f600 to u1f637 are not contiguous by name, since some names are skipped, but
       * their ids still increase by one per entry.
       */
      public static final int u1f600 = 0x7f0e01d4;

      public static final int u1f601 = 0x7f0e01d5;

      public static final int u1f602 = 0x7f0e01d6;

      public static final int u1f603 = 0x7f0e01d7;

      public static final int u1f605 = 0x7f0e01d8;

      public static final int u1f606 = 0x7f0e01d9;

      public static final int u1f607 = 0x7f0e01da;

      public static final int u1f608 = 0x7f0e01db;

      public static final int u1f609 = 0x7f0e01dc;

      public static final int u1f60a = 0x7f0e01dd;

      public static final int u1f60b = 0x7f0e01de;

      public static final int u1f60c = 0x7f0e01df;

      public static final int u1f60d = 0x7f0e01e0;

      public static final int u1f60e = 0x7f0e01e1;

      public static final int u1f60f = 0x7f0e01e2;

      public static final int u1f611 = 0x7f0e01e3;

      public static final int u1f613 = 0x7f0e01e4;

      public static final int u1f614 = 0x7f0e01e5;

      public static final int u1f615 = 0x7f0e01e6;

      public static final int u1f616 = 0x7f0e01e7;

      public static final int u1f618 = 0x7f0e01e8;

      public static final int u1f61a = 0x7f0e01e9;

      public static final int u1f61c = 0x7f0e01ea;

      public static final int u1f61d = 0x7f0e01eb;

      public static final int u1f61e = 0x7f0e01ec;

      public static final int u1f61f = 0x7f0e01ed;

      public static final int u1f621 = 0x7f0e01ee;

      public static final int u1f622 = 0x7f0e01ef;

      public static final int u1f623 = 0x7f0e01f0;

      public static final int u1f624 = 0x7f0e01f1;

      public static final int u1f628 = 0x7f0e01f2;

      public static final int u1f629 = 0x7f0e01f3;

      public static final int u1f62a = 0x7f0e01f4;

      public static final int u1f62b = 0x7f0e01f5;

      public static final int u1f62c = 0x7f0e01f6;

      public static final int u1f62d = 0x7f0e01f7;

      public static final int u1f62e = 0x7f0e01f8;

      public static final int u1f62f = 0x7f0e01f9;

      public static final int u1f630 = 0x7f0e01fa;

      public static final int u1f631 = 0x7f0e01fb;

      public static final int u1f632 = 0x7f0e01fc;

      public static final int u1f633 = 0x7f0e01fd;

      public static final int u1f634 = 0x7f0e01fe;

      public static final int u1f635 = 0x7f0e01ff;

      public static final int u1f636 = 0x7f0e0200;

      public static final int u1f637 = 0x7f0e0201;

      public static final int u1f648 = 0x7f0e0202;

      public static final int u1f649 = 0x7f0e0203;

      public static final int u1f64a = 0x7f0e0204;

      public static final int u1f64f = 0x7f0e0205;

      public static final int u1f680 = 0x7f0e0206;

      public static final int u1f6ab = 0x7f0e0207;

      public static final int u1f6b2 = 0x7f0e0208;

      public static final int u1f6bf = 0x7f0e0209;

      public static final int u1f91d = 0x7f0e020a;

      /**
       * The four-digit names come after the five-digit ones, so ordering here is by name string, not
       * by numeric value.
       */
      public static final int u23f0 = 0x7f0e020b;

      public static final int u23f3 = 0x7f0e020c;

      public static final int u2600 = 0x7f0e020d;

      public static final int u2601 = 0x7f0e020e;

      public static final int u2614 = 0x7f0e020f;

      public static final int u2615 = 0x7f0e0210;

      public static final int u261d = 0x7f0e0211;

      public static final int u263a = 0x7f0e0212;

      public static final int u26a1 = 0x7f0e0213;

      public static final int u26bd = 0x7f0e0214;

      public static final int u26c4 = 0x7f0e0215;

      public static final int u26c5 = 0x7f0e0216;

      public static final int u270a = 0x7f0e0217;

      public static final int u270b = 0x7f0e0218;

      public static final int u270c = 0x7f0e0219;

      public static final int u270f = 0x7f0e021a;

      public static final int u2744 = 0x7f0e021b;

      public static final int u2764 = 0x7f0e021c;

      public static final int u2b50 = 0x7f0e021d;

      private mipmap() {}
    }

    /**
     * String resource ids.
     */
    public static final class string {
      public static final int app_name = 0x7f11001e;

      private string() {}
    }

    /**
     * Attribute arrays and indexes for reading styled attributes; each index is a position in its
     * array, not an attribute id.
     */
    public static final class styleable {
      /**
       * Order matters: element 0 is deleteIcon, 1 is emojiIndicator and 2 is emojiIndicatorHover,
       * matching the EmojiBoard_ index constants below.
       */
      public static final int[] EmojiBoard = { 0x7f0401de, 0x7f040219, 0x7f04021a };

      public static final int EmojiBoard_deleteIcon = 0x00000000;

      public static final int EmojiBoard_emojiIndicator = 0x00000001;

      public static final int EmojiBoard_emojiIndicatorHover = 0x00000002;

      /**
       * The five ids match the Emojicon_ indexes 0 to 4 in order, so reordering the array without
       * changing the indexes would read the wrong attributes.
       */
      public static final int[] Emojicon = { 0x7f04021b, 0x7f04021c, 0x7f04021d, 0x7f04021e, 0x7f04021f };

      public static final int Emojicon_emojiconAlignment = 0x00000000;

      public static final int Emojicon_emojiconSize = 0x00000001;

      public static final int Emojicon_emojiconTextLength = 0x00000002;

      public static final int Emojicon_emojiconTextStart = 0x00000003;

      public static final int Emojicon_emojiconUseSystemDefault = 0x00000004;

      private styleable() {}
    }
}
