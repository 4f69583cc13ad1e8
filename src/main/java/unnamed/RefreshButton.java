/*
 * Menu item that calls refresh on its main screen each time it is activated.
 */
package unnamed;

final class RefreshButton extends TextItem {
   private MainScreen owner;

   RefreshButton(MainScreen owner, String label) {
      super(label);
      this.owner = owner;
   }

   public final void onActivate(CommandEvent event) {
      this.owner.refresh();
   }
}
