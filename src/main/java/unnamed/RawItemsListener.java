/*
 * When activated, copies the area's current text into the task through
 * RotatingMessageTask.setRawItems.
 */
package unnamed;

/**
 * Stores the packet task's packets.
 */
final class RawItemsListener implements ActivateListener {
    private final RotatingMessageTask task;
    private final TextInputArea area;

    RawItemsListener(RotatingMessageTask task, TextInputArea area) {
        this.task = task;
        this.area = area;
    }

    public final void onActivate(CommandEvent event) {
        RotatingMessageTask.setRawItems(task, area.getText());
    }
}
