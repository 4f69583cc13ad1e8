/*
 * The game screen that receives client events as a MessageSink and ClientEventListener, and turns
 * each one into a log line, the status text, battle lines, a menu, a dialog or the title. The
 * state shared across these methods is lines (a log capped at 200 entries), scroll (entries back
 * from the newest), status, battle, and inputCommand, which carries a server's input request over
 * to the next typed text. Menus go to the app's MenuPanel with this screen as the listener, so
 * entries built by showChoice can open their submenus through onActivate. Redraws are skipped
 * while paused.
 */
package unnamed;

import cn.malizn.dst.Config;
import cn.malizn.dst.Malizn;
import cn.malizn.dst.TextUtil;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

/**
 * The game screen: title, a status line, the battle lines and a scrolling message log. Every
 * event of the MessageRouter ends here in a line, a menu, a dialog or the title. The keypad keys
 * are the shortcuts ShortcutHelpItem lists.
 */
public final class MainScreen extends Screen implements MessageSink, ClientEventListener, ActivateListener {
    /**
     * showMessage drops the oldest entry once the log grows past this count.
     */
    private static final int MAX_LINES = 200;
    private final Malizn app;
    final Vector lines = new Vector();
    /**
     * A scroll of 0 puts the newest entry at the bottom of the screen, and each step moves one log
     * entry back, not one wrapped row.
     */
    int scroll;
    String status = "";
    String[] battle = new String[0];
    private boolean paused;
    private boolean started;
    private boolean clickSuppressed = false;
    private final TextItem startStop = new StartStopButton(this, "启动/停止任务");
    private final TextItem pause = new PauseButton(this, "暂停/恢复任务");
    private final TextItem input = new TextItem("输入命令");
    private final TextInputField inputField = new TextInputField(this);
    /**
     * Set by requestInput and cleared by the input command and by handleInput, so a pending
     * request applies to one entry only.
     */
    private String inputCommand;
    /**
     * Maps a TextItem that has choices to its child items; onActivate opens those items as a menu.
     */
    private final Hashtable submenus = new Hashtable();

    public MainScreen(Malizn app) {
        super("未登录");
        this.app = app;
        addCommand(startStop);
        addCommand(pause);
        addCommand(new RefreshButton(this, "刷新"));
        addCommand(new ReloadButton(this, "清屏"));
        addCommand(new Command14Button(this, "命令 1 4"));
        addCommand(new Command52Button(this, "辅助物品"));
        addCommand(new MountPetButton(this, "上下坐骑"));
        addCommand(new SendCommand5Button(this, "命令 5"));
        addCommand(input);
        setCommandListener(this);
    }

    static Malizn getApp(MainScreen screen) {
        return screen.app;
    }

    static TaskRunner getTaskRunner(MainScreen screen) {
        // The screen argument is ignored; the shared TaskRunner is always returned.
        return TaskRunner.getInstance();
    }

    static boolean isClickSuppressed(MainScreen screen) {
        return screen.clickSuppressed;
    }

    static void setClickSuppressed(MainScreen screen, boolean suppressed) {
        screen.clickSuppressed = suppressed;
    }

    static void setStarted(MainScreen screen, boolean started) {
        screen.started = started;
    }

    /**
     * Sends the typed text; after an input request of the server, with that request's command.
     */
    static void handleInput(MainScreen screen, String text) {
        // With a pending command, for example inputCommand "buy" and text "3", the string sent is
        // "buy 3"; with no pending command the text is sent on its own.
        String command = screen.inputCommand == null || screen.inputCommand.length() == 0 ? text : screen.inputCommand + " " + text;
        // The request is cleared before the checks, so a blank entry, or one typed while offline,
        // still discards it.
        screen.inputCommand = null;
        // Status 1 is the state that draw labels as online; nothing is sent otherwise.
        if (text.trim().length() > 0 && Malizn.status == 1) {
            Malizn.userAction = true;
            screen.app.getClient().sendCommand(command);
        }
    }

    /**
     * While paused (another screen is open over it) the screen is not redrawn.
     */
    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final void redraw() {
        if (!paused) {
            repaint();
        }
    }

