/*
 * Holds one private message's sender, receiver, text and time, with a static slot holding the most
 * recent message that setInstance replaces.
 */
package unnamed;

import java.util.Calendar;

/**
 * A private message; getInstance() is the last one received, whose sender a reply goes to.
 */
final class ChatLine {
    /**
     * Starts as an empty ChatLine, so before any message arrives getSender, getReceiver and
     * getText return null.
     */
    private static ChatLine last = new ChatLine();
    private String sender;
    private String receiver;
    private String text;
    private Calendar time;

    static ChatLine getInstance() {
        return last;
    }

    static void setInstance(ChatLine line) {
        last = line;
    }

    final String getSender() {
        return sender;
    }

    final void setSender(String sender) {
        this.sender = sender;
    }

    final String getReceiver() {
        return receiver;
    }

    final void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    final String getText() {
        return text;
    }

    final void setText(String text) {
        this.text = text;
    }

    final void setTime(Calendar time) {
        this.time = time;
    }
}
