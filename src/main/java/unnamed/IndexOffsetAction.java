package unnamed;

import cn.malizn.dst.Settings;

final class IndexOffsetAction implements SelectListener {
    IndexOffsetAction(final ConfigPanel configPanel) {
    }

    /**
     * Zero-based selection is stored plus one, so index 0 stores 1.
     */
    public final void onSelect(int n) {
        Settings.getInstance().setSelectedOffset(n + 1);
    }
}
