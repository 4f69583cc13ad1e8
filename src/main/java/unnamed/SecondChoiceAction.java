package unnamed;

import cn.malizn.dst.Config;

final class SecondChoiceAction implements SelectionListener {
    SecondChoiceAction(final ConfigPanel configPanel) {
    }

    /**
     * The flag is true only for the second option; any other index stores false.
     */
    public final void onSelect(int index) {
        Config.getInstance().setAutoReconnect(index == 1);
    }
}
