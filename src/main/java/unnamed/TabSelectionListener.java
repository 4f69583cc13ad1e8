/*
 * On a tab pick, looks up the picked tab's widget in the pane's item-to-widget table and puts it
 * alone in the content panel under "Center". It then refreshes so the page is laid out and
 * repainted.
 */
package unnamed;

/**
 * Shows the picked tab's Widget in the TabbedPane's content panel.
 */
final class TabSelectionListener implements SelectionListener {
    private final TabbedPane pane;

    TabSelectionListener(TabbedPane pane) {
        this.pane = pane;
    }

    public final void onSelect(int index) {
        Object item = TabbedPane.getTabStrip(pane).getModel().getElementAt(index);
        Panel content = TabbedPane.getContent(pane);
        // Clearing first keeps exactly one page in the content panel.
        content.removeAll();
        content.add("Center", (Widget) TabbedPane.getTabComponents(pane).get(item));
        content.refresh();
    }
}
