/*
 * On activation, copies the text area's current content into the RotatingMessageTask as its
 * opening text.
 */
package unnamed;

/**
 * Stores the packet task's opening text.
 */
final class ConfigTextListener implements ActivateListener {
    private final RotatingMessageTask task;
    private final TextInputArea area;

    ConfigTextListener(RotatingMessageTask task, TextInputArea area) {
        this.task = task;
        this.area = area;
    }

    public final void onActivate(CommandEvent event) {
        RotatingMessageTask.setConfigText(task, area.getText());
    }
}
