package unnamed;

import cn.malizn.dst.Malizn;
import cn.malizn.dst.Config;

import java.util.Timer;
import java.util.Vector;

/**
 * Shared task base: active means started and not paused; scheduler and lastStartMillis are static
 * and shared by all tasks.
 */
public abstract class BaseTask extends EventAdapter implements TaskControl {
    protected boolean paused = false;
    protected boolean stopped = true;
    protected Malizn app = Malizn.getInstance();
    private static Timer scheduler = new Timer();
    /**
     * Stays -1 until a battle record arrives; checkTimeout then calls killTask at once.
     */
    private static long lastStartMillis = -1;
    private boolean transitioning = false;
    private boolean waitingForRetry = false;
    private Vector pendingTasks = new Vector();

    public void onNotify(String actionUrl, String prompt) {}

    public void pause() {
        Malizn.getInstance().log("暂停[" + toString() + "]");
        paused = true;
    }

    public void resume() {
        Malizn.getInstance().log("恢复[" + toString() + "]");
        paused = false;
    }

    public void start() {
        Malizn.getInstance().log("启动[" + toString() + "]");
        stopped = false;
        paused = false;
    }

    public void stop() {
        Malizn.getInstance().log("停止[" + toString() + "]");
        stopped = true;
    }

    /**
     * A new battle record clears the retry wait and records its start time.
     */
    public final void setBattleRecord(BattleRecord record) {
        super.setBattleRecord(record);
        waitingForRetry = false;
        lastStartMillis = System.currentTimeMillis();
    }

    public final void onFight(Vector selections, Boolean auto, boolean ended, String actions) {
        super.onFight(selections, auto, ended, actions);
        waitingForRetry = false;
    }

    /**
     * transitioning blocks overlapping checks; it stays set while the scheduled reset task is
     * pending.
     */
    public final void checkTimeout() {
        if (transitioning) {
            return;
        }
        transitioning = true;
        if (lastStartMillis == -1L) {
            killTask();
            transitioning = false;
            return;
        }
        long delta;
        // Example: a battle time of 30 s and 12 s elapsed, so the next check runs 18000 ms later.
        if ((delta = System.currentTimeMillis() - lastStartMillis) >= Config.getInstance().getBattleTime() * 1000) {
            killTask();
            transitioning = false;
            return;
        }
        scheduler.schedule(new FlagResetTask(this), Config.getInstance().getBattleTime() * 1000 - delta);
        waitingForRetry = false;
    }

    /**
     * Sends "kill" unless suppressed, then waits and schedules a check after the configured retry
     * delay.
     */
    private void killTask() {
        if (!StateManager.getInstance().isSuppressed()) {
            app.getClient().sendCommand("kill");
        }
        waitingForRetry = true;
        scheduler.schedule(new AutoCheckTask(this), Config.getInstance().getRetryDelay());
    }

    public final void setKillCycle(int cycle) {
        super.setKillCycle(cycle);
        // Only an active KeepAliveTask schedules an idle check, and only one per transitioning
        // cycle.
        if (isActive() && this instanceof KeepAliveTask) {
            if (transitioning) {
                return;
            }
            transitioning = true;
            scheduler.schedule(new IdleCheckTask(this), Config.getInstance().getBattleTime() * 1000);
        }
    }

    public final boolean isActive() {
        if (!stopped && !paused) {
            return true;
        }
        return false;
    }

    public void populateScreen(Panel form) {}

    /**
     * Runs queued runnables first in, first out; each is removed before it runs, so one that
     * throws leaves the rest queued.
     */
    public final void resetState() {
        super.resetState();
        while (!pendingTasks.isEmpty()) {
            Runnable pending = (Runnable) pendingTasks.elementAt(0);
            pendingTasks.removeElementAt(0);
            pending.run();
        }
    }

    static void callKillTask(BaseTask instance) {
        instance.killTask();
    }

    /**
     * Always clears the flag, whatever value is passed.
     */
    static void clearTransitioning(BaseTask instance, boolean value) {
        instance.transitioning = false;
    }

    static boolean isWaitingForRetry(BaseTask instance) {
        return instance.waitingForRetry;
    }
}
