/*
 * Base for layout managers that position a Panel's widgets and report its preferred size; adding
 * with constraints throws unless a subclass overrides it.
 */
package unnamed;

public abstract class AbstractLayout {

    public void addLayoutComponent(Object constraints, Widget component, Panel callback)
    {
	throw new IllegalStateException("Layout doesn't support adding with arguments: " + this.getClass().getName());
    }
    public abstract void layoutContainer(Panel parent);
    public void removeLayoutComponent(Widget component) {}
    public abstract Size preferredLayoutSize(Panel parent);

}
