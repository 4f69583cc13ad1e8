package unnamed;

import cn.malizn.dst.Malizn;

final class PlayerCommandAction extends TextItem {
    private GameScreen owner;
    PlayerCommandAction(GameScreen screen, String command) {
	super(command);
	this.owner = screen;
    }

    /**
     * Sends only when Malizn.state is 1; otherwise activation does nothing.
     */
    public final void onActivate(ActivateEvent event) {
	if (Malizn.state == 1) {
   	    GameScreen.getClient(owner).getConnection().send("7 3");
	}
    }
}
