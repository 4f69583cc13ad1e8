/*
 * Widget that passes each input string to MainScreen.handleInput for its owner and reports that
 * same screen as its own.
 */
package unnamed;

final class TextInputField extends Widget {
   private MainScreen owner;

   TextInputField(MainScreen owner) {
      this.owner = owner;
   }

   protected final void onInput(String text) {
      MainScreen.handleInput(this.owner, text);
   }

   public final Screen getScreen() {
      return this.owner;
   }
}
