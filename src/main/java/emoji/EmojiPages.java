package emoji;

/**
 * Paging of the emoji board: 20 emoji per page (three rows of seven, the last cell is left for
 * the layout's delete key).
 */
public final class EmojiPages {
    /**
     * 3 rows × 7 cells = 21, less one cell for the delete key.
     */
    public static final int PAGE_SIZE = 20;

    private EmojiPages() {
    }

    public static int getPageSize() {
        return PAGE_SIZE;
    }

    public static int getPageCount() {
        // Rounds up, e.g. 45 emoji give (45 + 19) / 20 = 3 pages. An empty set gives 0 pages.
        return (EmojiData.getCount() + PAGE_SIZE - 1) / PAGE_SIZE;
    }
}
