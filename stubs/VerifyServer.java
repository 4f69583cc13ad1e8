// Stand-in for the account verification HTTP server, which cannot be had here.
// Answers GET <any path>?u=<account>&pwd=<password>&s=<server>&c=<line> (relative or
// absolute/proxy-form URI) with "<@@-" + ENC(reply, AUTH_KEY) + "-@@>", where the reply is
// either the 11 '|'-separated login fields or an error text. Binds to 127.0.0.1 only.
// Usage: java stubs/VerifyServer.java <port> <gameHost:gamePort> <account:password> ...
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;

public class VerifyServer {
    static final String AUTH_KEY = "malizn-auth", SERVER_KEY = "malizn-server";
    static final SecureRandom RND = new SecureRandom();

    static String enc(String text, String key) {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < b.length; i++)
            hex.append(String.format("%02x", (b[i] ^ (key.charAt(i % key.length()) & 0xFF)) & 0xFF));
        return Base64.getEncoder().encodeToString(hex.toString().getBytes(StandardCharsets.US_ASCII));
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    public static void main(String[] a) throws Exception {
        if (a.length < 3) {
            System.err.println("usage: java stubs/VerifyServer.java <port> <gameHost:gamePort> <account:password> ...");
            System.exit(2);
        }
        String game = a[1];
        Map<String, String> accounts = new HashMap<>();
        for (int i = 2; i < a.length; i++) {
            int c = a[i].indexOf(':');
            if (c < 0) throw new IllegalArgumentException("expected account:password, got " + a[i]);
            accounts.put(a[i].substring(0, c), a[i].substring(c + 1));
        }
        HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(a[0])), 0);
        srv.createContext("/", ex -> {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String u = q.getOrDefault("u", ""), pwd = q.getOrDefault("pwd", "");
            String s = q.getOrDefault("s", ""), c = q.getOrDefault("c", "");
            String text, outcome;
            if (!accounts.containsKey(u)) { text = "帐号不存在"; outcome = "unknown account"; }
            else if (!accounts.get(u).equals(pwd)) { text = "密码错误"; outcome = "wrong password"; }
            else {
                String token = String.format("%016x", RND.nextLong());
                byte[] hello = ("hello " + token).getBytes(StandardCharsets.UTF_8);
                byte[] pkt = ByteBuffer.allocate(4 + hello.length).putInt(hello.length).put(hello).array();
                text = String.join("|", token, enc(game + ";" + game, SERVER_KEY),
                        Base64.getEncoder().encodeToString(pkt),
                        "login " + u + " " + token + " " + s + " " + c, u, s, c, "0", "0", "0", "0");
                outcome = "ok token=" + token;
            }
            byte[] body = ("<@@-" + enc(text, AUTH_KEY) + "-@@>").getBytes(StandardCharsets.US_ASCII);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(body); }
            System.out.println(ex.getRequestMethod() + " account=" + u + " s=" + s + " c=" + c + " -> " + outcome);
            System.out.flush();
        });
        srv.start();
        System.out.println("VerifyServer on 127.0.0.1:" + a[0] + ", game server " + game + ", " + accounts.size() + " account(s)");
        System.out.flush();
    }
}
