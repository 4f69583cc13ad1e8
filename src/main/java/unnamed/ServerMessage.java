package unnamed;

/**
 * One frame from the server: the tag between '<' and '>', and the cleaned text after it.
 */
final class ServerMessage {
    final String tag;
    final String text;

    ServerMessage(String tag, String text) {
        this.tag = tag;
        this.text = text;
    }
}
