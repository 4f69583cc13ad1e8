package unnamed;

import cn.malizn.dst.Malizn;

final class CacheFlistAction extends TextItem {
    private MainScreen owner;

    CacheFlistAction(MainScreen screen, String label) {
	super(label);
	this.owner = screen;
    }

    /**
     * Sends only when Malizn.status is 1; otherwise activation does nothing.
     */
    public final void onActivate(CommandEvent event) {
	if (Malizn.status == 1) {
   	    MainScreen.getApp(owner).getClient().sendCommand("cache xy_flist");
	}
    }
}
