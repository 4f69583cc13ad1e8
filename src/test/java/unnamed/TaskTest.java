/*
 * Each test opens the config page with key 0, moves right twice to the third tab, sets the task up
 * through its rows, presses -6 and starts the task with key 1. game.next with a timeout in
 * milliseconds gives null when the client sent nothing in that time. online runs once per class,
 * so the battle time stays set across tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.malizn.dst.Config;
import cn.malizn.dst.Malizn;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Keys 1 and 3 run the task picked on the task page through the TaskRunner, online with a local
 * game server. The battle time is one second, the retry delay five.
 */
public class TaskTest {
    private static final String COMBAT = "<f>combat\n<f>person 101 hero,1,100,200,50";
    private static Emulator.Game game;

    @BeforeClass
    public static void online() throws Exception {
        game = Emulator.goOnline();
        Config.getInstance().setBattleTime(1);
    }

    private static Panel taskPage() {
        TabbedPane tabs = (TabbedPane) Emulator.screen().getComponent(0);
        // Element 2 of the strip's model is the third tab's key into the map of tab components.
        return (Panel) TabbedPane.getTabComponents(tabs).get(TabbedPane.getTabStrip(tabs).getModel().getElementAt(2));
    }

    private static Widget row(int index) {
        // Each row is a Panel whose child 1 is the editable widget; row(0) holds the task choice.
        return ((Panel) taskPage().getComponent(index)).getComponent(1);
    }

    private static void pickTask(String name) {
        Emulator.key(Canvas.KEY_NUM0);
        Emulator.key(Malizn.getInstance().getCanvas().getKeyCode(Canvas.RIGHT));
        Emulator.key(Malizn.getInstance().getCanvas().getKeyCode(Canvas.RIGHT));
        row(0).activate();
        Emulator.pick(name);
    }

    @Test
    public void killIsSentAtStartAndAgainUntilABattleRoundComes() throws Exception {
        pickTask("循环杀怪");
        Emulator.key(-6);
        Emulator.key(Canvas.KEY_NUM1);
        // kill comes at start within 2 s and again within the five-second retry delay. After a
        // battle round arrives, none follows within 6 s.
        assertEquals("kill", game.next(2000));
        assertEquals("kill", game.next(6000));
        game.send(COMBAT);
        assertNull(game.next(6000));
        Emulator.key(Canvas.KEY_NUM1);
        assertFalse(TaskRunner.getInstance().isBusy());
    }

    @Test
    public void killCycleWaitsTheBattleTimeAndNothingIsSentPausedOrStopped() throws Exception {
        pickTask("循环杀怪");
        Emulator.key(-6);
        Emulator.key(Canvas.KEY_NUM1);
        assertEquals("kill", game.next(2000));
        game.send(COMBAT);
        game.send("<r>killcycle 1");
        // With the battle time at one second, killcycle 1 after a battle round brings the next
        // kill within 2 s.
        assertEquals("kill", game.next(2000));

        // While the task runs, a prompt with a button is logged but opens no menu.
        game.send("<pmg(c:[look]看看)>你要做什么？");
        assertTrue(Emulator.await(() -> Emulator.logged("你要做什么？")));
        assertFalse(Malizn.getInstance().getCanvas().isMenuShown());

        // After key 3 the runner is not busy and killcycle brings no kill. After 3 and 1 are
        // pressed, still nothing is sent within 6 s.
        Emulator.key(Canvas.KEY_NUM3);
        assertFalse(TaskRunner.getInstance().isBusy());
        game.send("<r>killcycle 1");
        assertNull(game.next(2000));
        Emulator.key(Canvas.KEY_NUM3);
        Emulator.key(Canvas.KEY_NUM1);
        game.send("<r>killcycle 1");
        assertNull(game.next(6000));
    }

    @Test
    public void packetTaskSendsItsOpeningThenRotatesItsPackets() throws Exception {
        pickTask("封包任务");
        // Picking the 买香辣蟹 preset fills row 4 with easyshop buy 香辣蟹, which the p1|p2 entered later
        // replaces. Row 1 gets 300 and row 3 the opening packets a|b.
        row(2).activate();
        Emulator.pick("买香辣蟹");
        assertEquals("easyshop buy 香辣蟹", ((InputField) row(4)).getText());
        row(1).activate();
        Emulator.enter("300");
        row(3).activate();
        Emulator.enter("a|b");
        row(4).activate();
        Emulator.enter("p1|p2");
        Emulator.key(-6);
        Emulator.key(Canvas.KEY_NUM1);
        // The opening packets go once, in order, and then the packets rotate p1, p2, p1 within the
        // waits given.
        assertEquals("a", game.next(500));
        assertEquals("b", game.next(500));
        assertEquals("p1", game.next(1000));
        assertEquals("p2", game.next(500));
        assertEquals("p1", game.next(500));
        Emulator.key(Canvas.KEY_NUM1);
        // Stopping with key 1 sends cnt, then nothing more within one second.
        assertEquals("cnt", game.next(500));
        assertNull(game.next(1000));
    }
}
