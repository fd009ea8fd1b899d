package app.text;

/**
 * Supplies a piece of text on request through getText().
 */
public interface TextProvider {

    /**
     * 加载文字
     */
    String getText();
}
