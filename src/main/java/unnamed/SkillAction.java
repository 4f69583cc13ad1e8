package unnamed;

/**
 * An entry of a battle round's skill, pet or item menu: its kind (0, 1 or 3, -1 unknown), label
 * and count.
 */
final class SkillAction {
    private int kind = -1;
    private String label;
    private int count;

    final void setKind(int kind) {
        this.kind = kind;
    }

    final void setLabel(String label) {
        this.label = label;
    }

    final void setCount(int count) {
        this.count = count;
    }
}
