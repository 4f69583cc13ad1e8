package unnamed;

import cn.malizn.dst.Config;

/**
 * After a task is picked: fills the task page with the task's settings and makes it the task
 * that key 1 starts.
 */
final class TaskPageListener implements ActivateListener {
    private final ConfigPanel panel;
    private final Panel page;

    TaskPageListener(ConfigPanel panel, Panel page) {
        this.panel = panel;
        this.page = page;
    }

    public final void onActivate(CommandEvent event) {
        Object task = Config.getTasks().elementAt(ConfigPanel.getSelectedIndex(panel));
        ((BaseTask) task).populateScreen(page);
        page.refresh();
        panel.resetFocus(true);
        TaskRunner.getInstance().setTask((TaskControl) task);
    }
}
