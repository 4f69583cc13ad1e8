/*
 * Implements every ClientEventListener method as an empty body, so a subclass overrides only the
 * events it handles and all others are ignored. The router can call any method on any listener
 * without checking which events that listener actually handles.
 */
package unnamed;

import java.util.Vector;

/**
 * ClientEventListener with empty methods: a task overrides the events it uses.
 */
public class EventAdapter implements ClientEventListener {
    public void showPrompt(String text) {
    }

    public void showError(String text) {
    }

    public void showLines(String[] msgs) {
    }

    public void showTitle(String title) {
    }

    public void loginSucceeded() {
    }

    public void showChat(String text) {
    }

    public void setKillCycle(int cycle) {
    }

    public void fightEnded() {
    }

    public void setBattleRecord(BattleRecord record) {
    }

    /**
     * Takes auto as a Boolean object rather than a boolean, so callers can pass null; this empty
     * body ignores every argument anyway.
     */
    public void onFight(Vector selections, Boolean auto, boolean ended, String actions) {
    }

    public void flush() {
    }

    public void showPrivateMessage(ChatLine line) {
    }

    public void showChoice(String title, String command, String[] options, String[] choices) {
    }

    public void addExperience(int player, int pet, int mount) {
    }

    public void showNpcSpeech(int npcId, String speech) {
    }

    public void resetState() {
    }

    public void setAutoFight(boolean auto) {
    }

    public void promptCreateRole() {
    }

    public void showNewAccount(String account) {
    }

    public void showMap(String name, int[] flags, String[] marks, byte[] data) {
    }

    public void requestInput(String command, String prompt) {
    }

    public void showDefeat() {
    }

    public void showRevive() {
    }

    public void setBuffer(short[] buffer) {
    }

    public void showWarning(StatusInfo status) {
    }
}
