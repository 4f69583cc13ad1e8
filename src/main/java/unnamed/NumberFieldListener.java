/*
 * Stores the field's trimmed text as the configured battle time whenever its value changes.
 */
package unnamed;

import cn.malizn.dst.Config;

final class NumberFieldListener implements ValueChangeListener {

    private final InputField inputField;

    NumberFieldListener(ConfigPanel configPanel, InputField inputField) {
	this.inputField = inputField;
    }

    public final void onValueChanged(int from, int to) {
	String number = inputField.getText().trim();
	try {
	    Config.getInstance().setBattleTime(Integer.parseInt(number));
	}
	catch (Exception ignored) {
	    // A parse or setter failure, such as empty or non-numeric text, puts the current battle
	    // time back in the field.
	    inputField.setText(Config.getInstance().getBattleTime()+"");
	}
    }
}