    /**
     * Clears the message log and the battle lines.
     */
    public final void reload() {
        lines.removeAllElements();
        battle = new String[0];
        // Scroll is reset so it does not point past the emptied log.
        scroll = 0;
        redraw();
    }

    public final void close() {
        // Unpausing happens before Screen.close runs, so later redraws are no longer suppressed.
        paused = false;
        super.close();
    }

    protected final boolean isTerminal() {
        return true;
    }

    /**
     * The input command asks for a game command; a menu entry with choices opens them.
     */
    public final void onActivate(CommandEvent event) {
        if (event.getSource() == input) {
            inputCommand = null;
            InputDialog.getInstance().show(inputField, 256, TextField.ANY, "", false, "输入命令");
        } else if (submenus.get(event.getSource()) != null) {
            // The submenu is titled by the parent item's toString.
            showMenu(event.getSource().toString(), (TextItem[]) submenus.get(event.getSource()));
        }
    }

    protected final boolean keyTyped(int keyCode) {
        switch (keyCode) {
        case Canvas.KEY_NUM1:
            fireCommand(startStop);
            return true;
        case Canvas.KEY_NUM3:
            fireCommand(pause);
            return true;
        case Canvas.KEY_NUM5:
            // Key 5 toggles the connection: it disconnects when online, otherwise it clears the
            // first-reply field in Config and connects.
            if (Malizn.status == 1) {
                app.getClient().disconnect();
            } else {
                showMessage("正在登录…");
                Config.getInstance().setFirstReplyField("");
                app.getClient().connect();
            }
            return true;
        case Canvas.KEY_NUM7:
            showMenu("聊天", new TextItem[] { new CacheFlistAction(this, "好友列表"), new PlayerCommandAction(this, "玩家交互"), new PrivateChatAction(this, "回复私聊") });
            return true;
        case Canvas.KEY_NUM2:
        case Canvas.KEY_NUM8:
        case Canvas.KEY_NUM4:
        case Canvas.KEY_NUM6:
            // Keys 2 and 8 move one entry, keys 4 and 6 move a page. Keys 2 and 4 go back into
            // older entries; keys 8 and 6 come forward.
            int step = keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM8 ? 1 : pageLines();
            // Scroll is clamped to 0 through size - 1. For example, with 10 entries, scroll 8 and
            // a page of 5, key 4 gives min(9, 13) = 9. With an empty log, min gives -1 and max
            // lifts it to 0.
            scroll = Math.max(0, Math.min(lines.size() - 1, scroll + (keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM4 ? step : -step)));
            redraw();
            return true;
        case Canvas.KEY_NUM0:
            new ConfigPanel(this).show();
            return true;
        case Canvas.KEY_NUM9:
            new StatsOpenTask(this).run();
            return true;
        case Canvas.KEY_STAR:
            Vector quick = new Vector();
            QuickCommand broadcast = new BroadcastMessage();
            quick.addElement(new PromptOption(null, broadcast.toString(), this, broadcast.getCommand()));
            // The game-menu entry is offered only when the app has a menu command.
            if (app.getMenuCommand() != null) {
                quick.addElement(new PromptOption(null, "游戏菜单", this, app.getMenuCommand()));
            }
            TextItem[] items = new TextItem[quick.size()];
            quick.copyInto(items);
            showMenu("命令", items);
            return true;
        case Canvas.KEY_POUND:
            new HelpOpenTask(this).run();
            return true;
        default:
            return false;
        }
    }

    private int pageLines() {
        // One page is the rows between the two bars, minus one, and never less than 1. For
        // example, with a height of 320, bars of 20 and a font of 16: (320 - 40) / 16 - 1 = 16.
        return Math.max(1, (getHeight() - 2 * Screen.barHeight()) / DrawContext.getFont().getHeight() - 1);
    }

    public final void showMessage(String message) {
        lines.addElement(message);
        if (lines.size() > MAX_LINES) {
            lines.removeElementAt(0);
        }
        redraw();
    }

    public final void showProgress(String message, int value) {
        // For example, "加载" with 40 becomes "加载 40%".
        status = message + " " + value + "%";
        redraw();
    }

    public final void showForm(Screen form) {
        form.show();
    }

