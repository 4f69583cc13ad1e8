package unnamed;

import cn.malizn.dst.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The RMS record store "malizn": each record is a name ("config" or "fight") and the Config or
 * StateManager saved under it.
 */
public final class SettingsStore {
    private static SettingsStore instance;
    private final RecordStore store;

    private SettingsStore(RecordStore store) {
        this.store = store;
    }

    /**
     * Null when the phone has no record store to give.
     */
    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            try {
                instance = new SettingsStore(RecordStore.openRecordStore("malizn", true));
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * The id of the record saved under the name, or -1.
     */
    final int findRecord(String name) throws IOException {
        try {
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                if (name.equals(new DataInputStream(new ByteArrayInputStream(store.getRecord(id))).readUTF())) {
                    return id;
                }
            }
            return -1;
        } catch (RecordStoreException e) {
            throw new IOException(e.toString());
        }
    }

    final void addRecord(Object settings, String name) throws IOException {
        byte[] data = toBytes(settings, name);
        try {
            store.addRecord(data, 0, data.length);
        } catch (RecordStoreException e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * Saves the settings, under the new name, in place of the record saved under the old one.
     */
    final void updateRecord(Object settings, String oldName, String newName) throws IOException {
        byte[] data = toBytes(settings, newName);
        try {
            store.setRecord(findRecord(oldName), data, 0, data.length);
        } catch (RecordStoreException e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * Reads the record saved under the name into the settings; without one they stay as they are.
     */
    public final void loadRecord(Object settings, String name) throws IOException {
        int id = findRecord(name);
        if (id == -1) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
            in.readUTF();
            if (settings instanceof Config) {
                ((Config) settings).read(in);
            } else {
                ((StateManager) settings).read(in);
            }
        } catch (RecordStoreException e) {
            throw new IOException(e.toString());
        }
    }

    private static byte[] toBytes(Object settings, String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(name);
        if (settings instanceof Config) {
            ((Config) settings).write(out);
        } else {
            ((StateManager) settings).write(out);
        }
        out.flush();
        return bytes.toByteArray();
    }
}
