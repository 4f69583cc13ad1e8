package unnamed;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;

/**
 * The game-server addresses ("host:port") of the verification reply, one a connection slot.
 */
final class ServerList {
    private static String[] servers = new String[0];

    static void setServers(String[] addresses) {
        servers = addresses;
    }

    static Connection connect(int slot) throws IOException {
        return Connector.open("socket://" + servers[slot]);
    }
}
