/*
 * Menu item that flags a user action and, only while Malizn.status is 1, sends "petcmd mount"
 * through the main screen's client.
 */
package unnamed;

import cn.malizn.dst.Malizn;

final class MountPetButton extends TextItem {
   private MainScreen owner;

   MountPetButton(MainScreen owner, String label) {
      super(label);
      this.owner = owner;
   }

   public final void onActivate(CommandEvent event) {
      Malizn.userAction = true;
      if(Malizn.status == 1) {
         MainScreen.getApp(this.owner).getClient().sendCommand("petcmd mount");
      }

   }
}
