package unnamed;

import cn.malizn.dst.Config;

final class CounterIncrementAction implements ActivateListener {
    private final ChoiceBox choice;

    CounterIncrementAction(final ConfigPanel configPanel, final ChoiceBox choice) {
        this.choice = choice;
    }

    /**
     * Choice index is zero-based, so index 0 stores line 1.
     */
    public final void onActivate(CommandEvent event) {
        Config.getInstance().setLine(this.choice.getSelectedIndex() + 1);
    }
}
