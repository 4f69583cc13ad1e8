/*
 * Holds a widget's spacing as four-element arrays, together with its colours and border. The
 * constructor applies one padding value and one margin value to all four sides, and the setters
 * let each side differ afterwards.
 */
package unnamed;

/**
 * Spacing, border and colours of a widget. Padding and margin indices: 0 top, 1 left, 2 bottom,
 * 3 right. A background of -1 is transparent.
 */
public final class Style {
    /**
     * The side index selects the slot; a side outside 0 to 3 throws ArrayIndexOutOfBoundsException
     * in the getters.
     */
    private int[] padding = new int[4];
    private int[] margin = new int[4];
    private Border border;
    private int foreground;
    private int background;
    private int focusColor;

    public Style(int foreground, int background, int focusColor, int padding, int margin, Border border) {
        this.foreground = foreground;
        this.background = background;
        this.focusColor = focusColor;
        // A padding of 2 becomes 2, 2, 2, 2 for top, left, bottom and right.
        setPadding(padding, padding, padding, padding);
        setMargin(margin, margin, margin, margin);
        this.border = border;
    }

    public final int getPadding(int side) {
        return padding[side];
    }

    public final int getMargin(int side) {
        return margin[side];
    }

    public final void setPadding(int top, int left, int bottom, int right) {
        padding[0] = top;
        padding[1] = left;
        padding[2] = bottom;
        padding[3] = right;
    }

    public final void setMargin(int top, int left, int bottom, int right) {
        margin[0] = top;
        margin[1] = left;
        margin[2] = bottom;
        margin[3] = right;
    }

    public final Border getBorder() {
        return border;
    }

    public final void setBorder(Border border) {
        this.border = border;
    }

    public final int getForeground() {
        return foreground;
    }

    public final void setForeground(int foreground) {
        this.foreground = foreground;
    }

    public final int getBackground() {
        return background;
    }

    public final void setBackground(int background) {
        this.background = background;
    }

    /**
     * The focus colour has no setter, so only the constructor sets it.
     */
    public final int getFocusColor() {
        return focusColor;
    }
}