    public final void setMenuItems(TextItem[] items) {
        showMenu(null, items);
    }

    public final void showMenu(String title, TextItem[] items) {
        // The canvas is marked as showing a menu before the panel gets the new items and this
        // screen as its listener.
        app.getCanvas().setMenuShown(true);
        app.getMenuPanel().setItems(title, items, this);
    }

    public final ViewHandle getView() {
        return app.getCanvas();
    }

    public final void showAlert(StatusInfo status) {
        app.showMessage(status.getText(), status.getColor());
    }

    public final void showPrompt(String text) {
        showMessage(text);
    }

    public final void showError(String text) {
        new ForcedDialog("提示").show("提示", text);
    }

    public final void showLines(String[] msgs) {
        for (int i = 0; i < msgs.length; i++) {
            showMessage(msgs[i]);
        }
    }

    public final void showTitle(String title) {
        setTitle(title);
    }

    public final void loginSucceeded() {
        reload();
        showMessage("登录成功");
    }

    public final void showChat(String text) {
        showMessage(text);
    }

    public final void setKillCycle(int cycle) {
        this.status = "杀怪周期 " + cycle;
        redraw();
    }

    public final void fightEnded() {
        battle = new String[0];
        this.status = "战斗结束";
        redraw();
    }

    public final void setBattleRecord(BattleRecord record) {
        // Battle lines are kept only when Config says to show them; otherwise they are cleared.
        battle = Config.getInstance().isBattleShown() ? record.getLines() : new String[0];
        redraw();
    }

    public final void onFight(Vector selections, Boolean auto, boolean ended, String actions) {
        // Precedence: an ended fight wins over pending actions, which win over the plain in-fight
        // status.
        this.status = ended ? "战斗结束" : actions != null ? "行动 " + actions : "战斗中";
        redraw();
    }

    public final void flush() {
        redraw();
    }

    /**
     * A private message: a line, and the message is kept as the one a reply goes to.
     */
    public final void showPrivateMessage(ChatLine line) {
        // Stored as the message a reply goes to.
        ChatLine.setInstance(line);
        showMessage("【私】" + line.getSender() + "对你说：" + line.getText());
    }

    /**
     * A menu of the options; an option "[key]label" sends the frame's command with the key, or the
     * key alone, or, for a key starting with '~', the rest of the key. Choices after ';' open a
     * submenu whose keys follow the option's command.
     */
    public final void showChoice(String title, String command, String[] options, String[] choices) {
        // Entries from the previous choice menu are dropped before toItems registers the new ones,
        // including nested ones.
        submenus.clear();
        showMenu(title, toItems(command, options));
    }

    private TextItem[] toItems(String command, String[] options) {
        TextItem[] items = new TextItem[options.length];
        for (int i = 0; i < options.length; i++) {
            // Each option is split at ';'. The first part is the option itself and the rest become
            // its submenu choices.
            String[] choices = TextUtil.split(options[i], ";");
            String option = choices.length > 0 ? choices[0] : options[i];
            int close = option.indexOf(']');
            // For "[buy]Buy" the key is "buy" and the label is "Buy". Without a leading '[' and a
            // ']', the whole option is the key, and because close is -1 the label is the whole
            // option too.
            String key = option.startsWith("[") && close != -1 ? option.substring(1, close) : option;
            String label = option.substring(close + 1);
            if (label.indexOf('\u0018') != -1) {
                // Anything from the first U+0018 character onward is cut from the label.
                label = label.substring(0, label.indexOf('\u0018'));
            }
            // With command "shop", "[buy]Buy" sends "shop buy". "[~go home]Home" sends "go home"
            // whatever the command. With an empty command, the key is sent alone.
            String sent = key.startsWith("~") ? key.substring(1).trim() : command == null || command.length() == 0 ? key : command + " " + key;
            if (choices.length > 1) {
                String[] rest = new String[choices.length - 1];
                System.arraycopy(choices, 1, rest, 0, rest.length);
                items[i] = new TextItem(label);
                // The submenu's entries take this option's sent string as their command. For
                // example, with command "c", "[a]A;[x]X" gives A a submenu whose X sends "c a x".
                submenus.put(items[i], toItems(sent, rest));
            } else {
                items[i] = new PromptOption(null, label, this, sent);
            }
        }
        return items;
    }

