package unnamed;

/**
 * Automatic fighting is on only for the second option.
 */
final class AutoSwitchListener implements SelectionListener {
    AutoSwitchListener(ConfigPanel panel) {
    }

    public final void onSelect(int index) {
        StateManager.getInstance().setAutoEnabled(index == 1);
    }
}
