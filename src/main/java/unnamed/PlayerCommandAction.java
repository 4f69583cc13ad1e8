package unnamed;

import cn.malizn.dst.Malizn;

final class PlayerCommandAction extends TextItem {
    private MainScreen owner;
    PlayerCommandAction(MainScreen screen, String label) {
	super(label);
	this.owner = screen;
    }

    /**
     * Sends only when Malizn.status is 1; otherwise activation does nothing.
     */
    public final void onActivate(CommandEvent event) {
	if (Malizn.status == 1) {
   	    MainScreen.getApp(owner).getClient().sendCommand("7 3");
	}
    }
}
