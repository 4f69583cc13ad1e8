package unnamed;

import java.util.Vector;

/**
 * One battle round: the monsters and players in it and the skills, pets and items on offer.
 */
public final class BattleRecord {
    private Vector monsters = new Vector();
    private Vector players = new Vector();
    private Vector skills = new Vector();
    private Vector pets = new Vector();
    private Vector items = new Vector();

    final void addMonster(Combatant monster) {
        monsters.addElement(monster);
    }

    final void addPlayer(Combatant player) {
        players.addElement(player);
    }

    final void addSkill(SkillAction skill) {
        skills.addElement(skill);
    }

    final void addPet(SkillAction pet) {
        pets.addElement(pet);
    }

    final void addItem(SkillAction item) {
        items.addElement(item);
    }

    /**
     * A line a combatant, players first: "我方 name health/max", "敌方 name health/max".
     */
    final String[] getLines() {
        String[] lines = new String[players.size() + monsters.size()];
        for (int i = 0; i < players.size(); i++) {
            lines[i] = "我方 " + players.elementAt(i);
        }
        for (int i = 0; i < monsters.size(); i++) {
            lines[players.size() + i] = "敌方 " + monsters.elementAt(i);
        }
        return lines;
    }
}
