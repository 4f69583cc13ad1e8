package unnamed;

/**
 * A command the * key offers; toString() is its label.
 */
interface QuickCommand {
    public String getCommand();
}
