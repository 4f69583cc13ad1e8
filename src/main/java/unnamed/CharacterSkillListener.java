package unnamed;

/**
 * 人物技能: stores the picked skill of the character.
 */
final class CharacterSkillListener implements SelectionListener {
    CharacterSkillListener(ConfigPanel panel) {
    }

    public final void onSelect(int index) {
        // Index 0 (普通攻击) clears the skill; noSkill is set only when the deputy has none either.
        StateManager.getInstance().setCharacterSkill(index == 0 ? "" : ConfigPanel.getAttackSkills().elementAt(index).toString());
        StateManager.getInstance().setNoSkill(index == 0 && StateManager.getInstance().getDeputySkill().length() == 0);
    }
}
