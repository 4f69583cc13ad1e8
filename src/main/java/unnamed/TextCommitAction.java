package unnamed;

import cn.malizn.dst.Config;

final class TextCommitAction implements ActivateListener {
    private final InputField textField;

    TextCommitAction(final ConfigPanel configPanel, final InputField textField) {
        this.textField = textField;
    }

    /**
     * Stores the field text with surrounding whitespace trimmed.
     */
    public final void onActivate(CommandEvent event) {
        Config.getInstance().setAccount(this.textField.getText().trim());
    }
}
