/*
 * Writes the fight switch into StateManager: index 1 turns it on, and any other index turns it
 * off.
 */
package unnamed;

final class FightSwitchListener implements SelectionListener {
   FightSwitchListener(ConfigPanel panel) {
   }

   public final void onSelect(int index) {
      StateManager.getInstance().setFightEnabled(index == 1);
   }
}
