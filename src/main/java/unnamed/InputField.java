/*
 * A one-line text widget whose editing happens in the shared InputDialog. activate opens the
 * dialog with the current text, constraints and size limit, and the dialog then calls onInput with
 * the result. onInput stores the text and tells the ValueChangeListeners only when it differs. It
 * then tells the ActivateListeners every time. Painting and preferred size both go through
 * getShownText, so a password field is measured and drawn as stars.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.TextField;

/**
 * One line of text, edited through the InputDialog. OK tells the ValueChangeListeners when the
 * text changed, then the ActivateListeners.
 */
public class InputField extends Widget {
    private String text;
    private int constraints = TextField.ANY;
    private int maxSize;
    private Vector activateListeners = new Vector();
    private Vector changeListeners = new Vector();

    public InputField(String text) {
        // Without an explicit limit the dialog accepts up to 256 characters.
        this(text, 256);
    }

    InputField(String text, int maxSize) {
        // A null text is stored as empty, so getShownText and the length read in onInput have a
        // string to work on.
        this.text = text == null ? "" : text;
        this.maxSize = maxSize;
        setFocusable(true);
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
        repaint();
    }

    public final void setConstraints(int constraints) {
        this.constraints = constraints;
    }

    public final void addListener(ActivateListener listener) {
        activateListeners.addElement(listener);
    }

    public final void addListener(ValueChangeListener listener) {
        changeListeners.addElement(listener);
    }

    protected final void activate() {
        // The dialog takes its title from the owning screen, or is left untitled when the field is
        // on no screen.
        InputDialog.getInstance().show(this, maxSize, constraints, text, false, getScreen() == null ? "" : getScreen().getTitle());
    }

    protected final void onInput(String input) {
        String old = text;
        text = input;
        // Listeners receive only the old and new lengths, not the strings; for example, going from
        // "ab" to "abc" reports (2, 3).
        if (!input.equals(old)) {
            for (int i = 0; i < changeListeners.size(); i++) {
                ((ValueChangeListener) changeListeners.elementAt(i)).onValueChanged(old.length(), input.length());
            }
        }
        // These run even when the text is unchanged, so IntervalListener re-reads the field on
        // every OK.
        for (int i = 0; i < activateListeners.size(); i++) {
            ((ActivateListener) activateListeners.elementAt(i)).onActivate(new CommandEvent(this));
        }
    }

    /**
     * A password shows one '*' a character.
     */
    final String getShownText() {
        // PASSWORD is tested as a bit because constraints may combine it with an input mode such
        // as TextField.ANY.
        if ((constraints & TextField.PASSWORD) == 0) {
            return text;
        }
        StringBuffer stars = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            stars.append('*');
        }
        return stars.toString();
    }

    public final void draw(DrawContext context) {
        super.draw(context);
        context.setColor(getStyle().getForeground());
        drawText(context);
    }

    void drawText(DrawContext context) {
        context.drawString(getShownText(), getStyle().getPadding(1), getStyle().getPadding(0));
    }

    protected Size calcPreferredSize() {
        // The width adds padding 1 and 3 and the height adds padding 0 and 2 around the shown
        // text, matching the x offset (padding 1) and y offset (padding 0) used in drawText.
        return new Size(DrawContext.getFont().stringWidth(getShownText()) + getStyle().getPadding(1) + getStyle().getPadding(3),
                DrawContext.getFont().getHeight() + getStyle().getPadding(0) + getStyle().getPadding(2));
    }

    protected String getUIClassName() {
        return "InputField";
    }
}
