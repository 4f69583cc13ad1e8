/*
 * Starts the app with Emulator.start and checks that the main screen is current and titled 未登录,
 * and that key 0 opens a ConfigPanel whose first child is a TabbedPane with four tabs in its
 * strip.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.malizn.dst.Malizn;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest {
    @Test
    public void startShowsMainScreenAndKeyZeroOpensTheConfigPage() throws Exception {
        Malizn app = Emulator.start();
        assertSame(app.getMainScreen(), Emulator.screen());
        assertEquals("未登录", Emulator.screen().getTitle());
        Emulator.key(Canvas.KEY_NUM0);
        assertTrue(Emulator.screen() instanceof ConfigPanel);
        TabbedPane tabs = (TabbedPane) Emulator.screen().getComponent(0);
        assertEquals(4, TabbedPane.getTabStrip(tabs).getItemCount());
    }
}
