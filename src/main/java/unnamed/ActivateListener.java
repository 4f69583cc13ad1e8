package unnamed;

/**
 * Told when a command, menu item or widget is activated by the user.
 */
public interface ActivateListener {
    public void onActivate(CommandEvent event);
}
