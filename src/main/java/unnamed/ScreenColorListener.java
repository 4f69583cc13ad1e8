package unnamed;

import cn.malizn.dst.Config;
import cn.malizn.dst.Malizn;

/**
 * 主画面: 0 black, 1 purple; the main screen takes its background from it.
 */
final class ScreenColorListener implements SelectionListener {
    ScreenColorListener(ConfigPanel panel) {
    }

    public final void onSelect(int index) {
        Config.getInstance().setScreenColor(index);
        Malizn.getInstance().getMainScreen().redraw();
    }
}
