/*
 * A label with an optional icon that the theme's renderer both paints and measures, so its look
 * and size come from ThemeManager. Activating it, either by activate or by a direct toggle, gives
 * each ActivateListener in the order it was added a CommandEvent whose source is this item. The
 * item then repaints.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * A text with an optional icon, such as a row label or a tab title; toggle() activates it.
 */
public class LabeledItem extends Widget {
    private String label;
    private Image icon;
    private Vector listeners = new Vector();

    public LabeledItem(String label, Image icon) {
        this.label = label;
        this.icon = icon;
    }

    public final String getLabel() {
        return label;
    }

    public final Image getIcon() {
        return icon;
    }

    public final void addListener(ActivateListener listener) {
        listeners.addElement(listener);
    }

    /**
     * Tells the ActivateListeners.
     */
    public void toggle() {
        for (int i = 0; i < listeners.size(); i++) {
            ((ActivateListener) listeners.elementAt(i)).onActivate(new CommandEvent(this));
        }
        repaint();
    }

    protected void activate() {
        toggle();
    }

    public void draw(DrawContext context) {
        super.draw(context);
        ThemeManager.getInstance().getRenderer().paint(context, this);
    }

    protected Size calcPreferredSize() {
        return ThemeManager.getInstance().getRenderer().measure(this);
    }

    protected String getUIClassName() {
        return "LabeledItem";
    }

    protected String describe() {
        // Adds the label to the base description so this item can be told apart from its siblings.
        return super.describe() + ", label = " + label;
    }
}
