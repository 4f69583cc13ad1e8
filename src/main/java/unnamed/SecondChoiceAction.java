package unnamed;

import cn.malizn.dst.Settings;

final class SecondChoiceAction implements SelectListener {
    SecondChoiceAction(final ConfigPanel configPanel) {
    }

    /**
     * The flag is true only for the second option; any other index stores false.
     */
    public final void onSelect(int n) {
        Settings.getInstance().setSecondChoiceFlag(n == 1);
    }
}
