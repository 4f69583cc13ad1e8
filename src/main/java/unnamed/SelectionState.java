/*
 * Mutable holder of an index, offset and limit, with no checks on the values set.
 */
package unnamed;

public final class SelectionState
{
    /**
     * Starts at -1, while offset and limit start at 0.
     */
    private int index = -1;
    private int offset = 0;
    private int limit = 0;

    public final int getIndex() {
	return this.index;
    }

    public final void setIndex(int index) {
	this.index = index;
    }

    public final int getOffset() {
	return this.offset;
    }

    public final void setOffset(int offset) {
	this.offset = offset;
    }

    public final int getLimit() {
	return this.limit;
    }

    public final void setLimit(int limit) {
	this.limit = limit;
    }
}
