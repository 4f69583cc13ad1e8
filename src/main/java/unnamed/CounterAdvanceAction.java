package unnamed;

import cn.malizn.dst.Config;

final class CounterAdvanceAction implements ActivateListener {
    private final ChoiceBox counter;

    CounterAdvanceAction(final ConfigPanel configPanel, final ChoiceBox counter) {
        this.counter = counter;
    }

    /**
     * Choice index is zero-based, so index 0 stores a count of 1.
     */
    public final void onActivate(CommandEvent event) {
        final int value = this.counter.getSelectedIndex();
        Config.getInstance().setServer(value + 1);
    }
}
