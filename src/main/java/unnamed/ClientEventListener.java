package unnamed;

import java.util.Vector;

/**
 * Callbacks from the client connection; BaseTask overrides setBattleRecord, onFight, setKillCycle
 * and resetState to run its timeout and retry logic.
 */
public abstract interface ClientEventListener
{
	public abstract void showPrompt(String text);

	public abstract void showError(String text);

	public abstract void showLines(String[] msgs);

	public abstract void showTitle(String title);

	public abstract void loginSucceeded();

	public abstract void showChat(String text);

	public abstract void setKillCycle(int cycle);

	public abstract void fightEnded();

	public abstract void setBattleRecord(BattleRecord record);

	public abstract void onFight(Vector selections, Boolean auto, boolean ended, String actions);

	public abstract void flush();

	public abstract void showPrivateMessage(ChatLine line);

	public abstract void showChoice(String title, String command, String[] options, String[] choices);

	public abstract void addExperience(int player, int pet, int mount);

	public abstract void showNpcSpeech(int npcId, String speech);

	public abstract void resetState();

	public abstract void setAutoFight(boolean auto);

	public abstract void promptCreateRole();

	public abstract void showNewAccount(String account);

	public abstract void showMap(String name, int[] flags, String[] marks, byte[] data);

	public abstract void requestInput(String command, String prompt);

	public abstract void showDefeat();

	public abstract void showRevive();

	public abstract void setBuffer(short[] buffer);

	public abstract void showWarning(StatusInfo status);
}
