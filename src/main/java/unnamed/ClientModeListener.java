/*
 * On activation, copies the connect-mode ChoiceBox's selected index into Config as the client
 * mode.
 */
package unnamed;

import cn.malizn.dst.Config;

/**
 * 模式: 0 phone, 1 computer.
 */
final class ClientModeListener implements ActivateListener {
    private final ConfigPanel panel;

    ClientModeListener(ConfigPanel panel) {
        this.panel = panel;
    }

    public final void onActivate(CommandEvent event) {
        Config.getInstance().setClientMode(ConfigPanel.getConnectModeChoice(panel).getSelectedIndex());
    }
}
