package unnamed;

import cn.malizn.dst.Config;

/**
 * 验证: the second option verifies directly, the first through the proxy prefix.
 */
final class VerifyModeListener implements SelectionListener {
    VerifyModeListener(ConfigPanel panel) {
    }

    public final void onSelect(int index) {
        Config.getInstance().setDirectVerify(index == 1);
    }
}
