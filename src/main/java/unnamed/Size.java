/*
 * A mutable width and height pair: the setters change it in place, so every holder of the same
 * Size sees the change.
 */
package unnamed;

/**
 * Width and height of a widget, in pixels.
 */
public final class Size {
    private int width;
    private int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }
}
