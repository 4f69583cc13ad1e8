package unnamed;

/**
 * Told when a Panel's children change.
 */
public interface ChangeListener {
    public void stateChanged(Panel source);
}
