package unnamed;

import cn.malizn.dst.Config;

final class BooleanFlagAction implements SelectionListener {
    BooleanFlagAction(final ConfigPanel configPanel) {
    }

    /**
     * The flag is true only when the first option is selected.
     */
    public final void onSelect(int n) {
        Config.getInstance().setGateDataEnabled(n == 0);
    }
}
