package unnamed;

import java.util.Vector;

/**
 * A monster or player of a battle round, with the members (pets, summons) attached to it.
 */
final class Combatant {
    private String name;
    private int health;
    private int maxHealth;
    private int mana;
    private Vector members = new Vector();

    final void setName(String name) {
        this.name = name;
    }

    final void setHealth(int health) {
        this.health = health;
    }

    final void setMaxHealth(int maxHealth) {
        this.maxHealth = maxHealth;
    }

    final void setMana(int mana) {
        this.mana = mana;
    }

    final void addMember(Combatant member) {
        members.addElement(member);
    }

    /**
     * For example "狼 80/120 法10", then each member after a "+".
     */
    public final String toString() {
        StringBuffer text = new StringBuffer(name).append(' ').append(health).append('/').append(maxHealth).append(" 法").append(mana);
        for (int i = 0; i < members.size(); i++) {
            text.append(" +").append(members.elementAt(i));
        }
        return text.toString();
    }
}
