package unnamed;

import java.util.Vector;

/**
 * Callbacks from the client connection; BaseTask overrides setSession, onDataReceived, setLevel
 * and resetState to run its timeout and retry logic.
 */
public abstract interface ClientEventListener
{
	public abstract void sendMessage(String msg);

	public abstract void showError(String errMsg);

	public abstract void showLines(String[] msgs);

	public abstract void showText(String msg);

	public abstract void clearAll();

	public abstract void setStatus(String status);

	public abstract void setLevel(int level);

	public abstract void hideDialog();

	public abstract void setSession(BattleRecord dialog);

	public abstract void onDataReceived(Vector history, Boolean success, boolean isMore, String extra);

	public abstract void flush();

	public abstract void showDetail(ChatLine line);

	public abstract void showChoice(String text, String selected, String[] keepStrs, String[] actionStrs);

	public abstract void setProgress(int progress, int min, int max);

	public abstract void showNotice(int type,String text);

	public abstract void resetState();

	public abstract void setEnabledState(boolean enabled);

	public abstract void refreshList();

	public abstract void setHeader(String header);

	public abstract void addRecord(String name,int[]icon,String[] titles,byte[]data);

	public abstract void putPair(String first,String second);

	public abstract void hideProgress();

	public abstract void showLoading();

	public abstract void setBuffer(short[] buffer);

	public abstract void showWarning(StatusInfo message);
}
