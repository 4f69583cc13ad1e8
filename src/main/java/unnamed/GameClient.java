package unnamed;

import cn.malizn.dst.Config;
import cn.malizn.dst.Malizn;
import cn.malizn.dst.TextUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.SocketConnection;

/**
 * The game connection. LoginTask verifies the account and opens the socket; the reader thread
 * reads packets (a 4-byte length, then UTF-8 text), hands each frame of a packet to the
 * MessageRouter and processes them once per packet. Commands go out as packets too.
 */
public final class GameClient implements Runnable {
    private final MessageRouter router;
    private String host;
    private InputStream httpInput;
    private String response;
    private SocketConnection socket;
    private InputStream socketInput;
    private OutputStream socketOutput;
    private int readOffset;
    private Vector readBuffers = new Vector();
    private boolean closing;

    /**
     * The router's listeners are the main screen, every task and the statistics.
     */
    public GameClient(MainScreen screen) {
        Vector listeners = new Vector();
        listeners.addElement(screen);
        Vector tasks = Config.getTasks();
        for (int i = 0; i < tasks.size(); i++) {
            listeners.addElement(tasks.elementAt(i));
        }
        listeners.addElement(new Statistics());
        router = new MessageRouter(listeners);
    }

    /**
     * Logs in on a thread of its own.
     */
    public final void connect() {
        new Thread(new LoginTask(this)).start();
    }

    public final void login(String request) {
        sendCommand(request);
    }

    public final synchronized void sendCommand(String command) {
        if (socketOutput == null) {
            return;
        }
        try {
            byte[] body = command.getBytes("UTF-8");
            byte[] head = new byte[] { (byte) (body.length >> 24), (byte) (body.length >> 16), (byte) (body.length >> 8), (byte) body.length };
            socketOutput.write(head);
            socketOutput.write(body);
            socketOutput.flush();
        } catch (IOException e) {
            close();
        }
    }

    /**
     * Closes the connection at the user's wish: no reconnect follows.
     */
    public final void disconnect() {
        closing = true;
        close();
    }

    private void close() {
        try {
            if (socketInput != null) {
                socketInput.close();
            }
            if (socketOutput != null) {
                socketOutput.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
        socketInput = null;
        socketOutput = null;
        socket = null;
        readBuffers.removeAllElements();
        if (Malizn.status == 1) {
            Malizn.status = 0;
            Malizn.getInstance().log("已断开连接");
        }
    }

    /**
     * Reads into the last buffer: the 4-byte header, then a body of the length it gives.
     */
    public final void run() {
        InputStream in = socketInput;
        try {
            while (in == socketInput) {
                if (readBuffers.isEmpty()) {
                    Thread.sleep(20);
                    continue;
                }
                byte[] buffer = (byte[]) readBuffers.lastElement();
                int read = in.read(buffer, readOffset, buffer.length - readOffset);
                if (read < 0) {
                    break;
                }
                readOffset += read;
                if (readOffset < buffer.length) {
                    continue;
                }
                readOffset = 0;
                if (readBuffers.size() == 1) {
                    readBuffers.addElement(new byte[((buffer[0] & 0xFF) << 24) | ((buffer[1] & 0xFF) << 16) | ((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF)]);
                } else {
                    readBuffers.removeElementAt(1);
                    String[] frames = TextUtil.split(new String(buffer, "UTF-8"), "\n");
                    for (int i = 0; i < frames.length; i++) {
                        router.receiveRaw(frames[i]);
                    }
                    router.processPending();
                }
            }
        } catch (Exception e) {
        }
        if (in == socketInput) {
            close();
            if (!closing && Config.getInstance().isAutoReconnect()) {
                connect();
            }
        }
    }

    static void setHost(GameClient client, String host) {
        client.host = host;
    }

    static String getHost(GameClient client) {
        return client.host;
    }

    /**
     * The operator gateway the verification goes through when it is not direct: the MIDlet
     * property Proxy-Prefix.
     */
    static String getProxyPrefix(GameClient client) {
        return Malizn.getInstance().getAppProperty("Proxy-Prefix");
    }

    static String getPath(GameClient client) {
        return "/verify?u=";
    }

    static void setHttpInput(GameClient client, InputStream input) {
        client.httpInput = input;
    }

    static InputStream getHttpInput(GameClient client) {
        return client.httpInput;
    }

    static void setResponse(GameClient client, String response) {
        client.response = response;
    }

    static String getResponse(GameClient client) {
        return client.response;
    }

    static void setSocket(GameClient client, SocketConnection socket) {
        client.socket = socket;
    }

    static SocketConnection getSocket(GameClient client) {
        return client.socket;
    }

    /**
     * The server list's first address is the direct one, the second the one for proxy
     * connections.
     */
    static int getServerSlot() {
        return Config.getInstance().getConnectionType() == 2 ? 1 : 0;
    }

    static void setSocketInput(GameClient client, InputStream input) {
        client.socketInput = input;
    }

    static void setSocketOutput(GameClient client, OutputStream output) {
        client.socketOutput = output;
    }

    static OutputStream getSocketOutput(GameClient client) {
        return client.socketOutput;
    }

    /**
     * The socket is open: online, and the reader starts.
     */
    static void onConnected(GameClient client) {
        client.closing = false;
        client.readOffset = 0;
        Malizn.status = 1;
        new Thread(client).start();
    }

    static void setReadOffset(GameClient client, int offset) {
        client.readOffset = offset;
    }

    static Vector getReadBuffers(GameClient client) {
        return client.readBuffers;
    }
}
