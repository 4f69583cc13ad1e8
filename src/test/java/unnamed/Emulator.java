package unnamed;

import cn.malizn.dst.Config;
import cn.malizn.dst.Malizn;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test JVM in the headless MicroEmulator, as the program runs, presses
 * its keys, and plays a game server on a local socket.
 */
final class Emulator {
    static synchronized Malizn start() throws Exception {
        if (Malizn.getInstance() == null) {
            Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "cn.malizn.dst.Malizn", "--propertiesjad", "malizn.jad" });
        }
        await(() -> Malizn.getInstance() != null && Malizn.getInstance().getCanvas() != null && screen() != null);
        return Malizn.getInstance();
    }

    static void key(int keyCode) {
        Malizn.getInstance().getCanvas().keyPressed(keyCode);
    }

    static Screen screen() {
        return Malizn.getInstance().getCanvas().getScreen();
    }

    static MainScreen main() {
        return Malizn.getInstance().getMainScreen();
    }

    /**
     * Picks the labelled entry of the menu shown.
     */
    static void pick(String label) {
        TextItem[] items = Malizn.getInstance().getMenuPanel().getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].getLabel().equals(label)) {
                Malizn.getInstance().getMenuPanel().pick(i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + label);
    }

    /**
     * Answers the InputDialog shown with the text, as the OK soft key does.
     */
    static void enter(String text) {
        InputDialog dialog = InputDialog.getInstance();
        dialog.box.setString(text);
        dialog.commandAction(dialog.ok, dialog.box);
    }

    static boolean logged(String line) {
        return main().lines.contains(line);
    }

    /**
     * Waits up to six seconds for the condition.
     */
    static boolean await(Condition condition) throws Exception {
        for (int i = 0; i < 120; i++) {
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(50);
        }
        return condition.holds();
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * The game-server stand-in's scheme for the server list of the verification reply.
     */
    static String encode(String text, String key) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            hex.append(String.format("%02x", (bytes[i] ^ key.charAt(i % key.length())) & 0xFF));
        }
        return Base64.getEncoder().encodeToString(hex.toString().getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Connects to a Game as the automatic reconnect does, with an earlier verification's reply kept.
     */
    static Game goOnline() throws Exception {
        start();
        Game game = new Game();
        String address = "127.0.0.1:" + game.server.getLocalPort();
        Config config = Config.getInstance();
        config.setFirstReplyField("token");
        config.setSecondReplyField(encode(address + ";" + address, Malizn.serverKey));
        config.setThirdReplyField(Base64.getEncoder().encodeToString(new byte[] { 0, 0, 0, 2, 'h', 'i' }));
        config.setFourthReplyField("login test");
        Malizn.getInstance().getClient().connect();
        if (!"hi".equals(game.next()) || !"login test".equals(game.next()) || !await(() -> Malizn.status == 1)) {
            throw new AssertionError("not online");
        }
        return game;
    }

    /**
     * A game server on a local socket: packets are a 4-byte length and UTF-8 text.
     */
    static final class Game implements Runnable {
        final ServerSocket server;
        private Socket socket;
        private DataOutputStream out;
        private final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();

        Game() throws Exception {
            server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            new Thread(this).start();
        }

        public void run() {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    this.socket = socket;
                    out = new DataOutputStream(socket.getOutputStream());
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    while (true) {
                        byte[] packet = new byte[in.readInt()];
                        in.readFully(packet);
                        received.add(new String(packet, StandardCharsets.UTF_8));
                    }
                } catch (Exception e) {
                    received.add("closed");
                }
            }
        }

        /**
         * Drops the connection, as a server or network does; the next one is accepted.
         */
        void drop() throws Exception {
            socket.close();
        }

        /**
         * Sends the frames as one packet.
         */
        void send(String... frames) throws Exception {
            byte[] packet = String.join("\n", frames).getBytes(StandardCharsets.UTF_8);
            synchronized (this) {
                out.writeInt(packet.length);
                out.write(packet);
                out.flush();
            }
        }

        /**
         * The next packet the client sent, or null after three seconds.
         */
        String next() throws Exception {
            return next(3000);
        }

        String next(long millis) throws Exception {
            return received.poll(millis, TimeUnit.MILLISECONDS);
        }
    }
}
