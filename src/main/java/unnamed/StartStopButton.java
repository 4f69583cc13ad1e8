/*
 * Menu item that, unless a suppressed click is pending, starts the main screen's task runner,
 * marks the screen started and redraws it. A pending suppressed click is only cleared.
 */
package unnamed;

final class StartStopButton extends TextItem {
   private MainScreen owner;

   StartStopButton(MainScreen owner, String label) {
      super(label);
      this.owner = owner;
   }

   public final void onActivate(CommandEvent event) {
      if(MainScreen.isClickSuppressed(this.owner)) {
         MainScreen.setClickSuppressed(this.owner, false);
      } else {
         MainScreen.getTaskRunner(this.owner).start();
         MainScreen.setStarted(this.owner, true);
         this.owner.redraw();
      }

   }
}
