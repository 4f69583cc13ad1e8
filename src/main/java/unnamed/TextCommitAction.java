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
        final String trim = this.textField.getText().trim();
        Config.getInstance().setAccount(trim);
    }
}
