package unnamed;

import cn.malizn.dst.Malizn;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A full-screen Panel with a title bar and a command bar. The left soft key runs the command (or
 * opens the menu of commands); the right soft key goes back unless the Screen is terminal.
 */
public class Screen extends Panel {
    private String title;
    private Vector commands = new Vector();
    private ActivateListener commandListener;
    private Border titleBorder = new Border(0x808080);
    private Border commandBorder = new Border(0x808080);
    private Widget focused;
    private Screen previous;

    public Screen(String title) {
        this.title = title;
        int bar = barHeight();
        getStyle().setPadding(bar, 0, bar, 0);
    }

    static int barHeight() {
        return DrawContext.getFont().getHeight() + 4;
    }

    public final String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        repaint();
    }

    public final void addCommand(TextItem command) {
        commands.addElement(command);
    }

    public final void setCommandListener(ActivateListener listener) {
        commandListener = listener;
    }

    /**
     * Sets the borders of the title bar and of the command bar; null draws none.
     */
    public final void setDecorations(Border titleBorder, Border commandBorder) {
        this.titleBorder = titleBorder;
        this.commandBorder = commandBorder;
    }

    /**
     * A terminal Screen has no back command.
     */
    protected boolean isTerminal() {
        return false;
    }

    /**
     * Shows this Screen over the current one, which the back command returns to.
     */
    public void show() {
        ViewHandle view = Malizn.getInstance().getCanvas();
        if (view.getScreen() != this) {
            previous = view.getScreen();
        }
        view.setScreen(this);
    }

    /**
     * Shows this Screen again, closing what was opened over it.
     */
    public void close() {
        Malizn.getInstance().getCanvas().setScreen(this);
    }

    public void goBack() {
        if (previous != null) {
            previous.close();
        }
    }

    final void fireCommand(TextItem command) {
        CommandEvent event = new CommandEvent(command);
        command.onActivate(event);
        if (commandListener != null) {
            commandListener.onActivate(event);
        }
    }

    final void softKey(boolean left) {
        if (!left) {
            if (!isTerminal()) {
                goBack();
            }
        } else if (commands.size() == 1) {
            fireCommand((TextItem) commands.elementAt(0));
        } else if (commands.size() > 1) {
            TextItem[] items = new TextItem[commands.size()];
            commands.copyInto(items);
            Malizn.getInstance().getCanvas().setMenuShown(true);
            Malizn.getInstance().getMenuPanel().setItems(null, items, commandListener);
        }
        repaint();
    }

    /**
     * A key code before it is turned into a game action; true when the Screen used it.
     */
    protected boolean keyTyped(int keyCode) {
        return false;
    }

    /**
     * Fire activates the focused widget; up and down not used by a widget move the focus.
     */
    final void handleAction(int action) {
        if (action == Canvas.FIRE) {
            if (focused != null) {
                focused.activate();
            }
        } else if (!keyPressed(action) && (action == Canvas.UP || action == Canvas.DOWN)) {
            Vector found = new Vector();
            collectFocusable(found);
            if (!found.isEmpty()) {
                int index = found.indexOf(focused) + (action == Canvas.DOWN ? 1 : -1);
                focused = (Widget) found.elementAt(Math.max(0, Math.min(found.size() - 1, index)));
            }
        }
        repaint();
    }

    /**
     * Keeps the focus when its widget is still shown, else moves it to the first focusable one.
     */
    final void resetFocus(boolean keep) {
        Vector found = new Vector();
        collectFocusable(found);
        if (!keep || !found.contains(focused)) {
            focused = found.isEmpty() ? null : (Widget) found.elementAt(0);
        }
    }

    static Widget getFocused(Screen screen) {
        return screen.focused;
    }

    public void draw(DrawContext context) {
        super.draw(context);
        int width = getWidth();
        int bar = barHeight();
        int bottom = getHeight() - bar;
        context.setColor(0x203060);
        context.fillRect(0, 0, width, bar);
        context.fillRect(0, bottom, width, bar);
        context.setColor(0xFFFFFF);
        context.drawString(title == null ? "" : title, 2, 2);
        String left = commands.size() == 1 ? commands.elementAt(0).toString() : commands.size() > 1 ? "菜单" : "";
        context.drawString(left, 2, bottom + 2);
        if (!isTerminal()) {
            context.drawString("返回", width - 2 - DrawContext.getFont().stringWidth("返回"), bottom + 2);
        }
        if (titleBorder != null) {
            titleBorder.paint(context, 0, 0, width, bar);
        }
        if (commandBorder != null) {
            commandBorder.paint(context, 0, bottom, width, bar);
        }
    }

    protected String getUIClassName() {
        return "Screen";
    }
}
