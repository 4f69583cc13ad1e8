package unnamed;

/**
 * Output surface for messages, progress, forms, menus and alerts shown to the user.
 */
public abstract interface MessageSink
{
	public abstract void showMessage(String message);

	public abstract void showProgress(String message, int value);

	public abstract void refresh();

	public abstract void goBack();

	public abstract void close();

	public abstract void showForm(Screen form);

	public abstract void setMenuItems(TextItem[] items);

	public abstract void showMenu(String title, TextItem[] items);

	public abstract void setTitle(String title);

	public abstract ViewHandle getView();

	public abstract void showAlert(StatusInfo status);
}
