/*
 * Menu item that flags a user action and, only while Malizn.status is 1, sends "m5 2" through the
 * main screen's client.
 */
package unnamed;

import cn.malizn.dst.Malizn;

// 命令52按钮
final class Command52Button extends TextItem {
   private MainScreen owner;

   Command52Button(MainScreen owner, String label) {
      super(label);
      this.owner = owner;
   }

   public final void onActivate(CommandEvent event) {
      // Raised before the status check, so it is set even when nothing is sent.
      Malizn.userAction = true;
      if(Malizn.status == 1) {
         MainScreen.getApp(this.owner).getClient().sendCommand("m5 2");
      }

   }
}
