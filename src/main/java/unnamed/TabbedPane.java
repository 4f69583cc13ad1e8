/*
 * Panel showing a TabStrip beside a content panel, both placed by a border layout. Each tab's
 * label item maps to its component in a Hashtable, filled by addTab as it appends to the strip.
 * The preferred size combines the largest tab component with the strip's extent across the
 * placement side.
 */
package unnamed;

import java.util.Hashtable;

public final class TabbedPane extends Panel {

    private Panel content = new Panel(new BorderLayoutManager());
    private TabStrip tabStrip = new TabStrip();
    private Hashtable tabComponents = new Hashtable();
    private int tabPlacement = -1;
    private int tabMode = 1;

    public TabbedPane() {
	// Defaults to placement 0, which puts the strip at the top.
	this(0);
    }

    private TabbedPane(int tabPlacement) {
	super(new BorderLayoutManager());

	content.getStyle().setBorder(new TabContentBorder(this));
	super.add("Center", content);

	// 0 = top, 1 = left, 2 = bottom, 3 = right
	if (tabPlacement != 0 && tabPlacement != 1 && tabPlacement != 2 && tabPlacement != 3)
	    throw new IllegalArgumentException("illegal tab placement: must be TOP, BOTTOM, LEFT, or RIGHT");

	// tabPlacement starts at -1 and the argument is checked to be 0 to 3, so on construction this
	// branch always runs and attaches the strip.
	if (this.tabPlacement != tabPlacement) {
	    this.tabPlacement = tabPlacement;
	    this.remove(tabStrip);

	    if (tabPlacement == 0 || tabPlacement == 2) {
		// Top and bottom strips use orientation 1, left and right strips orientation 0.
		tabStrip.setOrientation(1);

		if (tabPlacement == 0)
		    super.add("North", tabStrip);
		else if (tabPlacement == 2)
		    super.add("South", tabStrip);

	    } else {
		tabStrip.setOrientation(0);

		if (tabPlacement == 1)
		    super.add("West", tabStrip);
		else
		    super.add("East", tabStrip);
	    }

	    tabStrip.setVisible(true);
	    content.setVisible(true);
	    this.revalidate();
	}

	tabStrip.getStyle().setPadding(0, 0, 0, 0);
	tabStrip.getStyle().setMargin(0, 0, 0, 0);
	tabStrip.getStyle().setBorder(null);
	// Both listeners are built with this pane; the package-level static accessors at the end
	// expose its content panel, strip and tab map.
	tabStrip.addSelectionListener(new TabSelectionListener(this));
	tabStrip.setSpacing(0);
	tabStrip.setFocusable(false);
	tabStrip.addItemListener(new TabItemListener(this));
    }

    protected final Size calcPreferredSize() {
	int maxWidth = 0;
	int maxHeight = 0;
	for (int i = 0; i < tabStrip.getItemCount(); ++i) {
	    Widget item = (Widget) tabStrip.getModel().getElementAt(i);
	    Widget component = (Widget) tabComponents.get(item);
	    // Each strip item is looked up in the map, relying on addTab inserting every item together
	    // with a non-null component.
	    if (component.getPreferredWidth() > maxWidth)
		maxWidth = component.getPreferredWidth();
	    if (component.getPreferredHeight() > maxHeight)
		maxHeight = component.getPreferredHeight();
	}

	// A strip at the top or bottom adds its height; one at the left or right adds its width.
	if (tabPlacement == 0 || tabPlacement == 2)
	    return new Size(maxWidth, maxHeight + tabStrip.getPreferredHeight());
	return new Size(maxWidth + tabStrip.getPreferredWidth(), maxHeight);
    }

    public final void addTab(String name, Widget component) {
	int index = tabStrip.getItemCount();
	if (index < 0 || index > tabStrip.getItemCount())
	    throw new IndexOutOfBoundsException("Index: " + index);
	// A null component adds no tab at all, and a null name becomes an empty label.
	if (component != null) {
	    LabeledItem item = new LabeledItem(name != null ? name : "", null);
	    tabStrip.getModel().insert(item, index);
	    tabComponents.put(item, component);
	    // Only the first tab's component is put into the content panel here; later ones are only
	    // stored in the map.
	    if (tabStrip.getItemCount() == 1)
		content.add("Center", component);
	}
    }

    protected final String getUIClassName() {
	return "TabbedPane";
    }

    public final String toString() {
	String className = this.getClass().getName();
	// lastIndexOf gives -1 for a name without a dot, so the whole name is kept.
	StringBuffer buffer = new StringBuffer(className.substring(className.lastIndexOf('.') + 1));
	buffer.append("[x=").append(getX()).append(" y=").append(getY());
	buffer.append(" width=").append(getWidth()).append(" height=").append(getHeight());
	buffer.append(", tab placement = ").append(tabPlacement);
	buffer.append(", tab count = ").append(tabStrip.getItemCount());
	buffer.append(", selected index = ").append(tabStrip.getSelectedIndex());
	buffer.append("]");
	return buffer.toString();
    }

    public final void setStyle(Style style) {
	super.setStyle(style);
    }

    public final void addChangeListener(ChangeListener changeListener) {
	tabStrip.addChangeListener(changeListener);
	content.addChangeListener(changeListener);
    }

    public final int getTabPlacement() {
	return tabPlacement;
    }

    public final int getTabMode() {
	return tabMode;
    }

    /**
     * Returns the field's own reference, so callers share the pane's state.
     */
    static Panel getContent(TabbedPane tabbedPane) {
	return tabbedPane.content;
    }

    static TabStrip getTabStrip(TabbedPane tabbedPane) {
	return tabbedPane.tabStrip;
    }

    static Hashtable getTabComponents(TabbedPane tabbedPane) {
	return tabbedPane.tabComponents;
    }
}
