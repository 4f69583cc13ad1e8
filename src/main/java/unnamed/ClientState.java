package unnamed;

/**
 * State of the client that the router consults: the prompt filter, a TextItem whose enabled flag
 * says whether prompts are kept from the screen. It starts off, so prompts are shown.
 */
final class ClientState {
    private static ClientState instance = new ClientState();
    private final TextItem promptFilter = new TextItem("过滤提示");

    private ClientState() {
        promptFilter.disable(true);
    }

    static ClientState getInstance() {
        return instance;
    }

    final TextItem getPromptFilter() {
        return promptFilter;
    }
}
