package unnamed;

/**
 * Object that reports readiness and can be attached to a draw context.
 */
public abstract interface Selectable
{
	 public boolean isReady();

	 public void attach(DrawContext target);
}
