package unnamed;

/**
 * Told the new index when a selection changes.
 */
public interface SelectionListener {
    public void onSelect(int index);
}