    public final void addExperience(int player, int pet, int mount) {
        // Pet and mount experience appear only when positive, for example "获得经验 50 宠物 10".
        showMessage("获得经验 " + player + (pet > 0 ? " 宠物 " + pet : "") + (mount > 0 ? " 坐骑 " + mount : ""));
    }

    public final void showNpcSpeech(int npcId, String speech) {
        showMessage("NPC" + npcId + "：" + speech);
    }

    public final void resetState() {
        redraw();
    }

    public final void setAutoFight(boolean auto) {
        this.status = auto ? "自动战斗" : "手动战斗";
        redraw();
    }

    public final void promptCreateRole() {
        showMessage("请创建角色");
    }

    public final void showNewAccount(String account) {
        showMessage("新帐号：" + account);
    }

    public final void showMap(String name, int[] flags, String[] marks, byte[] data) {
        StringBuffer text = new StringBuffer("地图：").append(name);
        for (int i = 0; i < marks.length; i++) {
            // Only the map name and its marks are shown, with the marks joined by "、".
            text.append(i == 0 ? " " : "、").append(marks[i]);
        }
        showMessage(text.toString());
    }

    /**
     * An input request: the InputDialog asks for the text, which is sent after the command.
     */
    public final void requestInput(String command, String prompt) {
        inputCommand = command;
        // The server's prompt becomes the dialog title, and the typed text goes to handleInput
        // with the command prepended.
        InputDialog.getInstance().show(inputField, 256, TextField.ANY, "", false, prompt);
    }

    public final void showDefeat() {
        battle = new String[0];
        showMessage("你败了");
    }

    public final void showRevive() {
        this.status = "复活中";
        redraw();
    }

    public final void setBuffer(short[] buffer) {
    }

    public final void showWarning(StatusInfo status) {
        showAlert(status);
    }

    /**
     * The log fills the screen upwards from its last line; scroll lines back from the end.
     */
    public final void draw(DrawContext context) {
        // The background is chosen from Config on every draw, so a colour change shows on the next
        // repaint.
        getStyle().setBackground(Config.getInstance().getScreenColor() == 1 ? 0x400040 : 0x000000);
        super.draw(context);
        int line = DrawContext.getFont().getHeight();
        int top = Screen.barHeight();
        int bottom = getHeight() - Screen.barHeight();
        // The drawing below is clipped to the band between the two bars. Its y values start at 0
        // for the top of that band: the status sits at 0 and the last row at bottom - top - line.
        int[] clip = context.enter(0, top, getWidth(), bottom - top);
        context.setColor(0xFFFF00);
        // The task runner's description appears only after a task was started.
        String state = (Malizn.status == 1 ? "在线 " : "离线 ") + (started ? TaskRunner.getInstance().describe() + " " : "") + status;
        context.drawString(state, 2, 0);
        int y = line;
        context.setColor(0xFF8080);
        for (int i = 0; i < battle.length; i++, y += line) {
            context.drawString(battle[i], 2, y);
        }
        Vector shown = new Vector();
        synchronized (lines) {
            // Entries are gathered newest-first, starting scroll entries back, until the rows
            // collected so far would fill the height left below the battle lines. Each entry's
            // wrapped rows are inserted at the front, in order.
            for (int i = lines.size() - 1 - scroll; i >= 0 && shown.size() * line < bottom - top - y; i--) {
                Vector wrapped = ThemeManager.wrap((String) lines.elementAt(i), getWidth() - 4);
                for (int j = wrapped.size() - 1; j >= 0; j--) {
                    shown.insertElementAt(wrapped.elementAt(j), 0);
                }
            }
        }
        context.setColor(getStyle().getForeground());
        // Rows are drawn from the bottom up and stop before going above y. For example, with a
        // band of 280, a line of 16 and one battle line (y = 32), rows go at 264, 248 and so on
        // down to 32, and older rows are cut off.
        for (int i = shown.size() - 1, base = bottom - top - line; i >= 0 && base >= y; i--, base -= line) {
            context.drawString((String) shown.elementAt(i), 2, base);
        }
        context.leave(clip);
    }
}
