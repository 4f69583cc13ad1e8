/*
 * Runnable that pauses the main screen, shows the help title and text on the info screen, then
 * redraws the main screen.
 */
package unnamed;

import cn.malizn.dst.Malizn;

// 帮助打开任务
final class HelpOpenTask implements Runnable {
   HelpOpenTask(MainScreen screen) {
   }

   public final void run() {
      Malizn.getInstance().getMainScreen().setPaused(true);
      Malizn.getInstance().getInfoScreen().show("关于/帮助", HelpContent.getInstance().getText());
      Malizn.getInstance().getMainScreen().redraw();
   }
}
