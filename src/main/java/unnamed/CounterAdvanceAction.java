package unnamed;

import cn.malizn.dst.Config;

final class CounterAdvanceAction implements ActivateListener {
    private final ChoiceBox choice;

    CounterAdvanceAction(final ConfigPanel configPanel, final ChoiceBox choice) {
        this.choice = choice;
    }

    /**
     * Choice index is zero-based, so index 0 stores server 1.
     */
    public final void onActivate(CommandEvent event) {
        Config.getInstance().setServer(this.choice.getSelectedIndex() + 1);
    }
}
