package unnamed;

/**
 * Menu entry with a fixed label; subclasses override onActivate to act on selection.
 */
public class TextItem implements ActivateListener
{
	private boolean enabled;
	private String label;

	public TextItem(String label)
	{
		enabled=true;
		this.label = label;
	}

	public final String getLabel()
	{
		return this.label;
	}

	public String toString()
	{
		return this.label;
	}

	public boolean equals(Object other)
	{
		return (other != null) && (other.getClass() == getClass()) && (((TextItem)other).label == this.label);
	}

	/**
	 * Hash uses only the class, which matches equals requiring the same class.
	 */
	public int hashCode()
	{
		return getClass().hashCode();
	}

	/**
	 * Does nothing by default.
	 */
	public void onActivate(CommandEvent event)
	{
	}

	final void disable(boolean value)
	{
		this.enabled=false;
	}

	final boolean isEnabled()
	{
		return this.enabled;
	}
}
