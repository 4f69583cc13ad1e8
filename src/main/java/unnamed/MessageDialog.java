/*
 * A screen that shows a title and a wrapped text, and is its own command listener for the close
 * command. show(title, text) replaces both, resets the scroll and shows the screen. keyPressed
 * limits the scroll only at 0; draw caps it once the wrapped line count is known, so scrolling
 * past the end has no effect.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A titled text with a close command; up and down scroll a text longer than the screen.
 */
public class MessageDialog extends Screen implements ActivateListener {
    String text = "";
    private int scroll;

    public MessageDialog(String title) {
        super(title);
        addCommand(new TextItem("关闭"));
        setCommandListener(this);
    }

    public final void show(String title, String text) {
        setTitle(title);
        this.text = text;
        scroll = 0;
        show();
    }

    /**
     * The close command; the help screen's other commands open their own dialogs.
     */
    public final void onActivate(CommandEvent event) {
        // The close command is recognised by its label, so any other command that reaches this
        // listener does nothing here.
        if ("关闭".equals(event.getSource().toString())) {
            goBack();
        }
    }

    protected final boolean keyPressed(int action) {
        if (action == Canvas.UP || action == Canvas.DOWN) {
            scroll = Math.max(0, scroll + (action == Canvas.DOWN ? 1 : -1));
            // Up and down are consumed here even when the scroll stays at 0.
            return true;
        }
        return false;
    }

    public final void draw(DrawContext context) {
        super.draw(context);
        int line = DrawContext.getFont().getHeight();
        int top = getStyle().getPadding(0);
        int bottom = getHeight() - getStyle().getPadding(2);
        Vector lines = ThemeManager.wrap(text, getWidth() - 6);
        // For example, with 30 wrapped lines and room for 20, the scroll is capped at 10. With
        // text shorter than the screen it stays at 0.
        scroll = Math.min(scroll, Math.max(0, lines.size() - (bottom - top) / line));
        int[] clip = context.enter(0, top, getWidth(), bottom - top);
        context.setColor(getStyle().getForeground());
        for (int i = scroll; i < lines.size(); i++) {
            // Lines are offset by 2 pixels and by the scroll within the clipped text area.
            context.drawString((String) lines.elementAt(i), 3, (i - scroll) * line + 2);
        }
        context.leave(clip);
    }
}
