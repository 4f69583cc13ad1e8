package unnamed;

import cn.malizn.dst.Config;

/**
 * 连接: 1 direct, 2 proxy; the proxy type connects to the server list's second address.
 */
final class ConnectionTypeListener implements SelectionListener {
    ConnectionTypeListener(ConfigPanel panel) {
    }

    public final void onSelect(int index) {
        Config.getInstance().setConnectionType(index + 1);
    }
}
