package unnamed;

/**
 * Border layout: north and south span the width, east and west fill the height between them, and
 * center takes what is left.
 */
public final class BorderLayoutManager extends AbstractLayout {
    private Widget northChild;
    private Widget southChild;
    private Widget centerChild;
    private Widget westChild;
    private Widget eastChild;

    /**
     * Constraint must match one of the five names exactly; anything else, null included, throws. A
     * different component already in the slot is removed from the container.
     */
    public final void addLayoutComponent(final Object constraint, final Widget component, final Panel container) {
        Widget replaced;
        if ("Center".equals(constraint)) {
            replaced = this.centerChild;
            this.centerChild = component;
        } else if ("North".equals(constraint)) {
            replaced = this.northChild;
            this.northChild = component;
        } else if ("South".equals(constraint)) {
            replaced = this.southChild;
            this.southChild = component;
        } else if ("East".equals(constraint)) {
            replaced = this.eastChild;
            this.eastChild = component;
        } else {
            if (!"West".equals(constraint)) {
                throw new IllegalArgumentException("cannot add to layout: unknown constraint: " + constraint);
            }
            replaced = this.westChild;
            this.westChild = component;
        }
        if (replaced != null && replaced != component) {
            container.remove(replaced);
        }
    }

    /**
     * Clears the first slot holding the component; a component in no slot is ignored.
     */
    public final void removeLayoutComponent(final Widget component) {
        if (component == this.centerChild) {
            this.centerChild = null;
            return;
        }
        if (component == this.northChild) {
            this.northChild = null;
            return;
        }
        if (component == this.southChild) {
            this.southChild = null;
            return;
        }
        if (component == this.eastChild) {
            this.eastChild = null;
            return;
        }
        if (component == this.westChild) {
            this.westChild = null;
        }
    }

    /**
     * Order matters: north and south shrink the vertical band first, then east and west shrink the
     * horizontal band, and center gets the rest. Padding and margin indices are 0 top, 1 left, 2
     * bottom, 3 right.
     */
    public final void layoutContainer(final Panel container) {
        int top = container.getStyle().getPadding(0);
        int bottom = container.getContentHeight() - container.getReservedHeight() - container.getStyle().getPadding(2);
        int left = container.getStyle().getPadding(1);
        int right = container.getContentWidth() - container.getReservedWidth() - container.getStyle().getPadding(3);
        final int maxWidth = container.getWidth();
        final int maxHeight = container.getHeight();
        // Example: top padding 4 and north height 20 with zero margins moves top to 24 for the
        // later children.
        if (this.northChild != null) {
            final Widget north = this.northChild;
            north.setWidth(right - left - north.getStyle().getMargin(1) - north.getStyle().getMargin(3));
            // Size is capped only by the container; no lower bound is applied when margins exceed
            // the space.
            north.setHeight(Math.min(maxHeight, north.getPreferredHeight()));
            north.setX(left + north.getStyle().getMargin(1));
            north.setY(top + north.getStyle().getMargin(0));
            top += north.getHeight() + north.getStyle().getMargin(0) + north.getStyle().getMargin(2);
        }
        if (this.southChild != null) {
            final Widget south = this.southChild;
            south.setWidth(right - left - south.getStyle().getMargin(1) - south.getStyle().getMargin(3));
            south.setHeight(Math.min(maxHeight, south.getPreferredHeight()));
            south.setX(left + south.getStyle().getMargin(1));
            south.setY(bottom - south.getHeight() - south.getStyle().getMargin(2));
            bottom -= south.getHeight() + south.getStyle().getMargin(0) + south.getStyle().getMargin(2);
        }
        if (this.eastChild != null) {
            final Widget east = this.eastChild;
            east.setWidth(Math.min(maxWidth, east.getPreferredWidth()));
            east.setHeight(bottom - top - east.getStyle().getMargin(0) - east.getStyle().getMargin(2));
            east.setX(right - east.getWidth() - east.getStyle().getMargin(3));
            east.setY(top + east.getStyle().getMargin(0));
            right -= east.getWidth() + east.getStyle().getMargin(1) + east.getStyle().getMargin(3);
        }
        if (this.westChild != null) {
            final Widget west = this.westChild;
            west.setWidth(Math.min(maxWidth, west.getPreferredWidth()));
            west.setHeight(bottom - top - west.getStyle().getMargin(0) - west.getStyle().getMargin(2));
            west.setX(left + west.getStyle().getMargin(1));
            west.setY(top + west.getStyle().getMargin(0));
            left += west.getWidth() + west.getStyle().getMargin(1) + west.getStyle().getMargin(3);
        }
        if (this.centerChild != null) {
            final Widget center = this.centerChild;
            center.setWidth(right - left - center.getStyle().getMargin(1) - center.getStyle().getMargin(3));
            center.setHeight(bottom - top - center.getStyle().getMargin(0) - center.getStyle().getMargin(2));
            center.setX(left + center.getStyle().getMargin(1));
            center.setY(top + center.getStyle().getMargin(0));
        }
    }

    /**
     * East, west and center widths add up side by side and the tallest sets the height; north and
     * south add height and widen only if wider. Example: east 30 and center 100 with north 50 give
     * width 130.
     */
    public final Size preferredLayoutSize(final Panel container) {
        final Size size = new Size(0, 0);
        if (this.eastChild != null) {
            size.setWidth(this.eastChild.getPreferredWidth() + this.eastChild.getStyle().getMargin(1) + this.eastChild.getStyle().getMargin(3));
            size.setHeight(Math.max(this.eastChild.getPreferredHeight() + this.eastChild.getStyle().getMargin(0) + this.eastChild.getStyle().getMargin(2), size.getHeight()));
        }
        if (this.westChild != null) {
            size.setWidth(size.getWidth() + this.westChild.getPreferredWidth() + this.westChild.getStyle().getMargin(1) + this.westChild.getStyle().getMargin(3));
            size.setHeight(Math.max(this.westChild.getPreferredHeight() + this.westChild.getStyle().getMargin(0) + this.westChild.getStyle().getMargin(2), size.getHeight()));
        }
        if (this.centerChild != null) {
            size.setWidth(size.getWidth() + this.centerChild.getPreferredWidth() + this.centerChild.getStyle().getMargin(1) + this.centerChild.getStyle().getMargin(3));
            size.setHeight(Math.max(this.centerChild.getPreferredHeight() + this.centerChild.getStyle().getMargin(0) + this.centerChild.getStyle().getMargin(2), size.getHeight()));
        }
        if (this.northChild != null) {
            size.setWidth(Math.max(this.northChild.getPreferredWidth() + this.northChild.getStyle().getMargin(1) + this.northChild.getStyle().getMargin(3), size.getWidth()));
            size.setHeight(size.getHeight() + this.northChild.getPreferredHeight() + this.northChild.getStyle().getMargin(0) + this.northChild.getStyle().getMargin(2));
        }
        if (this.southChild != null) {
            size.setWidth(Math.max(this.southChild.getPreferredWidth() + this.southChild.getStyle().getMargin(1) + this.southChild.getStyle().getMargin(3), size.getWidth()));
            size.setHeight(size.getHeight() + this.southChild.getPreferredHeight() + this.southChild.getStyle().getMargin(0) + this.southChild.getStyle().getMargin(2));
        }
        // Container padding is added after all children.
        size.setWidth(size.getWidth() + container.getStyle().getPadding(1) + container.getStyle().getPadding(3));
        size.setHeight(size.getHeight() + container.getStyle().getPadding(0) + container.getStyle().getPadding(2));
        return size;
    }
}
