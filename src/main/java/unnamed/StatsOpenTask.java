/*
 * Runnable that pauses the main screen, shows the statistics summary on the info screen, then
 * redraws the main screen.
 */
package unnamed;

import cn.malizn.dst.Malizn;

// 统计打开任务
final class StatsOpenTask implements Runnable {
   StatsOpenTask(MainScreen screen) {
   }

   public final void run() {
      Malizn.getInstance().getMainScreen().setPaused(true);
      Malizn.getInstance().getInfoScreen().show("统计信息", Statistics.getSummary());
      Malizn.getInstance().getMainScreen().redraw();
   }
}
