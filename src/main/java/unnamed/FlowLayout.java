/*
 * Places a panel's widgets left to right in rows, wrapping when the next widget would pass the
 * right limit. Each finished row goes to alignRow with its index range and leftover width, which
 * also centers its widgets vertically within the row height. The preferred size assumes every
 * widget fits on a single row.
 */
package unnamed;

public final class FlowLayout extends AbstractLayout {

    private int alignment = 1;

    public final void layoutContainer(Panel parent) {
	// Right limit of a row is the content width less the reserved width and padding index 3; rows
	// start at padding index 1.
	int right = parent.getContentWidth() - parent.getReservedWidth() - parent.getStyle().getPadding(3);
	int cursor = parent.getStyle().getPadding(1);
	int rowTop = parent.getStyle().getPadding(0);
	int rowHeight = 0;
	int rowStart = 0;
	int maxWidth = right - parent.getStyle().getPadding(1);
	int maxHeight = parent.getContentHeight() - rowTop - parent.getStyle().getPadding(2);
	int length = parent.getComponentCount();
	int j;
	for (j = 0; j < length; ++j) {
	    Widget component = parent.getComponent(j);
	    int vInsets = component.getStyle().getMargin(0) + component.getStyle().getMargin(2);
	    int hInsets = component.getStyle().getMargin(1) + component.getStyle().getMargin(3);
	    // Size is clamped to the available space, but the cursor below still advances by the
	    // preferred width.
	    component.setWidth(Math.min(maxWidth - hInsets, component.getPreferredWidth()));
	    component.setHeight(Math.min(component.getPreferredHeight(), maxHeight - vInsets));
	    // Wraps only when the row already holds a widget, so an oversized widget sits alone on its
	    // row. Example: right limit 100, start 10, two 50-wide widgets without margins: the first
	    // ends at 60 and the second would end at 110, so the first row closes with 40 free.
	    if (cursor != parent.getStyle().getPadding(1) && cursor + component.getStyle().getMargin(1) + component.getPreferredWidth() + component.getStyle().getMargin(3) > right) {
		this.alignRow(parent, 0, rowTop, right - cursor, rowHeight, rowStart, j);
		cursor = parent.getStyle().getPadding(1);
		rowTop += rowHeight;
		component.setX(cursor + component.getStyle().getMargin(1));
		component.setY(rowTop + component.getStyle().getMargin(0));
		rowHeight = component.getPreferredHeight() + vInsets;
		cursor += component.getStyle().getMargin(1) + component.getPreferredWidth() + component.getStyle().getMargin(3);
		rowStart = j;
		continue;
	    }
	    component.setX(cursor + component.getStyle().getMargin(1));
	    component.setY(rowTop + component.getStyle().getMargin(0));
	    cursor += component.getStyle().getMargin(1) + component.getPreferredWidth() + component.getStyle().getMargin(3);
	    // Row height is the tallest widget plus its vertical margins.
	    rowHeight = Math.max(rowHeight, component.getPreferredHeight() + vInsets);
	}
	// Closes the last row, which the loop never closes itself.
	this.alignRow(parent, 0, rowTop, right - cursor, rowHeight, rowStart, length);
    }

    private void alignRow(Panel parent, int offset, int rowTop, int freeWidth, int rowHeight, int firstComponent, int lastComponent) {
	// 3 shifts the row to the right edge, 4 centers it
	switch (alignment) {
	    default: {
		break;
	    }
	    case 3: {
		offset += freeWidth;
		break;
	    }
	    case 4: {
		offset += freeWidth / 2;
		break;
	    }
	}
	for (int i = firstComponent; i < lastComponent; ++i) {
	    Widget component = parent.getComponent(i);
	    component.setX(component.getX() + offset);
	    // Centers vertically: rowHeight 30, preferred height 20 and top margin 0 give y = rowTop +
	    // 5.
	    component.setY(rowTop + component.getStyle().getMargin(0) + (rowHeight - component.getPreferredHeight()) / 2);
	}
    }

    public final Size preferredLayoutSize(Panel parent) {
	int xSize = 0;
	int ySize = 0;
	int count = parent.getComponentCount();
	for (int j = 0; j < count; ++j) {
	    Widget component = parent.getComponent(j);
	    ySize = Math.max(ySize, component.getPreferredHeight() + component.getStyle().getMargin(0) + component.getStyle().getMargin(2));
	    xSize += component.getPreferredWidth() + component.getStyle().getMargin(3) + component.getStyle().getMargin(1);
	}
	return new Size(xSize + parent.getStyle().getPadding(1) + parent.getStyle().getPadding(3), ySize + parent.getStyle().getPadding(0) + parent.getStyle().getPadding(2));
    }

}
