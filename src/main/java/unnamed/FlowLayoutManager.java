package unnamed;

/**
 * With direction 2 children stack top to bottom at full width; any other direction runs them left
 * to right at full height.
 */
public final class FlowLayoutManager extends AbstractLayout {
    private int flowDirection;

    public FlowLayoutManager(final int flowDirection) {
        this.flowDirection = flowDirection;
    }

    public final void layoutContainer(final Panel container) {
        final int right = container.getContentWidth() - container.getReservedWidth() - container.getStyle().getPadding(3);
        final int bottom = container.getContentHeight() - container.getReservedHeight() - container.getStyle().getPadding(2);
        int left = container.getStyle().getPadding(1);
        int top = container.getStyle().getPadding(0);
        final int count = container.getComponentCount();
        for (int index = 0; index < count; index++) {
            final Widget component = container.getComponent(index);
            if (this.flowDirection == 2) {
                int height = component.getPreferredHeight();
                int y;
                // A child starting at or past the bottom gets zero height; one that overruns is
                // cut down, leaving room for its bottom margin.
                if ((y = top + component.getStyle().getMargin(0)) >= bottom) {
                    height = 0;
                } else if (y + height > bottom) {
                    height = bottom - y - component.getStyle().getMargin(2);
                }
                component.setWidth(right - left - component.getStyle().getMargin(1) - component.getStyle().getMargin(3));
                component.setHeight(height);
                component.setX(left + component.getStyle().getMargin(1));
                component.setY(y);
                // Example: top 4, margins 2 and height 20 place the child at y 6, and the next
                // child starts at 28.
                top = y + (component.getHeight() + component.getStyle().getMargin(2));
            } else {
                int width = component.getPreferredWidth();
                int x;
                if ((x = left + component.getStyle().getMargin(1)) >= right) {
                    width = 0;
                } else if (x + width > right) {
                    width = right - x - component.getStyle().getMargin(3);
                }
                component.setWidth(width);
                component.setHeight(bottom - top - component.getStyle().getMargin(0) - component.getStyle().getMargin(2));
                component.setX(x);
                component.setY(top + component.getStyle().getMargin(0));
                left = x + (component.getWidth() + component.getStyle().getMargin(3));
            }
        }
    }

    /**
     * Sums sizes along the flow axis and takes the largest across it, then adds container padding.
     */
    public final Size preferredLayoutSize(final Panel container) {
        int width = 0;
        int height = 0;
        final int count = container.getComponentCount();
        for (int index = 0; index < count; ++index) {
            final Widget component = container.getComponent(index);
            if (this.flowDirection == 2) {
                height += component.getPreferredHeight() + component.getStyle().getMargin(0) + component.getStyle().getMargin(2);
                width = Math.max(width, component.getPreferredWidth());
            } else {
                height = Math.max(height, component.getPreferredHeight());
                width += component.getPreferredWidth() + component.getStyle().getMargin(1) + component.getStyle().getMargin(3);
            }
        }
        return new Size(width + container.getStyle().getPadding(1) + container.getStyle().getPadding(3), height + container.getStyle().getPadding(0) + container.getStyle().getPadding(2));
    }
}
