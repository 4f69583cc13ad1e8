package unnamed;

import cn.malizn.dst.Config;

/**
 * 战斗: the main screen shows battle lines only for the second option.
 */
final class BattleDisplayListener implements SelectionListener {
    BattleDisplayListener(ConfigPanel panel) {
    }

    public final void onSelect(int index) {
        Config.getInstance().setBattleShown(index == 1);
    }
}
