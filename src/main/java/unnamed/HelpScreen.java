package unnamed;

/**
 * Shows a title and a text, such as the help or the statistics, with the help items as commands.
 */
public final class HelpScreen extends MessageDialog {
    public HelpScreen() {
        super("帮助");
        addCommand(new LoginHelpItem(this, "登录帮助"));
        addCommand(new ShortcutHelpItem(this, "快捷键"));
        addCommand(new OpenWebsiteItem(this, "访问网站"));
    }
}
