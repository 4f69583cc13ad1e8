/*
 * Holds the fight settings in one instance, created when the class loads and shared by all
 * callers. write and read use the same field order: two booleans, two UTF strings, then one
 * boolean. The suppressed flag is not saved and starts false on each run.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The fight settings, saved to the record store as "fight".
 */
public final class StateManager {
    private static StateManager instance = new StateManager();
    private boolean fightEnabled;
    private boolean autoEnabled;
    /**
     * These start as empty strings because writeUTF cannot write null.
     */
    private String characterSkill = "";
    private String deputySkill = "";
    /**
     * Defaults to true until a saved record or the setter changes it.
     */
    private boolean noSkill = true;
    private boolean suppressed = false;

    public static StateManager getInstance() {
        return instance;
    }

    final void write(DataOutputStream out) throws IOException {
        out.writeBoolean(fightEnabled);
        out.writeBoolean(autoEnabled);
        out.writeUTF(characterSkill);
        out.writeUTF(deputySkill);
        out.writeBoolean(noSkill);
    }

    /**
     * Must read fields in exactly the order write wrote them; adding a field to only one side
     * misreads every saved record.
     */
    final void read(DataInputStream in) throws IOException {
        fightEnabled = in.readBoolean();
        autoEnabled = in.readBoolean();
        characterSkill = in.readUTF();
        deputySkill = in.readUTF();
        noSkill = in.readBoolean();
    }

    final boolean isFightEnabled() {
        return fightEnabled;
    }

    final void setFightEnabled(boolean fightEnabled) {
        this.fightEnabled = fightEnabled;
    }

    final boolean isAutoEnabled() {
        return autoEnabled;
    }

    final void setAutoEnabled(boolean autoEnabled) {
        this.autoEnabled = autoEnabled;
    }

    final String getCharacterSkill() {
        return characterSkill;
    }

    final void setCharacterSkill(String characterSkill) {
        this.characterSkill = characterSkill;
    }

    final String getDeputySkill() {
        return deputySkill;
    }

    final void setDeputySkill(String deputySkill) {
        this.deputySkill = deputySkill;
    }

    final void setNoSkill(boolean noSkill) {
        this.noSkill = noSkill;
    }

    /**
     * While set, the kill-cycle task keeps its timing but sends no "kill".
     */
    final boolean isSuppressed() {
        return suppressed;
    }
}
