package unnamed;

/**
 * One-pixel frame drawn around a widget or a bar of a Screen.
 */
public class Border {
    private int color;

    public Border(int color) {
        this.color = color;
    }

    public void paint(DrawContext context, int x, int y, int width, int height) {
        context.setColor(color);
        context.drawRect(x, y, width - 1, height - 1);
    }
}
