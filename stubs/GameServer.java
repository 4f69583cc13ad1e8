// Stand-in for the text game's server, which cannot be had here.
// Wire format both ways: 4-byte big-endian length N, then N bytes of UTF-8; frames in a packet
// are separated by '\n'. Per connection: reads the handshake and login packets, sends the
// script's packets, then prints every packet received until the client closes.
// Script (UTF-8): one frame per line, a blank line ends a packet, '#' lines are comments,
// a backslash + 'u' + four hex digits becomes that character (for control characters).
// Binds to 127.0.0.1 only; serves one connection at a time.
// Usage: java stubs/GameServer.java <port> <script-file>
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

public class GameServer {
    static void say(String s) { System.out.println(s); System.out.flush(); }

    static List<String> loadScript(Path p) throws IOException {
        List<String> packets = new ArrayList<>();
        List<String> frames = new ArrayList<>();
        Pattern esc = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
        for (String line : Files.readAllLines(p, StandardCharsets.UTF_8)) {
            if (line.startsWith("#")) continue;
            if (line.isBlank()) {
                if (!frames.isEmpty()) packets.add(String.join("\n", frames));
                frames.clear();
                continue;
            }
            frames.add(esc.matcher(line).replaceAll(m -> Matcher.quoteReplacement(
                    String.valueOf((char) Integer.parseInt(m.group(1), 16)))));
        }
        if (!frames.isEmpty()) packets.add(String.join("\n", frames));
        return packets;
    }

    static String read(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0 || n > (1 << 24)) throw new IOException("bad packet length " + n);
        byte[] b = new byte[n];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    static void write(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
        out.flush();
    }

    public static void main(String[] a) throws Exception {
        if (a.length != 2) {
            System.err.println("usage: java stubs/GameServer.java <port> <script-file>");
            System.exit(2);
        }
        List<String> script = loadScript(Path.of(a[1]));
        try (ServerSocket ss = new ServerSocket(Integer.parseInt(a[0]), 50, InetAddress.getByName("127.0.0.1"))) {
            say("GameServer on 127.0.0.1:" + a[0] + ", " + script.size() + " script packet(s)");
            while (true) {
                try (Socket s = ss.accept()) {
                    say("connection from " + s.getRemoteSocketAddress());
                    DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                    DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
                    say("handshake: " + read(in));
                    say("login: " + read(in));
                    for (String p : script) write(out, p);
                    say("sent " + script.size() + " script packet(s)");
                    while (true) say("command: " + read(in));
                } catch (EOFException e) {
                    say("closed");
                } catch (IOException e) {
                    say("closed (" + e.getMessage() + ")");
                }
            }
        }
    }
}
