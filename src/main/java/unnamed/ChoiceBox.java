/*
 * Shows the selected element of its model and draws a small down arrow at the right edge. Firing
 * it builds one TextItem per model element and hands them to the shared MenuPanel, with this box
 * as the menu's listener. When the user picks one, onActivate matches the picked item back to its
 * index, stores that index, and notifies first the selection listeners, then the activate
 * listeners.
 */
package unnamed;

import cn.malizn.dst.Malizn;

import java.util.Vector;

/**
 * Shows the selected element of a ListModel; fire opens the list in the MenuPanel. It starts
 * with no selection (-1).
 */
public final class ChoiceBox extends Widget implements ActivateListener {
    private final ListModel model;
    private int selectedIndex = -1;
    /**
     * Rebuilt on every activate; onActivate compares against these exact objects, so events from
     * an older menu no longer match.
     */
    private TextItem[] shown;
    private Vector selectionListeners = new Vector();
    private Vector activateListeners = new Vector();

    public ChoiceBox(ListModel model) {
        this.model = model;
        setFocusable(true);
    }

    public ChoiceBox(Vector elements) {
        this(new ListModel(elements));
    }

    public ChoiceBox(Object[] elements) {
        this(new Vector());
        for (int i = 0; i < elements.length; i++) {
            // Inserting at i appends, so model order follows the array: {"a","b"} gives a at 0, b
            // at 1.
            model.insert(elements[i], i);
        }
    }

    public final void addListener(SelectionListener listener) {
        selectionListeners.addElement(listener);
    }

    public final void addListener(ActivateListener listener) {
        activateListeners.addElement(listener);
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Tells the SelectionListeners only when the index changes.
     */
    public final void setSelectedIndex(int index) {
        // Equal indexes are ignored, so listeners are not told again; onActivate assigns directly
        // and always notifies, even when the same element is picked again.
        if (index != selectedIndex) {
            selectedIndex = index;
            fireSelected();
        }
    }

    private void fireSelected() {
        for (int i = 0; i < selectionListeners.size(); i++) {
            ((SelectionListener) selectionListeners.elementAt(i)).onSelect(selectedIndex);
        }
        repaint();
    }

    protected final void activate() {
        shown = new TextItem[model.getSize()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = new TextItem(model.getElementAt(i).toString());
        }
        Malizn.getInstance().getCanvas().setMenuShown(true);
        Malizn.getInstance().getMenuPanel().setItems(null, shown, this);
    }

    /**
     * A user's pick tells the SelectionListeners, then the ActivateListeners.
     */
    public final void onActivate(CommandEvent event) {
        // Matching is by identity; before the first activate, shown is null and the loop skips
        // every event.
        for (int i = 0; shown != null && i < shown.length; i++) {
            if (shown[i] == event.getSource()) {
                selectedIndex = i;
                fireSelected();
                for (int j = 0; j < activateListeners.size(); j++) {
                    ((ActivateListener) activateListeners.elementAt(j)).onActivate(new CommandEvent(this));
                }
            }
        }
    }

    private String getShownText() {
        return selectedIndex >= 0 && selectedIndex < model.getSize() ? model.getElementAt(selectedIndex).toString() : "";
    }

    public final void draw(DrawContext context) {
        super.draw(context);
        context.setColor(getStyle().getForeground());
        context.drawString(getShownText(), getStyle().getPadding(1), getStyle().getPadding(0));
        // The arrow is three rows 5, 3 and 1 pixels wide, stepping in by one each row to form a
        // downward triangle whose left edge sits 6 pixels inside the right padding.
        int x = getWidth() - getStyle().getPadding(3) - 6;
        int y = getHeight() / 2 - 1;
        context.fillRect(x, y, 5, 1);
        context.fillRect(x + 1, y + 1, 3, 1);
        context.fillRect(x + 2, y + 2, 1, 1);
    }

    protected final Size calcPreferredSize() {
        // Width is the shown text plus left and right padding plus 10 pixels for the arrow; with
        // no selection the text is empty, so only padding and arrow count.
        return new Size(DrawContext.getFont().stringWidth(getShownText()) + getStyle().getPadding(1) + getStyle().getPadding(3) + 10,
                DrawContext.getFont().getHeight() + getStyle().getPadding(0) + getStyle().getPadding(2));
    }

    protected final String getUIClassName() {
        return "ChoiceBox";
    }
}
