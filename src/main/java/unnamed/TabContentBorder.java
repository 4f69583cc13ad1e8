package unnamed;

/**
 * Frames a TabbedPane's content, open under the selected tab so that the tab and its page join.
 */
final class TabContentBorder extends Border {
    private final TabbedPane pane;

    TabContentBorder(TabbedPane pane) {
        super(0x3060C0);
        this.pane = pane;
    }

    public final void paint(DrawContext context, int x, int y, int width, int height) {
        super.paint(context, x, y, width, height);
        TabStrip strip = TabbedPane.getTabStrip(pane);
        if (pane.getTabPlacement() == 0 && strip.getSelectedIndex() < strip.getItemCount()) {
            Widget tab = (Widget) strip.getModel().getElementAt(strip.getSelectedIndex());
            context.setColor(0x000000);
            context.drawLine(x + tab.getX() + 1, y, x + tab.getX() + tab.getWidth() - 2, y);
        }
    }
}
