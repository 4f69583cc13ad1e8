/*
 * Takes typed text for a private reply, sends it as a chat command and logs it on the owner's app.
 */
package unnamed;

final class PrivateMessageDialog extends Widget {

    private PrivateChatAction parent;
    private final String sender, receiver;

    PrivateMessageDialog(PrivateChatAction parent, String sender, String receiver) {
	this.parent = parent;
	this.sender = sender;
	this.receiver = receiver;
    }

    protected final void onInput(String message) {
	// Null or blank input sends and logs nothing.
	if (message != null && message.trim().length() >= 1) {

	    // The command addresses the stored sender, while the log line names the receiver.
	    MainScreen.getApp(parent.owner).getClient().sendCommand("im "+sender+" say "+message);
	    MainScreen.getApp(parent.owner).log("【私】你对"+receiver+"说："+message);
	}
    }

    public final Screen getScreen() {
	return parent.owner;
    }
}
