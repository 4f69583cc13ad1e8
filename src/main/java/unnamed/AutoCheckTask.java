/*
 * Timer task that kills its owning BaseTask when it fires, but only if the owner is waiting for
 * retry and still active.
 */
package unnamed;

import java.util.TimerTask;

final class AutoCheckTask extends TimerTask {
   private BaseTask owner;

   AutoCheckTask(BaseTask task) {
      this.owner = task;
   }

   public final void run() {
      if(BaseTask.isWaitingForRetry(this.owner) && this.owner.isActive()) {
         BaseTask.callKillTask(this.owner);
      }

   }
}
