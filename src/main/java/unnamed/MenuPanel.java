/*
 * A popup list of TextItems laid over the lower part of the current Screen. setItems replaces the
 * items and listener and resets the selection. keyPressed moves the selection cyclically, picks
 * the selected item or closes the menu. pick hides the menu, then runs the item's onActivate and
 * then the optional listener with the same event. place sizes the panel from the item count, and
 * draw shows a window of rows that follows the selection.
 */
package unnamed;

import cn.malizn.dst.Malizn;

import javax.microedition.lcdui.Canvas;

/**
 * A list of TextItems drawn over the current Screen; the picked item's onActivate runs, then the
 * listener given with the items, if any.
 */
public final class MenuPanel extends Widget {
    private String title;
    private TextItem[] items = new TextItem[0];
    private ActivateListener listener;
    private int selected;

    public final void setItems(String title, TextItem[] items) {
        setItems(title, items, null);
    }

    final void setItems(String title, TextItem[] items, ActivateListener listener) {
        this.title = title;
        this.items = items;
        this.listener = listener;
        // The selection restarts at the first item for every new list.
        selected = 0;
        repaint();
    }

    final TextItem[] getItems() {
        return items;
    }

    /**
     * Up and down move the selection, fire picks the item, any other action closes the menu.
     */
    protected final boolean keyPressed(int action) {
        if (action == Canvas.UP || action == Canvas.DOWN) {
            if (items.length > 0) {
                // Adding length - 1 is a step back modulo the length. For example, with 5 items,
                // UP from 0 gives 4 and DOWN from 4 gives 0.
                selected = (selected + (action == Canvas.UP ? items.length - 1 : 1)) % items.length;
            }
        } else if (action == Canvas.FIRE) {
            pick(selected);
        } else {
            Malizn.getInstance().getCanvas().setMenuShown(false);
        }
        return true;
    }

    final void pick(int index) {
        // The menu is hidden before anything runs, so an item or listener that opens another menu
        // leaves that new menu shown.
        Malizn.getInstance().getCanvas().setMenuShown(false);
        // An index outside the items only closes the menu.
        if (index >= 0 && index < items.length) {
            TextItem item = items[index];
            CommandEvent event = new CommandEvent(item);
            item.onActivate(event);
            if (listener != null) {
                listener.onActivate(event);
            }
        }
    }

    /**
     * Fits over the lower part of the screen, showing a window of rows around the selection.
     */
    final void place(int screenWidth, int screenHeight) {
        int line = DrawContext.getFont().getHeight() + 2;
        // There is one row per item plus one for a title, capped by the room between the bars. For
        // example, with 12 items, a title, a height of 320, bars of 20 and a line of 18: min(13,
        // 15) = 13.
        int rows = Math.min(items.length + (title != null ? 1 : 0), (screenHeight - 2 * Screen.barHeight()) / line);
        setWidth(screenWidth - 8);
        setHeight(rows * line + 4);
        setX(4);
        // The panel's bottom edge rests on the lower bar.
        setY(screenHeight - Screen.barHeight() - getHeight());
    }

    public final void draw(DrawContext context) {
        super.draw(context);
        int line = DrawContext.getFont().getHeight() + 2;
        int y = 2;
        if (title != null) {
            context.setColor(getStyle().getForeground());
            context.drawString(title, 4, y);
            y += line;
        }
        int rows = (getHeight() - y) / line;
        // The window keeps the selection near its middle and never runs past the end. For example,
        // with 5 rows, 10 items and selection 7: min(5, 5) = 5, showing items 5 to 9. With
        // selection 0 the value is negative and max lifts it to 0.
        int first = Math.max(0, Math.min(selected - rows + 1 + rows / 2, items.length - rows));
        for (int i = first; i < items.length && i < first + rows; i++, y += line) {
            if (i == selected) {
                context.setColor(getStyle().getFocusColor());
                context.fillRect(2, y, getWidth() - 4, line);
            }
            context.setColor(items[i].isEnabled() ? getStyle().getForeground() : 0x808080);
            // Items are numbered from 1, and disabled ones are drawn in grey.
            context.drawString((i + 1) + "." + items[i].getLabel(), 4, y + 1);
        }
    }

    protected final String getUIClassName() {
        return "MenuPanel";
    }
}
