package unnamed;

import cn.malizn.dst.Config;

final class TextValueAction implements ValueChangeListener {
    private final InputField textField;

    TextValueAction(final ConfigPanel configPanel, final InputField textField) {
        this.textField = textField;
    }

    /**
     * Stores the trimmed text on every change, whatever the arguments are.
     */
    public final void onValueChanged(int first, int second) {
        Config.getInstance().setPassword(this.textField.getText().trim());
    }
}
