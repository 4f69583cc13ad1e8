package unnamed;

/**
 * Told when the user changes a field's text; the arguments are the old and new text lengths.
 */
public interface ValueChangeListener {
    public void onValueChanged(int oldLength, int newLength);
}
