package unnamed;

import java.util.Vector;

/**
 * The elements a ChoiceBox or TabStrip shows, kept in a Vector that may be shared.
 */
public final class ListModel {
    private final Vector elements;

    public ListModel() {
        this(new Vector());
    }

    public ListModel(Vector elements) {
        this.elements = elements;
    }

    public final Object getElementAt(int index) {
        return elements.elementAt(index);
    }

    public final int getSize() {
        return elements.size();
    }

    public final void insert(Object element, int index) {
        elements.insertElementAt(element, index);
    }
}
