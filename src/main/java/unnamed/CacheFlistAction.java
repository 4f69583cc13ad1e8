package unnamed;

import cn.malizn.dst.Malizn;

final class CacheFlistAction extends TextItem {
    private GameScreen owner;

    CacheFlistAction(GameScreen screen, String command) {
	super(command);
	this.owner = screen;
    }

    /**
     * Sends only when Malizn.state is 1; otherwise activation does nothing.
     */
    public final void onActivate(ActivateEvent event) {
	if (Malizn.state == 1) {
   	    GameScreen.getClient(owner).getConnection().send("cache xy_flist");
	}
    }
}
