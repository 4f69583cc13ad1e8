/*
 * Maps a UI class name to a newly built Style and paints and measures labelled items and check
 * boxes with the canvas font. getRenderer returns this same singleton, so style lookup and
 * rendering come from one object. wrap splits text by font width for multi-line fields such as
 * TextInputArea.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Gives each widget its Style by UI class name; its renderer paints and measures LabeledItem and
 * CheckBoxItem.
 */
public final class ThemeManager {
    private static ThemeManager instance = new ThemeManager();

    public static ThemeManager getInstance() {
        return instance;
    }

    /**
     * Each call builds a fresh Style, so one widget changing its Style affects no other. Unlisted
     * names get the last Style, whose -1 colours make Widget.draw skip the fill even when the
     * widget is focused.
     */
    public final Style getStyle(String uiClassName) {
        if ("InputField".equals(uiClassName) || "ChoiceBox".equals(uiClassName)) {
            return new Style(0xFFFFFF, 0x202020, 0x3060C0, 2, 1, new Border(0x808080));
        }
        if ("Screen".equals(uiClassName)) {
            return new Style(0xFFFFFF, 0x000000, 0x000000, 0, 0, null);
        }
        if ("MenuPanel".equals(uiClassName)) {
            return new Style(0xFFFFFF, 0x102040, 0x3060C0, 2, 0, new Border(0xC0C0C0));
        }
        if ("LabeledItem".equals(uiClassName) || "CheckBox".equals(uiClassName)) {
            // With a -1 background, only a focused item is filled, in the focus colour.
            return new Style(0xFFFFFF, -1, 0x3060C0, 2, 0, null);
        }
        return new Style(0xFFFFFF, -1, -1, 0, 0, null);
    }

    public final ThemeManager getRenderer() {
        return this;
    }

    /**
     * A check box draws its box before the label; an icon stands before the text.
     */
    public final void paint(DrawContext context, LabeledItem item) {
        Style style = item.getStyle();
        int x = style.getPadding(1);
        int y = style.getPadding(0);
        // The box is four pixels smaller than the font height. For a 16-pixel font it is 12
        // pixels, drawn 2 down, with a 9-pixel fill inset by 2. The label then starts 16 pixels
        // further right.
        int box = DrawContext.getFont().getHeight() - 4;
        context.setColor(style.getForeground());
        if (item instanceof CheckBoxItem) {
            context.drawRect(x, y + 2, box, box);
            if (((CheckBoxItem) item).isSelected()) {
                context.fillRect(x + 2, y + 4, box - 3, box - 3);
            }
            x += box + 4;
        }
        if (item.getIcon() != null) {
            context.drawImage(item.getIcon(), x, y);
            x += item.getIcon().getWidth() + 2;
        }
        context.drawString(item.getLabel(), x, y);
    }

    public final Size measure(LabeledItem item) {
        Font font = DrawContext.getFont();
        Style style = item.getStyle();
        int width = font.stringWidth(item.getLabel()) + style.getPadding(1) + style.getPadding(3);
        int height = font.getHeight();
        if (item instanceof CheckBoxItem) {
            // One font height covers paint's box (font height minus 4) plus its 4-pixel gap.
            width += font.getHeight();
        }
        if (item.getIcon() != null) {
            width += item.getIcon().getWidth() + 2;
            height = Math.max(height, item.getIcon().getHeight());
        }
        return new Size(width, height + style.getPadding(0) + style.getPadding(2));
    }

    /**
     * Breaks the text into lines no wider than width, at newlines and where a line is full.
     */
    public static Vector wrap(String text, int width) {
        Font font = DrawContext.getFont();
        Vector lines = new Vector();
        int start = 0;
        // Running to i == length emits the last line without a trailing newline, so empty text
        // gives one empty line. When adding character i overflows, the line ends before i and i
        // starts the next. The i > start check lets a character wider than width sit alone on a
        // line.
        for (int i = 0; i <= text.length(); i++) {
            if (i == text.length() || text.charAt(i) == '\n') {
                lines.addElement(text.substring(start, i));
                start = i + 1;
            } else if (i > start && font.substringWidth(text, start, i - start + 1) > width) {
                lines.addElement(text.substring(start, i));
                start = i;
            }
        }
        return lines;
    }
}
