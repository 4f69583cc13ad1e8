/*
 * Timer task that may kill its owning BaseTask and then resets the owner's transitioning state.
 */
package unnamed;

import java.util.TimerTask;

// 空闲检查任务
final class IdleCheckTask extends TimerTask {
   private BaseTask owner;

   IdleCheckTask(BaseTask task) {
      this.owner = task;
   }

   public final void run() {
      // 如果任务没有暂停且没有停止，则杀死任务
      if(!this.owner.paused && !this.owner.stopped) {
         BaseTask.callKillTask(this.owner);
      }

      // Runs whether or not the owner was killed, always passing false.
      BaseTask.clearTransitioning(this.owner, false);
   }
}
