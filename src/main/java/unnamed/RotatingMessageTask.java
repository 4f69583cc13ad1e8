package unnamed;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.TextField;

/**
 * Sends an opening command sequence spaced by intervalMillis, then hands over to a shared timer
 * that keeps sending the raw items.
 */
public final class RotatingMessageTask extends BaseTask {
        private int tickCount = 0;
        private long intervalMillis = 3000;
        private static Timer rotationTimer = null;
        private String rawItems = null;
        private Vector pendingItems = new Vector();
        private String configText = "";

        /**
         * Resuming tries to start the rotation timer again; that call does nothing while a timer
         * already exists.
         */
        public final void resume() {
            super.resume();
            startRotation();
        }

        public final void start() {
            super.start();
            // Blank opening text skips the sequence and goes straight to starting the rotation
            // timer.
            if (configText.trim().length() > 0) {
                String[] parts = cn.malizn.dst.TextUtil.split(configText.trim(), "|");
                Vector commands = new Vector();
                for (int i = 0; i < parts.length; i++)
                    commands.addElement(parts[i]);
                
                // Sent at once; the remaining elements go out one per interval through
                // dispatchNext.
                app.getClient().sendCommand(commands.elementAt(0).toString());
                commands.removeElementAt(0);
                dispatchNext(commands);
            } else {
                startRotation();
            }
        }

        /**
         * Once the list is empty the rotation timer is started instead of another step being
         * scheduled.
         */
        private void dispatchNext(final Vector commands) {
            if (commands.isEmpty()) {
                startRotation();
            } else {
                cn.malizn.dst.Utils.schedule(new DispatchNextTask(this, commands), intervalMillis);
            }
        }

        // Starts the shared timer that repeatedly sends the configured packets.
        private void startRotation() {
            // Starts only while running and not paused; empty raw text never starts the timer.
            if (!this.isActive()) {
                return;
            }
            if (rawItems == null || rawItems.length() < 1) {
                return;
            }
            // rotationTimer is static, so while any instance's timer exists no instance rebuilds
            // its list or starts another.
            if (rotationTimer == null) {
                pendingItems.removeAllElements();
                
                // rawItems is replaced by its normalized form, which the edit area shows on the
                // next populateScreen.
                rawItems = cn.malizn.dst.TextUtil.normalize(rawItems);
                String[] items = cn.malizn.dst.TextUtil.split(rawItems, "|");
                for (int i = 0; i < items.length; i++) {
                    pendingItems.addElement(items[i]);
                }
                
                if (pendingItems.size() < 1) {
                    return;
                }

                rotationTimer = new Timer();
                // First tick after 500 ms, then every intervalMillis; a new interval applies only
                // once the timer is recreated.
                rotationTimer.schedule(new RotationTickTask(this), 500, intervalMillis);
            }
        }

        public final void stop() {
            super.stop();
            // Clearing the shared timer lets the next start create a fresh one; "cnt" is sent even
            // when no timer was running.
            if (rotationTimer != null) {
                tickCount = 0;
                rotationTimer.cancel();
                rotationTimer = null;
            }
            app.getClient().sendCommand("cnt");
        }

        public final void populateScreen(Panel screen) {
            super.populateScreen(screen);
            InputField inputField;
            (inputField = new InputField(intervalMillis + "")).setConstraints(TextField.DECIMAL);
            inputField.addListener(new IntervalListener(this, inputField));
            TextInputArea textArea;
            (textArea = new TextInputArea(configText == null ? "" : configText, 1024)).addListener(new ConfigTextListener(this, textArea));
            TextInputArea rawArea;
            (rawArea = new TextInputArea(rawItems == null ? "" : rawItems, 1024)).addListener(new RawItemsListener(this, rawArea));
            ChoiceBox choice;
            (choice = new ChoiceBox(new Object[] { "自定义", "买香辣蟹", "买烧鹅", "交情报", "大回神散", "交虎皮", "交头巾", "买玫瑰", "中金创药", "大金创药" })).addListener(new PresetListener(this, textArea, rawArea));
            
            screen.add(cn.malizn.dst.Utils.createRow("间隔", inputField, 50));
            screen.add(cn.malizn.dst.Utils.createRow("预设", choice, 50));
            screen.add(cn.malizn.dst.Utils.createRow("初始", textArea, 50));
            screen.add(cn.malizn.dst.Utils.createRow("封包", rawArea, 50));
        }

        public final String toString() {
            return "封包任务";
        }

        /**
         * Static accessors give helper tasks and listeners access to private state.
         */
        static void invokeDispatchNext(RotatingMessageTask task, Vector commands) {
            task.dispatchNext(commands);
        }

        static Vector getPendingItems(RotatingMessageTask task) {
            return task.pendingItems;
        }

        static int getTickCount(RotatingMessageTask task) {
            return task.tickCount;
        }

        static void setTickCount(RotatingMessageTask task, int tickCount) {
            task.tickCount = tickCount;
        }

        static void setIntervalMillis(RotatingMessageTask task, long intervalMillis) {
            task.intervalMillis = intervalMillis;
        }

        static long getIntervalMillis(RotatingMessageTask task) {
            return task.intervalMillis;
        }

        static void setConfigText(RotatingMessageTask task, String configText) {
            task.configText = configText;
        }

        static void setRawItems(RotatingMessageTask task, String rawItems) {
            task.rawItems = rawItems;
        }
    }
