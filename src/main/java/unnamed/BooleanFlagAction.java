package unnamed;

import cn.malizn.dst.Settings;

final class BooleanFlagAction implements SelectListener {
    BooleanFlagAction(final ConfigPanel configPanel) {
    }

    /**
     * The flag is true only when the first option is selected.
     */
    public final void onSelect(int n) {
        Settings.getInstance().setFirstChoiceFlag(n == 0);
    }
}
