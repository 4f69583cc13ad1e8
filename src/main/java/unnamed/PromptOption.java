package unnamed;

import cn.malizn.dst.Malizn;

/**
 * A button of a prompt or an entry of a menu: picking it sends its command to the game. A leading
 * '~' is dropped; an empty command sends nothing.
 */
final class PromptOption extends TextItem {
    private final String command;

    PromptOption(MessageRouter router, String label, Screen screen, String command) {
        super(label);
        this.command = command.startsWith("~") ? command.substring(1).trim() : command;
    }

    public final void onActivate(CommandEvent event) {
        if (command.length() > 0 && Malizn.status == 1) {
            Malizn.userAction = true;
            Malizn.getInstance().getClient().sendCommand(command);
        }
    }
}
