package unnamed;

import cn.malizn.dst.Config;

final class IndexOffsetAction implements SelectionListener {
    IndexOffsetAction(final ConfigPanel configPanel) {
    }

    /**
     * Zero-based selection is stored plus one, so index 0 stores 1.
     */
    public final void onSelect(int index) {
        Config.getInstance().setRole(index + 1);
    }
}
