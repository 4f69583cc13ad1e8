package unnamed;

/**
 * Tells an ActivateListener what was activated: a command, menu item or widget.
 */
public final class CommandEvent {
    private final Object source;

    public CommandEvent(Object source) {
        this.source = source;
    }

    public final Object getSource() {
        return source;
    }
}
