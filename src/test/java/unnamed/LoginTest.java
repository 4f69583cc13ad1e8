/*
 * Logs in with key 5 against a verification server and a game server, each run as a separate java
 * process from a source file under stubs/. The verification server is reached through the
 * http.proxyHost and http.proxyPort properties, with setDirectVerify(true). Methods run in name
 * order: a_ logs in and out twice, and b_ checks each failure message and ends by killing the game
 * server process. c_ then tests automatic reconnect against the Emulator's in-process game server.
 * Each process's output lines go to a queue that expect reads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.malizn.dst.Config;
import cn.malizn.dst.Malizn;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Key 5 logs in through the verification and game-server stand-ins of stubs/; the failures run
 * after it, as the last of them stops the game server, then the reconnect to a local game server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {
    private static Process verify;
    private static Process game;
    private static final LinkedBlockingQueue<String> gameOutput = new LinkedBlockingQueue<>();
    private static final LinkedBlockingQueue<String> verifyOutput = new LinkedBlockingQueue<>();
    private static int verifyPort;
    private static int gamePort;

    /**
     * Binds an ephemeral loopback port and closes it, returning the number for a child process or
     * a failing login to use.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    /**
     * Runs the current JVM's java binary on the given source file and arguments, with stderr
     * merged into stdout. A daemon thread copies each output line into the queue without keeping
     * the JVM alive.
     */
    private static Process stub(LinkedBlockingQueue<String> output, String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        Thread thread = new Thread(() -> reader.lines().forEach(output::add));
        thread.setDaemon(true);
        thread.start();
        return process;
    }

    /**
     * Skips lines until one starts with the prefix. The 20-second wait applies to each line, so it
     * fails only after 20 seconds with no output, not after 20 seconds in total.
     */
    private static String expect(LinkedBlockingQueue<String> output, String prefix) throws Exception {
        for (String line; (line = output.poll(20, TimeUnit.SECONDS)) != null;) {
            if (line.startsWith(prefix)) {
                return line;
            }
        }
        throw new AssertionError("no line " + prefix);
    }

    @BeforeClass
    public static void startStandIns() throws Exception {
        verifyPort = freePort();
        gamePort = freePort();
        // The verification server gets its port, the game server address to hand out, and two
        // account:password pairs.
        verify = stub(verifyOutput, "stubs/VerifyServer.java", "" + verifyPort, "127.0.0.1:" + gamePort, "hero:secret", "zhang:pw2");
        game = stub(gameOutput, "stubs/GameServer.java", "" + gamePort, "stubs/script.txt");
        // Both startup lines must appear before the proxy points at the verification port and the
        // emulator starts.
        expect(verifyOutput, "VerifyServer on");
        expect(gameOutput, "GameServer on");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + verifyPort);
        Emulator.start();
        Config.getInstance().setDirectVerify(true);
    }

    @AfterClass
    public static void stopStandIns() {
        verify.destroy();
        game.destroy();
    }

    private static void login(String account, String password) {
        Config.getInstance().setAccount(account);
        Config.getInstance().setPassword(password);
        Emulator.key(Canvas.KEY_NUM5);
    }

    @Test
    public void a_logsInShowsTheGameFramesSendsTypedCommandsAndLogsOut() throws Exception {
        login("hero", "secret");
        assertTrue(Emulator.await(() -> Malizn.status == 1));
        // Everything from the first 16 hex digits onward is cut off, leaving the login command
        // with its account.
        assertEquals("login: login hero ", expect(gameOutput, "login:").replaceAll("[0-9a-f]{16}.*", ""));
        assertTrue(Emulator.await(() -> Emulator.logged("欢迎来到游戏") && Emulator.logged("你得到120点经验")));
        // A shown menu would take -6 as fire, so the menu is hidden first.
        Malizn.getInstance().getCanvas().setMenuShown(false);
        Emulator.key(-6);
        Emulator.pick("输入命令");
        Emulator.enter("look");
        assertEquals("command: look", expect(gameOutput, "command:"));
        assertEquals(Emulator.main(), Emulator.screen());
        // Key 5 while online logs out: status is 0 at once, and the game server sees the
        // connection close.
        Emulator.key(Canvas.KEY_NUM5);
        assertEquals(0, Malizn.status);
        expect(gameOutput, "closed");

        login("zhang", "pw2");
        // The second login asks the verification server about the new account.
        expect(verifyOutput, "GET account=zhang");
        assertEquals("login: login zhang ", expect(gameOutput, "login:").replaceAll("[0-9a-f]{16}.*", ""));
        // After this login a menu is shown whose second entry is 辅助物品. It is hidden before key 5,
        // which would otherwise pick menu entry 4.
        assertTrue(Emulator.await(() -> Malizn.getInstance().getCanvas().isMenuShown()
                && "辅助物品".equals(Malizn.getInstance().getMenuPanel().getItems()[1].getLabel())));
        Malizn.getInstance().getCanvas().setMenuShown(false);
        Emulator.key(Canvas.KEY_NUM5);
        expect(gameOutput, "closed");
    }

    @Test
    public void b_failuresShowTheirMessageAndLeaveTheClientOffline() throws Exception {
        login("hero", "wrong");
        assertTrue(Emulator.await(() -> Emulator.screen() instanceof MessageDialog));
        assertEquals("密码错误", ((MessageDialog) Emulator.screen()).text);
        // A wrong password shows 密码错误 and leaves status at -2.
        assertEquals(-2, Malizn.status);
        Emulator.main().close();

        // Pointing the proxy at a closed port makes the verification request fail.
        System.setProperty("http.proxyPort", "" + freePort());
        login("hero", "secret");
        assertTrue(Emulator.await(() -> Emulator.screen() instanceof MessageDialog));
        assertEquals("访问验证服务器失败{:-(}", ((MessageDialog) Emulator.screen()).text);
        Emulator.main().close();

        // An HTTP server that answers every path with an HTML page gives 连接失败 and status -2.
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("<html>busy</html>".getBytes(StandardCharsets.US_ASCII));
            exchange.close();
        });
        page.start();
        System.setProperty("http.proxyPort", "" + page.getAddress().getPort());
        login("hero", "secret");
        assertTrue(Emulator.await(() -> Emulator.screen() instanceof MessageDialog));
        assertEquals("连接失败{:-(}", ((MessageDialog) Emulator.screen()).text);
        assertEquals(-2, Malizn.status);
        Emulator.main().close();
        page.stop(0);
        // The proxy port is restored so the next login reaches the verification server.
        System.setProperty("http.proxyPort", "" + verifyPort);

        // Waiting for the game process to exit makes sure the connection fails, giving a
        // ForcedDialog that starts with 联网失败[.
        game.destroy();
        game.waitFor();
        login("hero", "secret");
        assertTrue(Emulator.await(() -> Emulator.screen() instanceof ForcedDialog));
        assertTrue(((MessageDialog) Emulator.screen()).text.startsWith("联网失败["));
        assertEquals(-2, Malizn.status);
        Emulator.main().close();
    }

    @Test
    public void c_aDroppedConnectionReconnectsWithTheKeptReply() throws Exception {
        Emulator.Game local = Emulator.goOnline();
        Config.getInstance().setAutoReconnect(true);
        // With auto reconnect on, the dropped connection shows as "closed". The client then
        // reconnects from the kept reply, sending the same two packets goOnline waits for, and
        // status returns to 1.
        local.drop();
        assertEquals("closed", local.next());
        assertEquals("hi", local.next());
        assertEquals("login test", local.next());
        assertTrue(Emulator.await(() -> Malizn.status == 1));
    }
}
