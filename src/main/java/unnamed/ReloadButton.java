/*
 * Menu item that calls reload on its main screen each time it is activated.
 */
package unnamed;

final class ReloadButton extends TextItem {
   private MainScreen owner;

   ReloadButton(MainScreen owner, String label) {
      super(label);
      this.owner = owner;
   }

   public final void onActivate(CommandEvent event) {
      this.owner.reload();
   }
}
