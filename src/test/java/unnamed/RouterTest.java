/*
 * Drives the client over one online session from Emulator.goOnline. Each test pushes frames with
 * game.send, then polls with await for what they produce: log lines, the main screen's status,
 * title or battle lines, menus and dialogs. game.next returns the commands the client sent back.
 * Every test shares the session, so tests run in ascending name order, and reset closes the open
 * screen, reloads the main screen and blanks its status before each one. The helpers fail with the
 * awaited text as the message, so a timeout names what never appeared.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import cn.malizn.dst.Config;
import cn.malizn.dst.Malizn;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RouterTest {
    private static Emulator.Game game;

    @BeforeClass
    public static void online() throws Exception {
        game = goOnline();
    }

    @Before
    public void reset() {
        main().close();
        main().reload();
        // Blanked so that status() cannot pass on a value left by an earlier test, such as 战斗结束
        // from controlFrames.
        main().status = "";
    }

    /**
     * Each line is awaited separately, so the call passes in whatever order the lines were logged.
     */
    private static void see(String... lines) throws Exception {
        for (String line : lines) {
            assertTrue(line, await(() -> logged(line)));
        }
    }

    private static void status(String status) throws Exception {
        // Exact match, so an expected status such as 行动 攻击, must keep its trailing comma.
        assertTrue(status, await(() -> status.equals(main().status)));
    }

    private static void choose(String label, String sent) throws Exception {
        // Waits for a shown menu with an item whose label equals the given one, then picks it. A
        // null sent skips reading a command, for picks such as 回复私聊 that open an input.
        assertTrue(label, await(() -> Malizn.getInstance().getCanvas().isMenuShown()
                && Arrays.stream(Malizn.getInstance().getMenuPanel().getItems()).anyMatch(i -> label.equals(i.getLabel()))));
        pick(label);
        if (sent != null) {
            assertEquals(sent, game.next());
        }
    }

    private static void dialog(String title, String text) throws Exception {
        // The text is matched as a prefix, and the dialog is then closed so the next check does
        // not see it again.
        assertTrue(text, await(() -> screen() instanceof MessageDialog && title.equals(screen().getTitle())
                && ((MessageDialog) screen()).text.startsWith(text)));
        main().close();
    }

    private static BaseTask armedTask() throws Exception {
        BaseTask task = (BaseTask) Config.getTasks().elementAt(0);
        // The kill sent by the first configured task is read off here, so later game.next calls
        // see only newer commands.
        BaseTask.callKillTask(task);
        assertEquals("kill", game.next());
        return task;
    }

    @Test
    public void battleRoundBecomesRecordAndLines() throws Exception {
        // The battle display is switched on before any frame is sent; the expected lines are read
        // from main().battle.
        Config.getInstance().setBattleShown(true);
        BaseTask task = armedTask();
        // Traced against the lines below: 101 and 102 share one 我方 line, with the colon-named 102
        // appended as +宝宝, and each person's last three numbers show as 100/200 法50. 046 and 045
        // give 敌方 lines in the order sent, 046 included although it came before combat.
        game.send("<f>person 046 山猫,1,60,90,0", "<f>combat", "<f>auto 1", "<f>person 101 英雄,1,100,200,50", "<f>person 102 :宝宝,48,10,20,0",
                "<f>person 045 狼,2,80,120,0", "<f>skill|[2]火球\u00181", "<f>pets|[1]撕咬\u00180", "<f>item|[5]药\u00183",
                "<f>act1,<msg>英雄攻击狼");
        see("英雄攻击狼");
        status("自动战斗");
        assertTrue(await(() -> !BaseTask.isWaitingForRetry(task)));
        String[] lines = { "我方 英雄 100/200 法50 +宝宝 10/20 法0", "敌方 山猫 60/90 法0", "敌方 狼 80/120 法0" };
        // The await result is not asserted, so the assertArrayEquals below reports the actual
        // lines if they never match.
        await(() -> Arrays.equals(lines, main().battle));
        assertArrayEquals(lines, main().battle);
    }

    @Test
    public void chatAndWhispers() throws Exception {
        // Channel 1 is logged as sent and channel 5 gains 【悄】. The imold frame logs 【私】张三对你说：你好
        // and stores 张三 as the sender.
        game.send("<msg(chnl:1)>大家好", "<msg(chnl:5)>悄悄话", "<imold\u001D0\u001D{1}张三\u001D我)>张三：你好");
        see("大家好", "【悄】悄悄话", "【私】张三对你说：你好");
        assertEquals("张三", ChatLine.getInstance().getSender());
        // Key 7 then 回复私聊 opens an input. Its text is sent as im, the stored sender, say and the
        // text.
        key(Canvas.KEY_NUM7);
        choose("回复私聊", null);
        enter("收到");
        assertEquals("im 张三 say 收到", game.next());
    }

    @Test
    public void controlFrames() throws Exception {
        // auto 1 gives 自动战斗, killcycle 5 gives 杀怪周期 5 and endfight gives 战斗结束.
        game.send("<r>auto 1");
        status("自动战斗");
        game.send("<r>killcycle 5");
        status("杀怪周期 5");
        game.send("<r>endfight");
        status("战斗结束");
        // charset logs each '|'-separated part as its own line, npc 12:text becomes NPC12： with a
        // full-width colon, and create logs 请创建角色.
        game.send("<r>charset|甲行|乙行", "<r>npc 12:欢迎光临", "<r>create");
        see("甲行", "乙行", "NPC12：欢迎光临", "请创建角色");
    }

    @Test
    public void dialogFrames() throws Exception {
        game.send("<pmg(i)(c:[~ok]确定|)>公告：今晚维护");
        dialog("提示", "公告：今晚维护");
        game.send("<card>英雄 等级10");
        dialog("名片", "英雄 等级10");
    }

    @Test
    public void experienceAddsUpInStatistics() throws Exception {
        // The 实战经验 frame adds 30 to the person total, so key 9's statistics read 120 + 30 = 150,
        // pet 40, mount 7, and a count of 2, one per frame.
        game.send("<pmg(chnl:c9)>你得到120点经验，你的宠物得到40点经验，你的坐骑得到7点经验");
        see("获得经验 120 宠物 40 坐骑 7");
        game.send("<pmg(chnl:c9)>你的实战经验提高30点");
        see("获得经验 30");
        key(Canvas.KEY_NUM9);
        dialog("统计信息", "人物经验：150\n宠物经验：40\n坐骑经验：7\n获得次数：2\n");
    }

    @Test
    public void fightDataReachesTasksAndStatus() throws Exception {
        BaseTask task = armedTask();
        // After these frames the armed task must stop waiting for a retry.
        game.send("<f>lm 2,0,5", "<f>actb,攻击");
        status("行动 攻击,");
        assertTrue(await(() -> !BaseTask.isWaitingForRetry(task)));
        game.send("<f>lm 1,0,3", "<f>endfight");
        status("战斗结束");
    }

    @Test
    public void inputRequestSendsTextWithCommand() throws Exception {
        // The dialog is titled with the frame text, and the entered text follows the command named
        // by x, without the ~.
        game.send("<input(@)(x:~say)>请输入");
        assertTrue(await(() -> InputDialog.getInstance().box != null && "请输入".equals(InputDialog.getInstance().box.getTitle())));
        enter("abc");
        assertEquals("say abc", game.next());
    }

    @Test
    public void menusSendCommandWithChoice() throws Exception {
        // The choice sent is the bracketed key, not the label: [2]辅助物品 gives m5 2 and [b]木盾 gives
        // sell b. A <cache> prefix before a menu does not change this.
        game.send("<menu(x:~m5)>物品行囊|[1]武器装备|[2]辅助物品");
        choose("辅助物品", "m5 2");
        game.send("<sell(x:sell)>出售|[a]铁剑|[b]木盾");
        choose("木盾", "sell b");
        game.send("<cache>xy_flist<menu(x:~im)>好友|[甲]甲|[乙]乙");
        choose("乙", "im 乙");
        // The menu offers 解散队伍 although the frame lists only 离开队伍; picking it sends team d.
        game.send("<menu(x:team)>队伍|[l]离开队伍");
        choose("解散队伍", "team d");
        // A (b) menu with no items only stores gm as the menu command; the star key then offers
        // 游戏菜单, which sends it.
        game.send("<menu(b)(x:gm)>");
        assertTrue(await(() -> "gm".equals(Malizn.getInstance().getMenuCommand())));
        key(Canvas.KEY_STAR);
        choose("游戏菜单", "gm");
    }

    @Test
    public void promptsAndButtons() throws Exception {
        game.send("<pmg>系统>欢迎回来", "<pmg(c:[~go 1]前往|[no]取消)>是否前往？");
        see("欢迎回来", "是否前往？");
        choose("前往", "go 1");
        // The UCWEB prompt and the exit prompt must leave no log line and no menu. Awaiting 之后,
        // which is sent after them, makes sure they were handled first.
        game.send("<pmg(c:[ok]好)>UCWEB浏览器推荐", "<pmg>按确定退出游戏，按取消回到游戏", "<msg>之后");
        see("之后");
        assertFalse(logged("UCWEB浏览器推荐") || logged("按确定退出游戏，按取消回到游戏"));
        assertFalse(Malizn.getInstance().getCanvas().isMenuShown());
    }

    @Test
    public void screenTextFrames() throws Exception {
        // Expected results: the title keeps only 英雄 before the full-width bracket, and the map
        // line joins 城东 and 客栈. newacc shows just the name before ':', and the two <a> texts log
        // 你败了 and set 复活中.
        game.send("<title>英雄（10级）", "<mp>城东\u0017|0,0001020A客栈$|x", "<newacc>新号:123456",
                "<a>你感到眼前一黑，接着就什么都不知道了", "<a>慢慢地你终于又有了知觉");
        see("地图：城东 客栈", "新帐号：新号", "你败了");
        status("复活中");
        assertTrue(await(() -> "英雄".equals(main().getTitle())));
    }

    @Test
    public void untaggedFrameIsDropped() throws Exception {
        // A frame without the leading '<' is not logged. The tagged msg after it is awaited first,
        // so the check cannot run before the drop.
        game.send("pmg>无标签提示", "<msg>标记");
        see("标记");
        assertFalse(logged("无标签提示"));
    }

    @Test
    public void whenABatchFailsItIsDroppedAndTheNextIsShown() throws Exception {
        // This c9 frame has no amount, unlike those in experienceAddsUpInStatistics. The whole
        // send must be dropped, 失败前 included, while the next send still logs.
        game.send("<msg>失败前", "<pmg(chnl:c9)>你得到经验");
        game.send("<msg>失败后");
        see("失败后");
        assertFalse(logged("失败前"));
    }
}
