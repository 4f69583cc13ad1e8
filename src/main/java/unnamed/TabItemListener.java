package unnamed;

/**
 * After a tab is picked, moves the focus to the first field of its page.
 */
final class TabItemListener implements ActivateListener {
    private final TabbedPane pane;

    TabItemListener(TabbedPane pane) {
        this.pane = pane;
    }

    public final void onActivate(CommandEvent event) {
        Screen screen = pane.getScreen();
        if (screen != null) {
            screen.resetFocus(false);
        }
    }
}
