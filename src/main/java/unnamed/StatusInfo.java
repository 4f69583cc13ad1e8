package unnamed;

/**
 * A notice for the user: its text and colour.
 */
public final class StatusInfo {
    private final String text;
    private final int color;

    public StatusInfo(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public final String getText() {
        return text;
    }

    public final int getColor() {
        return color;
    }
}
