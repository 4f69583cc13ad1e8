package unnamed;

import cn.malizn.dst.Malizn;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

/**
 * Asks for a text in the phone's own TextBox. OK hands the text to the widget's onInput and shows
 * the widget's Screen; cancel shows that Screen unchanged.
 */
public final class InputDialog implements CommandListener {
    private static InputDialog instance = new InputDialog();
    final Command ok = new Command("确定", Command.OK, 1);
    final Command send = new Command("发送", Command.OK, 1);
    private final Command cancel = new Command("取消", Command.BACK, 2);
    TextBox box;
    private Widget widget;

    public static InputDialog getInstance() {
        return instance;
    }

    /**
     * A message (flag true) is confirmed with 发送, other texts with 确定.
     */
    public final void show(Widget widget, int maxSize, int constraints, String text, boolean message, String title) {
        this.widget = widget;
        box = new TextBox(title, text, maxSize, constraints);
        box.addCommand(message ? send : ok);
        box.addCommand(cancel);
        box.setCommandListener(this);
        Display.getDisplay(Malizn.getInstance()).setCurrent(box);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command != cancel) {
            widget.onInput(box.getString());
        }
        Screen screen = widget.getScreen();
        if (screen != null) {
            screen.close();
        } else {
            Malizn.getInstance().getCanvas().setScreen(Malizn.getInstance().getMainScreen());
        }
    }
}
