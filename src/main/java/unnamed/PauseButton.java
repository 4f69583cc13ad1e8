/*
 * Menu item that either consumes one suppressed click, clearing the flag without pausing, or
 * toggles pause on the main screen's app.
 */
package unnamed;

final class PauseButton extends TextItem {
   private MainScreen owner;

   PauseButton(MainScreen owner, String label) {
      super(label);
      this.owner = owner;
   }

   public final void onActivate(CommandEvent event) {
      if(MainScreen.isClickSuppressed(this.owner)) {
         MainScreen.setClickSuppressed(this.owner, false);
      } else {
         MainScreen.getApp(this.owner).togglePause();
      }

   }
}
