/*
 * The one full-screen canvas. paint draws the current screen, then the menu placed for the canvas
 * size and clipped to its own box. keyPressed sends keys to the menu while it is shown. Otherwise
 * soft keys go to Screen.softKey, and other keys go first to keyTyped and then, if unused, as a
 * game action to handleAction. Setting a screen hides the menu.
 */
package unnamed;

import cn.malizn.dst.Malizn;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The one lcdui Canvas: paints the current Screen and, when shown, the MenuPanel over it, and
 * turns keys into screen keys, focus moves, selection and commands.
 */
public final class ViewHandle extends Canvas {
    private static final int SOFT_LEFT = -6;
    private static final int SOFT_RIGHT = -7;
    private Screen screen;
    private MenuPanel menu;
    private boolean menuShown;

    public ViewHandle(MenuPanel menu) {
        this.menu = menu;
        setFullScreenMode(true);
    }

    public final Screen getScreen() {
        return screen;
    }

    /**
     * Makes the Screen current, laid out to the canvas size, and the canvas the display's.
     */
    public final void setScreen(Screen screen) {
        this.screen = screen;
        menuShown = false;
        // The screen gets the canvas size through repaintAll before resetFocus runs.
        Display.getDisplay(Malizn.getInstance()).setCurrent(this);
        repaintAll();
        screen.resetFocus(true);
    }

    public final void setMenuShown(boolean shown) {
        menuShown = shown;
        repaint();
    }

    public final boolean isMenuShown() {
        return menuShown;
    }

    public final void repaintAll() {
        if (screen != null) {
            screen.setWidth(getWidth());
            screen.setHeight(getHeight());
            screen.revalidate();
        }
        repaint();
    }

    protected final void paint(Graphics g) {
        DrawContext context = new DrawContext(g);
        if (screen != null) {
            screen.draw(context);
        }
        if (menuShown) {
            // The menu is placed on every paint, so a size change moves it too.
            menu.place(getWidth(), getHeight());
            int[] clip = context.enter(menu.getX(), menu.getY(), menu.getWidth(), menu.getHeight());
            menu.draw(context);
            context.leave(clip);
        }
    }

    protected final void keyPressed(int keyCode) {
        // getGameAction throws for codes with no game action. action then stays 0, and such keys
        // reach the screen only through keyTyped.
        int action = 0;
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
        }
        if (menuShown) {
            // While the menu shows, the left soft key acts as fire, and keys 1 to 9 pick entries 0
            // to 8 directly. For example, KEY_NUM3 picks index 2, and no game action is passed on.
            if (keyCode == SOFT_LEFT) {
                action = FIRE;
            } else if (keyCode >= KEY_NUM1 && keyCode <= KEY_NUM9) {
                menu.pick(keyCode - KEY_NUM1);
                return;
            }
            menu.keyPressed(action);
        } else if (screen == null) {
            return;
        } else if (keyCode == SOFT_LEFT || keyCode == SOFT_RIGHT) {
            screen.softKey(keyCode == SOFT_LEFT);
        } else if (!screen.keyTyped(keyCode)) {
            screen.handleAction(action);
        }
        repaint();
    }

    protected final void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    protected final void sizeChanged(int width, int height) {
        repaintAll();
    }
}
