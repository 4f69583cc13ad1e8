/*
 * Menu item that sends "5" through the client only while Malizn.status is 1; unlike the other
 * command buttons, it leaves Malizn.userAction unchanged.
 */
package unnamed;

import cn.malizn.dst.Malizn;

// 发送命令5按钮
final class SendCommand5Button extends TextItem {
   private MainScreen owner;

   SendCommand5Button(MainScreen owner, String label) {
      super(label);
      this.owner = owner;
   }

   public final void onActivate(CommandEvent event) {
      if(Malizn.status == 1) {
         MainScreen.getApp(this.owner).getClient().sendCommand("5");
      }

   }
}
