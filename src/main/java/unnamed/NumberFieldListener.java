package unnamed;

import cn.malizn.dst.Settings;

final class NumberFieldListener implements InputListener {

    private final TextField inputField;

    NumberFieldListener(ConfigPanel configPanel, TextField inputField) {
	this.inputField = inputField;
    }

    public final void submitNumber(int from, int to) {
	// A blank, non-numeric or out-of-int-range entry throws, and the field is then reset to the
	// stored number.
	String number = inputField.getText().trim();
	try {
	    Settings.getInstance().setNumber((long) Integer.parseInt(number));
	}
	catch (Exception ignored) {
	    inputField.setText(Settings.getInstance().getNumber()+"");
	}
    }
}
