package cn.malizn.dst;

import java.io.IOException;

import javax.microedition.midlet.MIDlet;

import unnamed.GameClient;
import unnamed.HelpScreen;
import unnamed.MainScreen;
import unnamed.MenuPanel;
import unnamed.MessageDialog;
import unnamed.SettingsStore;
import unnamed.StateManager;
import unnamed.TaskControl;
import unnamed.TaskRunner;
import unnamed.ViewHandle;

/**
 * The MIDlet: loads the stored settings, builds the canvas, the main screen, the game client and
 * the tasks, and shows the main screen.
 */
public class Malizn extends MIDlet {
    /** 1 online, 0 offline, -2 the last login failed. */
    public static int status = 0;
    /** Set when the user sends a game command by hand. */
    public static boolean userAction = false;
    /** Key of the verification reply. */
    public static String authKey = "malizn-auth";
    /** Key of the server list inside the reply. */
    public static String serverKey = "malizn-server";
    private static Malizn instance;
    private ViewHandle canvas;
    private MenuPanel menuPanel;
    private MainScreen mainScreen;
    private HelpScreen infoScreen;
    private GameClient client;
    private String menuCommand;

    public Malizn() {
        instance = this;
    }

    public static Malizn getInstance() {
        return instance;
    }

    protected void startApp() {
        if (mainScreen != null) {
            mainScreen.close();
            return;
        }
        SettingsStore store = SettingsStore.getInstance();
        try {
            if (store != null) {
                store.loadRecord(Config.getInstance(), "config");
                store.loadRecord(StateManager.getInstance(), "fight");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        menuPanel = new MenuPanel();
        canvas = new ViewHandle(menuPanel);
        infoScreen = new HelpScreen();
        mainScreen = new MainScreen(this);
        client = new GameClient(mainScreen);
        TaskRunner.getInstance().setTask((TaskControl) Config.getTasks().elementAt(0));
        mainScreen.show();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (client != null) {
            client.disconnect();
        }
    }

    /**
     * Adds a line to the main screen's message log.
     */
    public final void log(String text) {
        mainScreen.showMessage(text);
    }

    /**
     * Shows the text in a dialog, in the given colour.
     */
    public final void showMessage(String text, int color) {
        MessageDialog dialog = new MessageDialog("提示");
        dialog.getStyle().setForeground(color);
        dialog.show("提示", text);
    }

    /**
     * Shows the text in a dialog that has no back command.
     */
    public final void showError(String text) {
        mainScreen.showError(text);
    }

    public final void showCard(String text) {
        new MessageDialog("名片").show("名片", text);
    }

    /**
     * The command the game's menu key sends; the quick commands (*) offer it.
     */
    public final void setMenuCommand(String command) {
        menuCommand = command;
    }

    public final String getMenuCommand() {
        return menuCommand;
    }

    public final void togglePause() {
        TaskRunner.getInstance().pause();
        mainScreen.redraw();
    }

    public final GameClient getClient() {
        return client;
    }

    public final MainScreen getMainScreen() {
        return mainScreen;
    }

    public final HelpScreen getInfoScreen() {
        return infoScreen;
    }

    public final ViewHandle getCanvas() {
        return canvas;
    }

    public final MenuPanel getMenuPanel() {
        return menuPanel;
    }
}
