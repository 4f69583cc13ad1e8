package unnamed;

import cn.malizn.dst.Settings;

final class CounterAdvanceAction implements ActivateListener {
    private final ChoiceField counter;

    CounterAdvanceAction(final ConfigPanel configPanel, final ChoiceField counter) {
        this.counter = counter;
    }

    /**
     * Choice index is zero-based, so index 0 stores a count of 1.
     */
    public final void onActivate(UiEvent event) {
        final int value = this.counter.getSelectedIndex();
        Settings.getInstance().setAdvanceCount(value + 1);
    }
}
