/*
 * Draws an input field's text as up to three lines, wrapped to the width left inside the left and
 * right padding, and reports a preferred height two font lines taller than the one-line field's.
 */
package unnamed;

import java.util.Vector;

/**
 * An InputField shown as three wrapped lines.
 */
public final class TextInputArea extends InputField {
    private static final int ROWS = 3;

    public TextInputArea(String text, int maxSize) {
        super(text, maxSize);
    }

    final void drawText(DrawContext context) {
        int line = DrawContext.getFont().getHeight();
        Vector lines = ThemeManager.wrap(getText(), getWidth() - getStyle().getPadding(1) - getStyle().getPadding(3));
        // Lines past the third are dropped; each row sits one font height below the previous one,
        // starting at the top padding.
        for (int i = 0; i < lines.size() && i < ROWS; i++) {
            context.drawString((String) lines.elementAt(i), getStyle().getPadding(1), getStyle().getPadding(0) + i * line);
        }
    }

    protected final Size calcPreferredSize() {
        Size size = super.calcPreferredSize();
        size.setHeight(size.getHeight() + (ROWS - 1) * DrawContext.getFont().getHeight());
        return size;
    }
}
