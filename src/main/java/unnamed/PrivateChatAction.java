/*
 * Menu action that opens a reply dialog to the last private-chat partner held by ChatLine, only
 * when Malizn.status is 1.
 */
package unnamed;

import cn.malizn.dst.Malizn;

import javax.microedition.lcdui.TextField;

final class PrivateChatAction extends TextItem {

    final MainScreen owner;

    PrivateChatAction(MainScreen screen, String label) {
	super(label);
	this.owner = screen;
    }

    public final void onActivate(CommandEvent event) {
	String sender = ChatLine.getInstance().getSender();
	String receiver = ChatLine.getInstance().getReceiver();

        if (Malizn.status == 1) {
	    // With no recorded sender, a message is shown instead of the dialog.
	    if (ChatLine.getInstance().getSender() == null
	    || ChatLine.getInstance().getSender().equals("")) {

		MainScreen.getApp(owner).showMessage("你没有与别人密聊过，请使用主动私聊", 170);
	    } else {
		// The dialog receives the sender and receiver read before the status check.
		InputDialog.getInstance().show(new PrivateMessageDialog(this, sender, receiver), 512, TextField.ANY, "", true, receiver);
	    }
	}
    }
}
