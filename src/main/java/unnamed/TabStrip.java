/*
 * Holds its tab items in a ListModel and places, sizes and draws them itself. Its revalidate
 * neither calls the inherited layout nor recurses into child panels. The selected index changes
 * only through setSelectedIndex, which ignores repeats and out-of-range values. On a change it
 * tells the selection listeners before the item listeners, so item listeners run after a selection
 * listener has swapped the page.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * The tabs of a TabbedPane: LabeledItems in a row (orientation 1) or a column (0). Left and right
 * (or up and down) pick the next tab and tell the selection, then the item listeners.
 */
public final class TabStrip extends Panel {
    private ListModel model = new ListModel();
    /**
     * Only 1 means a row; 0 or any other value lays out a column.
     */
    private int orientation = 1;
    private int spacing;
    /**
     * Starts at 0, which points at no item while the model is empty.
     */
    private int selectedIndex;
    private Vector selectionListeners = new Vector();
    private Vector itemListeners = new Vector();

    public final ListModel getModel() {
        return model;
    }

    public final int getItemCount() {
        return model.getSize();
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public final void addSelectionListener(SelectionListener listener) {
        selectionListeners.addElement(listener);
    }

    public final void addItemListener(ActivateListener listener) {
        itemListeners.addElement(listener);
    }

    public final void setSelectedIndex(int index) {
        // Picking the current tab again fires nothing, and an out-of-range value leaves the
        // selection unchanged.
        if (index == selectedIndex || index < 0 || index >= getItemCount()) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < selectionListeners.size(); i++) {
            ((SelectionListener) selectionListeners.elementAt(i)).onSelect(index);
        }
        CommandEvent event = new CommandEvent(model.getElementAt(index));
        for (int i = 0; i < itemListeners.size(); i++) {
            ((ActivateListener) itemListeners.elementAt(i)).onActivate(event);
        }
        repaint();
    }

    protected final boolean keyPressed(int action) {
        int back = orientation == 1 ? Canvas.LEFT : Canvas.UP;
        int next = orientation == 1 ? Canvas.RIGHT : Canvas.DOWN;
        if (action == back || action == next) {
            // At the first or last tab the step falls out of range and is ignored, but true is
            // still returned. For example, with 3 tabs and index 2 selected, next gives 3, which
            // is rejected. Because the key counts as used, the Screen does not move the focus with
            // it.
            setSelectedIndex(selectedIndex + (action == next ? 1 : -1));
            return true;
        }
        return false;
    }

    /**
     * Places the items one after another, spacing apart.
     */
    public final void revalidate() {
        // Running offset along the strip. For example, widths 30 and 40 with spacing 4 give x
        // values of 0 and 34.
        int position = 0;
        for (int i = 0; i < getItemCount(); i++) {
            Widget item = (Widget) model.getElementAt(i);
            item.setX(orientation == 1 ? position : 0);
            item.setY(orientation == 1 ? 0 : position);
            // In a row each item keeps its preferred width and fills the strip's height. In a
            // column it keeps its preferred height and fills the width.
            item.setWidth(orientation == 1 ? item.getPreferredWidth() : getWidth());
            item.setHeight(orientation == 1 ? getHeight() : item.getPreferredHeight());
            position += (orientation == 1 ? item.getWidth() : item.getHeight()) + spacing;
        }
    }

    protected final Size calcPreferredSize() {
        int along = 0;
        int across = 0;
        for (int i = 0; i < getItemCount(); i++) {
            Widget item = (Widget) model.getElementAt(i);
            // Spacing is counted only between items, so three items 20 wide with spacing 4 give
            // 68.
            along += (orientation == 1 ? item.getPreferredWidth() : item.getPreferredHeight()) + (i > 0 ? spacing : 0);
            across = Math.max(across, orientation == 1 ? item.getPreferredHeight() : item.getPreferredWidth());
        }
        // The along and across values are swapped back into width and height according to the
        // orientation.
        return orientation == 1 ? new Size(along, across) : new Size(across, along);
    }

    public final void draw(DrawContext context) {
        super.draw(context);
        for (int i = 0; i < getItemCount(); i++) {
            Widget item = (Widget) model.getElementAt(i);
            // The selected cell is filled with the item's focus colour first, so the item draws
            // over it.
            if (i == selectedIndex) {
                context.setColor(item.getStyle().getFocusColor());
                context.fillRect(item.getX(), item.getY(), item.getWidth(), item.getHeight());
            }
            int[] clip = context.enter(item.getX(), item.getY(), item.getWidth(), item.getHeight());
            item.draw(context);
            context.leave(clip);
        }
    }

    protected final String getUIClassName() {
        return "TabStrip";
    }
}
