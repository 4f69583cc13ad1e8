/*
 * Keeps an ordered list of child widgets, hands their placement and preferred size to an
 * AbstractLayout, and notifies change listeners each time a child is added or actually removed.
 * revalidate has the layout set this panel's child bounds first and then recurses into child
 * panels, so bounds are settled from the top down. Drawing, key handling and focus collection all
 * walk the children in insertion order and skip invisible ones. The layout must be non-null before
 * add with a constraint, remove, revalidate or a preferred-size query, since each calls it
 * directly.
 */
package unnamed;

import java.util.Vector;

/**
 * A Widget holding Widgets placed by an AbstractLayout (FlowLayoutManager unless set).
 */
public class Panel extends Widget {
    /**
     * Insertion order is drawing order (later children paint over earlier ones), key-offering
     * order and focus order.
     */
    private Vector children = new Vector();
    private Vector changeListeners = new Vector();
    private AbstractLayout layout;

    public Panel() {
        this(new FlowLayoutManager(2));
    }

    public Panel(AbstractLayout layout) {
        this.layout = layout;
    }

    /**
     * Children already added are not passed to the new layout, and nothing is moved until refresh
     * or revalidate runs.
     */
    public final void setLayout(AbstractLayout layout) {
        this.layout = layout;
    }

    /**
     * Nothing checks for duplicates, so a widget added twice is listed, drawn and offered keys
     * twice.
     */
    public final void add(Widget widget) {
        children.addElement(widget);
        widget.parent = this;
        fireChanged();
    }

    /**
     * The layout places the widget under the constraint, such as "Center", before it is added.
     */
    public final void add(Object constraint, Widget widget) {
        // The layout learns the constraint before the child is listed, so it already knows the
        // child when the change listeners run.
        layout.addLayoutComponent(constraint, widget, this);
        add(widget);
    }

    public final void remove(Widget widget) {
        // removeElement drops only the first occurrence and returns false when the widget is
        // absent; the layout, parent and listeners are then left alone.
        if (children.removeElement(widget)) {
            layout.removeLayoutComponent(widget);
            widget.parent = null;
            fireChanged();
        }
    }

    public final void removeAll() {
        // Each removal goes through remove, so the layout forgets each child and the listeners
        // fire once per child.
        while (!children.isEmpty()) {
            remove((Widget) children.lastElement());
        }
    }

    public final Widget getComponent(int index) {
        return (Widget) children.elementAt(index);
    }

    public final int getComponentCount() {
        return children.size();
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.addElement(listener);
    }

    private void fireChanged() {
        for (int i = 0; i < changeListeners.size(); i++) {
            ((ChangeListener) changeListeners.elementAt(i)).stateChanged(this);
        }
    }

    /**
     * Lays out the children, then each child panel inside its new bounds.
     */
    public void revalidate() {
        // The layout sets the child bounds before the recursion, so each child panel lays itself
        // out inside its new size.
        layout.layoutContainer(this);
        for (int i = 0; i < children.size(); i++) {
            if (children.elementAt(i) instanceof Panel) {
                ((Panel) children.elementAt(i)).revalidate();
            }
        }
    }

    public final void refresh() {
        revalidate();
        repaint();
    }

    /**
     * Non-final; here the content area is the whole panel.
     */
    public int getContentWidth() {
        return getWidth();
    }

    public int getContentHeight() {
        return getHeight();
    }

    /**
     * Width kept free of children, such as a scroll bar's.
     */
    public int getReservedWidth() {
        return 0;
    }

    public int getReservedHeight() {
        return 0;
    }

    protected Size calcPreferredSize() {
        return layout.preferredLayoutSize(this);
    }

    public void draw(DrawContext context) {
        super.draw(context);
        // A scroll of 0 draws the children at their own positions.
        drawChildren(context, 0);
    }

    final void drawChildren(DrawContext context, int scroll) {
        for (int i = 0; i < children.size(); i++) {
            Widget child = (Widget) children.elementAt(i);
            // Hidden or zero-sized children, such as ones not yet laid out, are not drawn.
            if (child.isVisible() && child.getWidth() > 0 && child.getHeight() > 0) {
                // The child's area is shifted up by scroll: a child at y 40 with scroll 30 is
                // drawn at y 10. The returned clip goes back to leave once the child has drawn.
                int[] clip = context.enter(child.getX(), child.getY() - scroll, child.getWidth(), child.getHeight());
                child.draw(context);
                context.leave(clip);
            }
        }
    }

    /**
     * Offers the key to every visible child until one uses it.
     */
    protected boolean keyPressed(int action) {
        for (int i = 0; i < children.size(); i++) {
            Widget child = (Widget) children.elementAt(i);
            // The first child that returns true ends the search, so earlier children win the key.
            if (child.isVisible() && child.keyPressed(action)) {
                return true;
            }
        }
        return false;
    }

    final void collectFocusable(Vector found) {
        for (int i = 0; i < children.size(); i++) {
            Widget child = (Widget) children.elementAt(i);
            // A hidden panel hides all of its descendants from focus.
            if (!child.isVisible()) {
                continue;
            }
            if (child.isFocusable()) {
                found.addElement(child);
            }
            // Recursion comes after the panel itself is added, so a focusable panel precedes its
            // own descendants.
            if (child instanceof Panel) {
                ((Panel) child).collectFocusable(found);
            }
        }
    }

    protected String getUIClassName() {
        return "Panel";
    }
}
