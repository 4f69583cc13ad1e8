/*
 * Quick command whose command string is always "chat s2"; toString supplies the label shown for
 * it.
 */
package unnamed;

final class BroadcastMessage implements QuickCommand {
   public final String getCommand() {
      return "chat s2";
   }

   public final String toString() {
      return "圣旨广播";
   }
}
