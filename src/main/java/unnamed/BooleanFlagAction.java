package unnamed;

import cn.malizn.dst.Config;

final class BooleanFlagAction implements SelectionListener {
    BooleanFlagAction(final ConfigPanel configPanel) {
    }

    /**
     * The flag is true only when the first option is selected.
     */
    public final void onSelect(int index) {
        Config.getInstance().setGateDataEnabled(index == 0);
    }
}
