/*
 * MessageDialog whose isTerminal returns true; everything else is inherited.
 */
package unnamed;

final class ForcedDialog extends MessageDialog {
   ForcedDialog(String title) {
      super(title);
   }

   protected final boolean isTerminal() {
      return true;
   }
}
