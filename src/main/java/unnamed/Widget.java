package unnamed;

import cn.malizn.dst.Malizn;

/**
 * Base of every on-screen part: bounds relative to the parent, a Style from the ThemeManager, a
 * preferred size, focus and visibility. Screens draw their widgets on the one ViewHandle canvas.
 */
public class Widget {
    private int x, y, width, height;
    private int preferredWidth = -1;
    private Style style;
    private boolean visible = true;
    private boolean focusable = false;
    Panel parent;

    public Widget() {
        style = ThemeManager.getInstance().getStyle(getUIClassName());
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    /**
     * A fixed preferred width, such as a row label's; -1 measures the widget again.
     */
    public final void setPreferredWidth(int width) {
        preferredWidth = width;
    }

    public final int getPreferredWidth() {
        return preferredWidth >= 0 ? preferredWidth : calcPreferredSize().getWidth();
    }

    public final int getPreferredHeight() {
        return calcPreferredSize().getHeight();
    }

    protected Size calcPreferredSize() {
        return new Size(style.getPadding(1) + style.getPadding(3), style.getPadding(0) + style.getPadding(2));
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isFocusable() {
        return focusable;
    }

    public final void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public final boolean isFocused() {
        Screen screen = getScreen();
        return screen != null && Screen.getFocused(screen) == this;
    }

    /**
     * Paints the background (the focus colour when focused) and the border; subclasses paint
     * their content over it.
     */
    public void draw(DrawContext context) {
        int background = isFocused() ? style.getFocusColor() : style.getBackground();
        if (background != -1) {
            context.setColor(background);
            context.fillRect(0, 0, width, height);
        }
        if (style.getBorder() != null) {
            style.getBorder().paint(context, 0, 0, width, height);
        }
    }

    /**
     * A key's game action offered to the widget; true when it was used.
     */
    protected boolean keyPressed(int action) {
        return false;
    }

    /**
     * Runs when the user presses fire on the focused widget.
     */
    protected void activate() {
    }

    /**
     * Takes the text the user entered in the InputDialog.
     */
    protected void onInput(String text) {
    }

    public Screen getScreen() {
        Widget widget = this;
        while (widget != null && !(widget instanceof Screen)) {
            widget = widget.parent;
        }
        return (Screen) widget;
    }

    public final void repaint() {
        if (Malizn.getInstance() != null && Malizn.getInstance().getCanvas() != null) {
            Malizn.getInstance().getCanvas().repaint();
        }
    }

    protected String getUIClassName() {
        return "Widget";
    }

    protected String describe() {
        return "x=" + x + " y=" + y + " width=" + width + " height=" + height;
    }

    public String toString() {
        String className = getClass().getName();
        return className.substring(className.lastIndexOf('.') + 1) + "[" + describe() + "]";
    }
}
