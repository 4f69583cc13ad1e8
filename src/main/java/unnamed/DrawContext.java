package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Wraps the lcdui Graphics a Screen is painted with; coordinates are relative to the widget being
 * drawn, and enter/leave move the origin and clip to a child.
 */
public final class DrawContext {
    private final Graphics g;

    public DrawContext(Graphics g) {
        this.g = g;
        g.setFont(getFont());
    }

    public static Font getFont() {
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    public final void setColor(int color) {
        g.setColor(color);
    }

    public final void drawRect(int x, int y, int width, int height) {
        g.drawRect(x, y, width, height);
    }

    public final void fillRect(int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public final void drawString(String text, int x, int y) {
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawImage(Image image, int x, int y) {
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Moves the origin to (x, y) and clips to the given size; returns the previous clip for leave.
     */
    public final int[] enter(int x, int y, int width, int height) {
        int[] clip = new int[] { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight(), x, y };
        g.translate(x, y);
        g.clipRect(0, 0, width, height);
        return clip;
    }

    public final void leave(int[] clip) {
        g.translate(-clip[4], -clip[5]);
        g.setClip(clip[0], clip[1], clip[2], clip[3]);
    }
}
