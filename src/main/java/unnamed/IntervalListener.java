package unnamed;

/**
 * Stores the packet task's interval; an entry that is not a number puts the stored one back.
 */
final class IntervalListener implements ActivateListener {
    private final RotatingMessageTask task;
    private final InputField field;

    IntervalListener(RotatingMessageTask task, InputField field) {
        this.task = task;
        this.field = field;
    }

    public final void onActivate(CommandEvent event) {
        try {
            RotatingMessageTask.setIntervalMillis(task, Long.parseLong(field.getText().trim()));
        } catch (NumberFormatException e) {
            field.setText(RotatingMessageTask.getIntervalMillis(task) + "");
        }
    }
}
