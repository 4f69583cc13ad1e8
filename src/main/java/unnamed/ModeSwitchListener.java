/*
 * Stores the server-slot choice in Config: index 1 selects the backup server, and any other index
 * selects the main one.
 */
package unnamed;

import cn.malizn.dst.Config;

final class ModeSwitchListener implements SelectionListener {
   ModeSwitchListener(ConfigPanel panel) {
   }

   public final void onSelect(int index) {
      Config.getInstance().setBackupServer(index == 1);
   }
}
