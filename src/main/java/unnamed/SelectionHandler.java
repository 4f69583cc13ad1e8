/*
 * Updates StateManager's deputy skill and no-skill flag when a skill entry is selected.
 */
package unnamed;

final class SelectionHandler implements SelectionListener {
    private ConfigPanel panel;
    SelectionHandler(ConfigPanel configPanel) {
	this.panel = configPanel;
    }

    public final void onSelect(int index) {

	// Index 0 clears the deputy skill to an empty string.
	StateManager.getInstance().setDeputySkill(index == 0 ? "" : ConfigPanel.getExtraSkills().elementAt(index).toString());
	// True only when this list and the attack choice are both at index 0.
	StateManager.getInstance().setNoSkill(index == 0 && ConfigPanel.getAttackChoice(panel).getSelectedIndex() == 0);
    }
}
