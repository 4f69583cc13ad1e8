package unnamed;

import cn.malizn.dst.Malizn;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test JVM in the headless MicroEmulator, as the program runs, and
 * presses its keys.
 */
final class Emulator {
    static synchronized Malizn start() throws Exception {
        if (Malizn.getInstance() == null) {
            Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "cn.malizn.dst.Malizn", "--propertiesjad", "malizn.jad" });
        }
        for (int i = 0; i < 200 && (Malizn.getInstance() == null || Malizn.getInstance().getCanvas() == null
                || Malizn.getInstance().getCanvas().getScreen() == null); i++) {
            Thread.sleep(50);
        }
        return Malizn.getInstance();
    }

    static void key(int keyCode) {
        Malizn.getInstance().getCanvas().keyPressed(keyCode);
    }

    static Screen screen() {
        return Malizn.getInstance().getCanvas().getScreen();
    }

    /**
     * Waits up to five seconds for the condition.
     */
    static boolean await(Condition condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(50);
        }
        return condition.holds();
    }

    interface Condition {
        boolean holds() throws Exception;
    }
}
