package unnamed;

import java.util.Vector;

/**
 * ClientEventListener with empty methods: a task overrides the events it uses.
 */
public class EventAdapter implements ClientEventListener {
    public void sendMessage(String msg) {
    }

    public void showError(String errMsg) {
    }

    public void showLines(String[] msgs) {
    }

    public void showText(String msg) {
    }

    public void clearAll() {
    }

    public void setStatus(String status) {
    }

    public void setLevel(int level) {
    }

    public void hideDialog() {
    }

    public void setSession(BattleRecord dialog) {
    }

    public void onDataReceived(Vector history, Boolean success, boolean isMore, String extra) {
    }

    public void flush() {
    }

    public void showDetail(ChatLine line) {
    }

    public void showChoice(String text, String selected, String[] keepStrs, String[] actionStrs) {
    }

    public void setProgress(int progress, int min, int max) {
    }

    public void showNotice(int type,String text) {
    }

    public void resetState() {
    }

    public void setEnabledState(boolean enabled) {
    }

    public void refreshList() {
    }

    public void setHeader(String header) {
    }

    public void addRecord(String name,int[]icon,String[] titles,byte[]data) {
    }

    public void putPair(String first,String second) {
    }

    public void hideProgress() {
    }

    public void showLoading() {
    }

    public void setBuffer(short[] buffer) {
    }

    public void showWarning(StatusInfo message) {
    }
}
