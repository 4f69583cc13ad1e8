/*
 * Walks the settings screen that key 0 opens, tab by tab, moving focus down its rows. It checks
 * that Config and StateManager take each chosen value, that the left soft key stores them in the
 * "config" and "fight" records, and that loading those records shows the same rows again. Each
 * test starts from the main screen through the close in @Before, and the emulator starts once for
 * the class.
 */
package unnamed;

import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import cn.malizn.dst.Config;
import cn.malizn.dst.Malizn;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigPageTest {
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Before
    public void home() {
        Emulator.main().close();
    }

    @Test
    public void generalTabStoresAccountServerAndScreen() throws Exception {
        Emulator.key(KEY_NUM0);
        assertEquals("帐　号", row());
        type(" hero ");
        down("密　码");
        type("secret");
        choose("服务器", "测试服");
        choose("频　道", "3线");
        choose("角　色", "第2个");
        choose("重　连", "开");
        choose("门数据", "关");
        choose("主画面", "紫色");
        Config c = Config.getInstance();
        assertEquals("hero secret 26 3 2", c.getAccount() + " " + c.getPassword() + " " + c.getServer() + " " + c.getLine() + " " + c.getRole());
        assertTrue(c.isAutoReconnect() && !c.isGateDataEnabled());
        // With the purple main screen chosen, the pixel at the right edge halfway down is
        // 0x400040.
        assertEquals(0x400040, background());
    }

    @Test
    public void fightTabStoresSkillsFromTheServerAndBattleTime() throws Exception {
        Emulator.goOnline().send("<a>你的技能\u001a\u001bR火球\u001bN\u001bR天赋冰心\u001bN\u001bR冰箭\u001bN");
        // The skill packet yields four attack skills; the menu below lists 普通攻击 first, then the
        // three from the packet.
        assertTrue(Emulator.await(() -> ConfigPanel.getAttackSkills().size() == 4));
        Emulator.key(KEY_NUM0);
        // RIGHT, RIGHT, LEFT ends on the second tab, the fight settings.
        press(RIGHT, RIGHT, LEFT);
        assertEquals("人物技能", row());
        press(FIRE);
        assertEquals("普通攻击,火球,天赋冰心,冰箭,", menu());
        Emulator.pick("天赋冰心");
        StateManager s = StateManager.getInstance();
        assertEquals("天赋冰心", s.getCharacterSkill());
        down("副官技能");
        press(FIRE);
        // The deputy menu leaves out 天赋冰心.
        assertEquals("副官技能: the skills but 天赋", "普通攻击,火球,冰箭,", menu());
        Emulator.pick("冰箭");
        assertEquals("冰箭", s.getDeputySkill());
        down("战斗时间");
        InputField time = (InputField) focused();
        type("45");
        // An empty entry and "4.5" both leave the field at 45, so the battle time takes only a
        // whole number.
        type("");
        assertEquals("45", time.getText());
        type("4.5");
        assertEquals("45", time.getText());
        assertEquals(45, Config.getInstance().getBattleTime());
    }

    @Test
    public void networkTabStoresConnectionAndBattleDisplay() throws Exception {
        Emulator.key(KEY_NUM0);
        press(RIGHT, RIGHT, RIGHT);
        assertEquals("连　接", row());
        choose("代理");
        choose("模　式", "电脑");
        choose("验　证", "直连");
        choose("服务器", "备用");
        choose("战　斗", "显示");
        Config c = Config.getInstance();
        // 代理 gives connection type 2 and 电脑 gives client mode 1.
        assertEquals("2 1", c.getConnectionType() + " " + c.getClientMode());
        assertTrue(c.isDirectVerify() && c.isBackupServer());
        Combatant wolf = new Combatant();
        wolf.setName("狼");
        BattleRecord round = new BattleRecord();
        round.addMonster(wolf);
        MainScreen main = Emulator.main();
        main.setBattleRecord(round);
        // With battles shown, a round with one monster gives one battle line. After 关闭, the same
        // round gives none.
        assertEquals(1, main.battle.length);
        choose("关闭");
        main.setBattleRecord(round);
        assertEquals(0, main.battle.length);
    }

    @Test
    public void okSavesAndARestartShowsTheStoredValues() throws Exception {
        Emulator.key(KEY_NUM0);
        // Two DOWNs reach the server row, and 25服 is read back as index 24.
        press(DOWN, DOWN);
        choose("25服");
        press(UP, UP);
        String shown = pages();
        assertTrue(shown, shown.contains("服务器=24;"));
        // On the settings screen, -6 returns to the main screen and writes both records.
        Emulator.key(-6);
        assertSame(Emulator.main(), Emulator.screen());
        SettingsStore store = SettingsStore.getInstance();
        assertTrue(store.findRecord("config") != -1 && store.findRecord("fight") != -1);
        Config c = Config.getInstance();
        // Every setting is changed in memory before both records are loaded back. Equal pages
        // therefore mean loading restores each shown value.
        c.setAccount("?");
        c.setPassword("?");
        c.setServer(1);
        c.setLine(6);
        c.setRole(3);
        c.setAutoReconnect(!c.isAutoReconnect());
        c.setGateDataEnabled(!c.isGateDataEnabled());
        c.setScreenColor(1 - c.getScreenColor());
        c.setBattleTime(9);
        c.setClientMode(1 - c.getClientMode());
        c.setConnectionType(3 - c.getConnectionType());
        c.setDirectVerify(!c.isDirectVerify());
        c.setBackupServer(!c.isBackupServer());
        c.setBattleShown(!c.isBattleShown());
        StateManager s = StateManager.getInstance();
        s.setCharacterSkill("?");
        s.setDeputySkill("?");
        store.loadRecord(c, "config");
        store.loadRecord(s, "fight");
        Emulator.key(KEY_NUM0);
        assertEquals(shown, pages());
    }

    /**
     * Game actions are turned into key codes by the canvas, so every press goes through
     * ViewHandle.keyPressed.
     */
    private static void press(int... actions) {
        for (int action : actions) {
            Emulator.key(Malizn.getInstance().getCanvas().getKeyCode(action));
        }
    }

    private static Widget focused() {
        return Screen.getFocused(Emulator.screen());
    }

    private static String row() {
        // A row's label is the first child of the focused widget's parent.
        return ((LabeledItem) focused().parent.getComponent(0)).getLabel();
    }

    private static void down(String label) {
        press(DOWN);
        assertEquals(label, row());
    }

    private static void choose(String row, String label) {
        down(row);
        choose(label);
    }

    private static void choose(String label) {
        press(FIRE);
        // The menu must be open before an entry is picked, or pick would act on a stale menu.
        assertTrue(Malizn.getInstance().getCanvas().isMenuShown());
        Emulator.pick(label);
    }

    private static void type(String text) {
        // Fire opens the InputDialog with a new box; a changed box shows the dialog opened.
        Object before = InputDialog.getInstance().box;
        press(FIRE);
        assertNotSame(before, InputDialog.getInstance().box);
        Emulator.enter(text);
    }

    private static String menu() {
        String labels = "";
        for (TextItem item : Malizn.getInstance().getMenuPanel().getItems()) {
            labels += item.getLabel() + ",";
        }
        return labels;
    }

    private static String page() {
        String rows = "";
        // DOWN is pressed until focus stops moving, so each row is recorded once, including the
        // last. Each row records its label and either the selected index or the shown text. Every
        // focused widget is taken to be a ChoiceBox or an InputField.
        for (Widget last = null; focused() != last; press(DOWN)) {
            last = focused();
            rows += row() + "=" + (last instanceof ChoiceBox ? "" + ((ChoiceBox) last).getSelectedIndex() : ((InputField) last).getShownText()) + ";";
        }
        return rows;
    }

    private static String pages() {
        String rows = page();
        press(RIGHT);
        rows += page();
        // Reads the first, second and fourth tabs; two RIGHTs skip the third.
        press(RIGHT, RIGHT);
        return rows + page();
    }

    private static int background() {
        MainScreen main = Emulator.main();
        Image image = Image.createImage(main.getWidth(), main.getHeight());
        main.draw(new DrawContext(image.getGraphics()));
        int[] pixel = new int[1];
        // Reads one pixel at the right edge halfway down and masks off its alpha.
        image.getRGB(pixel, 0, 1, main.getWidth() - 1, main.getHeight() / 2, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }
}
