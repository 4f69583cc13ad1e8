package cn.malizn.dst;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.BorderLayoutManager;
import unnamed.LabeledItem;
import unnamed.Panel;
import unnamed.Widget;

/**
 * Helpers shared by the screens and the tasks.
 */
public final class Utils {
    private static Timer timer = new Timer();

    /**
     * A row: the label, labelWidth wide, on the left and the widget filling the rest.
     */
    public static Panel createRow(String label, Widget widget, int labelWidth) {
        Panel row = new Panel(new BorderLayoutManager());
        LabeledItem item = new LabeledItem(label, null);
        item.setPreferredWidth(labelWidth);
        row.add("West", item);
        row.add("Center", widget);
        return row;
    }

    /**
     * Runs the task once after delay milliseconds on the one shared Timer.
     */
    public static void schedule(TimerTask task, long delay) {
        timer.schedule(task, delay);
    }
}
