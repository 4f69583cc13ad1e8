package unnamed;

/**
 * Abstract decorator base implementation.
 *
 */
public abstract class AbstractDecorator extends Widget {
	/** The decorated UI object. */
	protected Widget wrapped = null;

	public AbstractDecorator() {
		this(null, (byte) 0);
	}

	public AbstractDecorator(Widget wrapped, byte ignored) {
		this(wrapped);
	}

	/**
	 * Every constructor ends here; decorations are cleared before the wrapped widget is stored.
	 */
	private AbstractDecorator(Widget wrapped) {
		super(null);
		setDecorations((WidgetDecoration) null, (WidgetDecoration) null);
		this.wrapped = wrapped;
	}

	protected boolean isTerminal()
	{
		return true;
	}
}
