/*
 * Holds the one shared settings object, plus the lazily built task list that other classes pull
 * from getTasks. The write and read methods persist the page settings as one fixed sequence of
 * fields, so each must follow the other's order exactly. The retry delay and the eleven
 * verification-reply slots are never written or read, so they reset on every run. Reply fields are
 * stored by position through numbered setters; only the first four have getters, and the handshake
 * getter Base64-decodes its slot on each call.
 */
package cn.malizn.dst;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import unnamed.Codec;
import unnamed.KeepAliveTask;
import unnamed.RotatingMessageTask;

/**
 * The settings: what the config page stores, saved to and loaded from the record store (record
 * "config"), and the fields of the last verification reply, kept for this run only.
 */
public final class Config {
    /**
     * Created eagerly and never replaced, so every caller shares one object, and read fills it in
     * place rather than making a new one.
     */
    private static Config instance = new Config();
    /**
     * Stays null until the first getTasks call; after that the same Vector is returned for the
     * rest of the run.
     */
    private static Vector tasks;
    private String account = "";
    private String password = "";
    private int server = 1;
    private int line = 1;
    private int role = 1;
    private boolean autoReconnect = false;
    private boolean gateDataEnabled = true;
    private int screenColor = 0;
    private long battleTime = 30;
    private int clientMode = 0;
    /**
     * GameClient.getServerSlot picks server-list slot 1 only when this is 2; 1 or any other value
     * picks slot 0.
     */
    private int connectionType = 1;
    private boolean directVerify = false;
    private boolean backupServer = false;
    private boolean battleShown = false;
    /**
     * It has no setter and is not persisted, so it always stays at 5000.
     */
    private long retryDelay = 5000;
    /**
     * Eleven positional slots filled by the numbered setters below; each stays null until set, so
     * getHandshake called before slot 2 is set fails inside Codec.decode at text.length().
     */
    private String[] reply = new String[11];

    public static Config getInstance() {
        return instance;
    }

    /**
     * The tasks the task page lists and the TaskRunner runs; made once, after the MIDlet.
     */
    public static synchronized Vector getTasks() {
        // The synchronized null check makes concurrent first calls build one list; element order
        // matters, since startApp hands element 0 to TaskRunner and GameClient registers each
        // element as a router listener in this order.
        if (tasks == null) {
            tasks = new Vector();
            tasks.addElement(new KeepAliveTask());
            tasks.addElement(new RotatingMessageTask());
        }
        return tasks;
    }

    /**
     * The field order here must match read field for field; adding, removing or reordering a field
     * on one side only makes a stored record load into the wrong fields.
     */
    public final void write(DataOutputStream out) throws IOException {
        out.writeUTF(account);
        out.writeUTF(password);
        out.writeInt(server);
        out.writeInt(line);
        out.writeInt(role);
        out.writeBoolean(autoReconnect);
        out.writeBoolean(gateDataEnabled);
        out.writeInt(screenColor);
        out.writeLong(battleTime);
        out.writeInt(clientMode);
        out.writeInt(connectionType);
        out.writeBoolean(directVerify);
        out.writeBoolean(backupServer);
        out.writeBoolean(battleShown);
    }

    /**
     * Assigns fields one by one as they are read, so a record that ends early throws EOFException
     * with the earlier fields already replaced and the later ones unchanged.
     */
    public final void read(DataInputStream in) throws IOException {
        account = in.readUTF();
        password = in.readUTF();
        server = in.readInt();
        line = in.readInt();
        role = in.readInt();
        autoReconnect = in.readBoolean();
        gateDataEnabled = in.readBoolean();
        screenColor = in.readInt();
        battleTime = in.readLong();
        clientMode = in.readInt();
        connectionType = in.readInt();
        directVerify = in.readBoolean();
        backupServer = in.readBoolean();
        battleShown = in.readBoolean();
    }

    public final String getAccount() {
        return account;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final int getServer() {
        return server;
    }

    public final void setServer(int server) {
        this.server = server;
    }

    public final int getLine() {
        return line;
    }

    public final void setLine(int line) {
        this.line = line;
    }

    public final int getRole() {
        return role;
    }

    public final void setRole(int role) {
        this.role = role;
    }

    public final boolean isAutoReconnect() {
        return autoReconnect;
    }

    public final void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public final boolean isGateDataEnabled() {
        return gateDataEnabled;
    }

    public final void setGateDataEnabled(boolean gateDataEnabled) {
        this.gateDataEnabled = gateDataEnabled;
    }

    public final int getScreenColor() {
        return screenColor;
    }

    public final void setScreenColor(int screenColor) {
        this.screenColor = screenColor;
    }

    /**
     * Seconds the kill-cycle task waits for a battle round.
     */
    public final long getBattleTime() {
        return battleTime;
    }

    public final void setBattleTime(long battleTime) {
        this.battleTime = battleTime;
    }

    public final int getClientMode() {
        return clientMode;
    }

    public final void setClientMode(int clientMode) {
        this.clientMode = clientMode;
    }

    /**
     * 1 direct, 2 proxy.
     */
    public final int getConnectionType() {
        return connectionType;
    }

    public final void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public final boolean isDirectVerify() {
        return directVerify;
    }

    public final void setDirectVerify(boolean directVerify) {
        this.directVerify = directVerify;
    }

    public final boolean isBackupServer() {
        return backupServer;
    }

    public final void setBackupServer(boolean backupServer) {
        this.backupServer = backupServer;
    }

    public final boolean isBattleShown() {
        return battleShown;
    }

    public final void setBattleShown(boolean battleShown) {
        this.battleShown = battleShown;
    }

    /**
     * Milliseconds the kill-cycle task waits for a battle after sending "kill" before it sends it
     * again.
     */
    public final long getRetryDelay() {
        return retryDelay;
    }

    public final String getAuthToken() {
        return reply[0];
    }

    public final String getServerList() {
        return reply[1];
    }

    /**
     * The bytes the game server expects first on the socket.
     */
    public final byte[] getHandshake() {
        // Decodes anew on each call; characters outside the Base64 alphabet, such as '=' padding,
        // are skipped by Codec.decode.
        return Codec.decode(reply[2]);
    }

    public final String getLoginRequest() {
        return reply[3];
    }

    /**
     * Slot 0 is what getAuthToken returns; setters for slots 4 to 10 have no matching getter in
     * this class.
     */
    public final void setFirstReplyField(String value) {
        reply[0] = value;
    }

    public final void setSecondReplyField(String value) {
        reply[1] = value;
    }

    public final void setThirdReplyField(String value) {
        reply[2] = value;
    }

    public final void setFourthReplyField(String value) {
        reply[3] = value;
    }

    public final void setFifthReplyField(String value) {
        reply[4] = value;
    }

    public final void setSixthReplyField(String value) {
        reply[5] = value;
    }

    public final void setSeventhReplyField(String value) {
        reply[6] = value;
    }

    public final void setEighthReplyField(String value) {
        reply[7] = value;
    }

    public final void setNinthReplyField(String value) {
        reply[8] = value;
    }

    public final void setTenthReplyField(String value) {
        reply[9] = value;
    }

    public final void setEleventhReplyField(String value) {
        reply[10] = value;
    }
}
