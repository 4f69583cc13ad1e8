package unnamed;

/**
 * Abstract decorator base implementation.
 *
 */
public abstract class AbstractDecorator extends Screen {
	/** The decorated UI object. */
	protected Screen wrapped = null;

	public AbstractDecorator() {
		this(null, (byte) 0);
	}

	public AbstractDecorator(Screen wrapped, byte ignored) {
		this(wrapped);
	}

	/**
	 * Every constructor ends here; decorations are cleared before the wrapped widget is stored.
	 */
	private AbstractDecorator(Screen wrapped) {
		super(null);
		setDecorations(null, null);
		this.wrapped = wrapped;
	}

	protected boolean isTerminal()
	{
		return true;
	}
}
