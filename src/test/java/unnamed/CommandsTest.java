/*
 * Sends commands from the main screen's menus and number keys to a local game server, connected
 * once for the class, and reads the client's packets in order from the Game queue. Malizn.status
 * is set by hand to 0 and back to 1 to check that commands given offline never reach the server.
 * All tests share one client and one connection, so each test reads every packet it causes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.malizn.dst.Malizn;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main screen's commands and keys, online with a local game server.
 */
public class CommandsTest {
    private static Emulator.Game game;

    @BeforeClass
    public static void online() throws Exception {
        game = Emulator.goOnline();
    }

    /**
     * Key code -6 is the canvas's left soft key; the labelled entry is then picked from the menu
     * it shows.
     */
    private static void command(String label) {
        Emulator.key(-6);
        Emulator.pick(label);
    }

    @Test
    public void gameCommandsAreSentOnlyWhileOnline() throws Exception {
        command("命令 1 4");
        command("辅助物品");
        command("上下坐骑");
        command("命令 5");
        // Four commands give four packets in order. 辅助物品 sends "m5 2" and 上下坐骑 sends "petcmd
        // mount".
        assertEquals("1 4", game.next());
        assertEquals("m5 2", game.next());
        assertEquals("petcmd mount", game.next());
        assertEquals("5", game.next());
        // While status is 0, neither the command nor the friend list sends anything. The next
        // packet after status returns to 1 is therefore the "5" of the last command.
        Malizn.status = 0;
        command("命令 1 4");
        Emulator.key(Canvas.KEY_NUM7);
        Emulator.pick("好友列表");
        Malizn.status = 1;
        command("命令 5");
        assertEquals("5", game.next());
    }

    @Test
    public void chatMenuRepliesToTheLastWhisper() throws Exception {
        Emulator.key(Canvas.KEY_NUM7);
        Emulator.pick("好友列表");
        Emulator.key(Canvas.KEY_NUM7);
        Emulator.pick("玩家交互");
        assertEquals("cache xy_flist", game.next());
        assertEquals("7 3", game.next());
        // A fresh ChatLine has no whisper sender, so the reply shows a message dialog. -6 closes
        // it back to the main screen.
        ChatLine.setInstance(new ChatLine());
        Emulator.key(Canvas.KEY_NUM7);
        Emulator.pick("回复私聊");
        assertEquals("你没有与别人密聊过，请使用主动私聊", ((MessageDialog) Emulator.screen()).text);
        Emulator.key(-6);
        assertSame(Emulator.main(), Emulator.screen());

        game.send("<imold\u001D0\u001D{1}小明\u001D小红)>小明：在吗？");
        assertTrue(Emulator.await(() -> "小明".equals(ChatLine.getInstance().getSender())));
        Emulator.key(Canvas.KEY_NUM7);
        Emulator.pick("回复私聊");
        // An entry of two spaces sends nothing. The next packet is the reply with "在", which is
        // also logged as sent to the name that follows the sender in the received line.
        Emulator.enter("  ");
        Emulator.key(Canvas.KEY_NUM7);
        Emulator.pick("回复私聊");
        Emulator.enter("在");
        assertEquals("im 小明 say 在", game.next());
        assertTrue(Emulator.logged("【私】你对小红说：在"));
        assertSame(Emulator.main(), Emulator.screen());
    }

    @Test
    public void quickCommandsAndScreensOpenFromTheirKeys() throws Exception {
        Emulator.key(Canvas.KEY_STAR);
        Emulator.pick("圣旨广播");
        assertEquals("chat s2", game.next());

        // Key # opens the info screen, where the 快捷键 entry shows the key help. Each -7 goes back
        // one screen.
        Emulator.key(Canvas.KEY_POUND);
        assertSame(Malizn.getInstance().getInfoScreen(), Emulator.screen());
        Emulator.key(-6);
        Emulator.pick("快捷键");
        assertTrue(((MessageDialog) Emulator.screen()).text.startsWith("快捷键：\n1启动停止任务"));
        Emulator.key(-7);
        assertSame(Malizn.getInstance().getInfoScreen(), Emulator.screen());
        Emulator.key(-7);
        assertSame(Emulator.main(), Emulator.screen());

        Emulator.key(Canvas.KEY_NUM9);
        assertTrue(((MessageDialog) Emulator.screen()).text.startsWith("人物经验："));
        Emulator.key(-7);
        Emulator.key(Canvas.KEY_NUM0);
        assertTrue(Emulator.screen() instanceof ConfigPanel);
        Emulator.key(-7);
        assertSame(Emulator.main(), Emulator.screen());
    }

    @Test
    public void keysScrollTheLogAndClearItWithReload() throws Exception {
        // With 30 log lines, two presses of 2 and one of 8 leave scroll at 1, and 6 sets it back
        // to 0.
        for (int i = 0; i < 30; i++) {
            Emulator.main().showMessage("line " + i);
        }
        Emulator.key(Canvas.KEY_NUM2);
        Emulator.key(Canvas.KEY_NUM2);
        Emulator.key(Canvas.KEY_NUM8);
        assertEquals(1, Emulator.main().scroll);
        Emulator.key(Canvas.KEY_NUM6);
        assertEquals(0, Emulator.main().scroll);
        command("清屏");
        assertEquals(0, Emulator.main().lines.size());
        // 清屏 clears the log locally; no packet arrives within 300 ms.
        assertNull(game.next(300));
    }
}
