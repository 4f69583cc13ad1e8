/*
 * Builds the tabbed configuration screen, presetting each control from Config and StateManager and
 * attaching listeners that write each change back as the user makes it. The OK command persists
 * both objects to SettingsStore under the names "config" and "fight" and closes the wrapped
 * screen. The skill lists are static and shared by every panel instance: they start with only the
 * default attack entry, can be replaced once each through the load methods, and gain any stored
 * skill not yet listed. Package-level static accessors hand the selected task index, the mode box,
 * the attack box and the skill lists to other classes.
 */
package unnamed;

import cn.malizn.dst.Config;
import cn.malizn.dst.Malizn;
import cn.malizn.dst.Utils;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.TextField;

/**
 * 配置面板类
 * 
 * 这个类负责显示和管理应用的所有配置选项，包括：
 * - 基本账号信息（账号、密码、服务器、频道等）
 * - 战斗设置（人物技能、副官技能、战斗时间）
 * - 网络设置（连接方式、验证方式等）
 * - 任务配置（各种任务的参数设置）
 * 
 * 配置面板采用选项卡设计，分为四个主要区域：
 * 1. 常规设置 - 基本账号和游戏相关配置
 * 2. 战斗设置 - 技能和战斗相关参数
 * 3. 任务设置 - 各种任务的详细配置
 * 4. 网络设置 - 连接和网络相关配置
 */
public final class ConfigPanel extends AbstractDecorator implements ActivateListener {

    /** 确定按钮，用于保存配置并退出 */
    private TextItem okButton = null;
    /** 当前选中的任务索引 */
    private int selectedIndex = -1;

    /** 时间间隔选择列表 */
    private static Vector intervals;
    /** 攻击技能列表，存储可用的人物技能 */
    private static Vector attackSkills;
    /** 副官技能列表，存储可用的副官技能 */
    private static Vector extraSkills;
    /** 攻击技能选择下拉框，用于选择人物技能 */
    private ChoiceBox attackChoice;
    /** 禁用选项列表，包含"禁用"选项 */
    private static Vector disabledOptions;
    /** 模式选择框，用于选择手机或电脑模式 */
    private ChoiceBox connectModeChoice;
    /** 线路名称数组，存储1-6线的名称 */
    private static final String[] lineNames;
    /** 服务器名称数组，存储1-25服和测试服的名称 */
    private static final String[] serverNames;
    /** 攻击技能列表是否已加载标志 */
    private static boolean attackListLoaded;
    /** 副官技能列表是否已加载标志 */
    private static boolean extraListLoaded;

    /**
     * 静态初始化块
     * 
     * 初始化所有静态数据，包括：
     * - 时间间隔列表
     * - 技能列表
     * - 线路和服务器名称数组
     */
    static {
        // 初始化时间间隔列表
        intervals = new Vector();
        intervals.addElement("5");
        intervals.addElement("10");
        intervals.addElement("15");
        intervals.addElement("20");

        // 初始化攻击技能列表
        attackSkills = new Vector();
        attackSkills.addElement("普通攻击");

        // 初始化副官技能列表
        extraSkills = new Vector();
        extraSkills.addElement("普通攻击");

        // 初始化禁用选项列表
        disabledOptions = new Vector();
        disabledOptions.addElement("禁用");

        // 初始化线路名称数组（1-6线）
        lineNames = new String[6];
        // Index 0 gives "1线" and index 5 gives "6线", so a stored line number n sits at index n -
        // 1.
        for (int lineIndex = 0; lineIndex < 6; ++lineIndex) {
            lineNames[lineIndex] = String.valueOf(lineIndex + 1) + "线";
        }

        // 初始化服务器名称数组（1-25服 + 测试服）
        serverNames = new String[26];
        // Index i holds the name for server i + 1: index 0 is "1服" and index 24 is "25服". Index 25
        // is filled separately below, giving 26 entries.
        for (byte serverIndex = 0; serverIndex < 25; ++serverIndex) {
            serverNames[serverIndex] = String.valueOf(serverIndex + 1) + "服";
        }
        serverNames[25] = "测试服";

        // 初始化加载标志
        attackListLoaded = false;
        extraListLoaded = false;
    }

    /**
     * 配置面板构造函数
     * 
     * 创建一个新的配置面板，包含所有配置选项和界面元素
     * 
     * @param parent 父界面
     */
    public ConfigPanel(Screen parent) {
        super(parent, (byte) 0);
        this.setTitle("配置");

        // 设置布局管理器
        this.setLayout(new BorderLayoutManager());

        // 创建选项卡面板
        TabbedPane tabs = new TabbedPane();

        // ==================== 常规设置选项卡 ====================
        {
            // 创建账号文本输入框
            InputField accountField;
            (accountField = new InputField(Config.getInstance().getAccount())).addListener(new TextCommitAction(this, accountField));
            // 创建密码文本输入框
            InputField passwordField;
            (passwordField = new InputField(Config.getInstance().getPassword())).setConstraints(TextField.PASSWORD);
            passwordField.addListener(new TextValueAction(this, passwordField));
            // 创建服务器选择下拉框
            ChoiceBox serverChoice = new ChoiceBox(serverNames);
            int currentServer;
            // Stored server numbers are 1-based. A stored 3 selects index 2 ("3服"), and 26 selects
            // the last entry. A stored 0 also selects the first entry, and any other value leaves
            // the box at its default.
            if ((currentServer = Config.getInstance().getServer()) >= 1 && currentServer <= serverNames.length) {
                serverChoice.setSelectedIndex(currentServer - 1);
            } else if (currentServer == 0) {
                serverChoice.setSelectedIndex(0);
            }
            // The listener is attached after the preset, so the stored value is selected first.
            serverChoice.addListener(new CounterAdvanceAction(this, serverChoice));
            // 创建频道选择下拉框
            ChoiceBox lineChoice = new ChoiceBox(lineNames);
            lineChoice.addListener(new CounterIncrementAction(this, lineChoice));
            int currentLine;
            // A stored line of 4 selects index 3 ("4线"); a value below 1 leaves the default
            // selection.
            if ((currentLine = Config.getInstance().getLine()) >= 1 && currentLine <= 12) {
                lineChoice.setSelectedIndex(currentLine - 1);
            }
            // 创建角色选择下拉框
            ChoiceBox roleChoice = new ChoiceBox(new Object[] { "第1个", "第2个", "第3个" });
            roleChoice.addListener(new IndexOffsetAction(this));
            int currentRole;
            // Roles 1 to 3 map to indices 0 to 2; any other stored value leaves the default.
            if ((currentRole = Config.getInstance().getRole()) >= 1 && currentRole <= 3) {
                roleChoice.setSelectedIndex(currentRole - 1);
            }
            ChoiceBox reconnectChoice;
            reconnectChoice = new ChoiceBox(new Object[] { "关", "开" });
            reconnectChoice.addListener(new SecondChoiceAction(this));
            // Index 1 ("开") stands for auto-reconnect on.
            reconnectChoice.setSelectedIndex(Config.getInstance().isAutoReconnect() ? 1 : 0);
            ChoiceBox doorChoice;
            (doorChoice = new ChoiceBox(new Object[] { "开", "关" })).addListener(new BooleanFlagAction(this));
            // The option order is reversed here, with "开" first, so true selects index 0 and false
            // selects index 1.
            doorChoice.setSelectedIndex(Config.getInstance().isGateDataEnabled() ? 0 : 1);
            ChoiceBox screenChoice;
            (screenChoice = new ChoiceBox(new Object[] { "黑色", "紫色" })).addListener(new ScreenColorListener(this));
            int screenIndex;
            // The stored colour is used directly as the index; a value outside 0 to 1 leaves the
            // default.
            if ((screenIndex = Config.getInstance().getScreenColor()) >= 0 && screenIndex <= 1) {
                screenChoice.setSelectedIndex(screenIndex);
            }
            Panel generalPage;
            (generalPage = new Panel()).setLayout(new FlowLayoutManager(2));
            // Every row on every tab is built the same way: a label, its control and the same
            // value 50 passed to Utils.createRow.
            generalPage.add(Utils.createRow("帐　号", accountField, 50));
            generalPage.add(Utils.createRow("密　码", passwordField, 50));
            generalPage.add(Utils.createRow("服务器", serverChoice, 50));
            generalPage.add(Utils.createRow("频　道", lineChoice, 50));
            generalPage.add(Utils.createRow("角　色", roleChoice, 50));
            generalPage.add(Utils.createRow("重　连", reconnectChoice, 50));
            generalPage.add(Utils.createRow("门数据", doorChoice, 50));
            generalPage.add(Utils.createRow("主画面", screenChoice, 50));
            tabs.addTab("常规", generalPage);
        }

        // ==================== 战斗设置选项卡 ====================
        {
            // 以下两个开关只创建并设置初值，不加入页面
            ChoiceBox fightChoice;
            (fightChoice = new ChoiceBox(new Object[] { "关闭", "开启" })).addListener(new FightSwitchListener(this));
            // Index 1 ("开启") means enabled; the listener still writes back to StateManager if the
            // box is ever selected.
            fightChoice.setSelectedIndex(StateManager.getInstance().isFightEnabled() ? 1 : 0);
            ChoiceBox autoChoice;
            (autoChoice = new ChoiceBox(new Object[] { "关闭", "开启" })).addListener(new AutoSwitchListener(this));
            autoChoice.setSelectedIndex(StateManager.getInstance().isAutoEnabled() ? 1 : 0);
            // 创建人物攻击技能选择框
            this.attackChoice = new ChoiceBox(new ListModel(attackSkills));
            this.attackChoice.addListener(new CharacterSkillListener(this));
            // 设置当前选中的攻击技能
            if (StateManager.getInstance().getCharacterSkill() == null || StateManager.getInstance().getCharacterSkill().length() < 1) {
                this.attackChoice.setSelectedIndex(0);
            } else {
                int skillIndex;
                // A stored skill missing from the list is appended to the shared static list, so
                // later panels also show it. Its index is then looked up again. Example: with the
                // list ["普通攻击", "A"] and stored "B", "B" lands at index 2 and index 2 is selected.
                if ((skillIndex = attackSkills.indexOf(StateManager.getInstance().getCharacterSkill())) == -1) {
                    attackSkills.addElement(StateManager.getInstance().getCharacterSkill());
                    this.attackChoice.setSelectedIndex(attackSkills.indexOf(StateManager.getInstance().getCharacterSkill()));
                } else {
                    this.attackChoice.setSelectedIndex(skillIndex);
                }
            }
            // 创建副官攻击技能选择框
            ChoiceBox deputySkillChoice;
            (deputySkillChoice = new ChoiceBox(new ListModel(extraSkills))).addListener(new SelectionHandler(this));
            // 设置当前选中的副官技能
            if (StateManager.getInstance().getDeputySkill() == null || StateManager.getInstance().getDeputySkill().length() < 1) {
                deputySkillChoice.setSelectedIndex(0);
            } else {
                int skillIndex;
                // Same rule as the character skill: a missing deputy skill is appended to the
                // shared list before it is selected.
                if ((skillIndex = extraSkills.indexOf(StateManager.getInstance().getDeputySkill())) == -1) {
                    extraSkills.addElement(StateManager.getInstance().getDeputySkill());
                    deputySkillChoice.setSelectedIndex(extraSkills.indexOf(StateManager.getInstance().getDeputySkill()));
                } else {
                    deputySkillChoice.setSelectedIndex(skillIndex);
                }
            }
            // 创建战斗时间输入框
            InputField battleTimeField;
            (battleTimeField = new InputField(String.valueOf(Config.getInstance().getBattleTime()))).setConstraints(TextField.DECIMAL);
            battleTimeField.addListener(new NumberFieldListener(this, battleTimeField));
            Panel fightPage;
            (fightPage = new Panel()).setLayout(new FlowLayoutManager(2));
            fightPage.add(Utils.createRow("人物技能", this.attackChoice, 50));
            fightPage.add(Utils.createRow("副官技能", deputySkillChoice, 50));
            fightPage.add(Utils.createRow("战斗时间", battleTimeField, 50));
            tabs.addTab("战斗", fightPage);
        }

        // ==================== 任务设置选项卡 ====================
        {
            Panel taskPage;
            (taskPage = new Panel()).setLayout(new FlowLayoutManager(2));
            // The task row is handed to ListSelectListener so it can put the row back after
            // clearing the page.
            Vector taskList = Config.getTasks();
            ChoiceBox taskChoice;
            Panel taskRow = Utils.createRow("任务", taskChoice = new ChoiceBox(taskList), 50);
            // ListSelectListener is registered first; on each selection it clears taskPage and
            // re-adds only the selection row.
            taskChoice.addListener(new ListSelectListener(this, taskPage, taskRow));
            taskChoice.addListener(new TaskPageListener(this, taskPage));
            // The first task is selected explicitly. Config.getTasks() must hold at least one
            // entry, or elementAt below throws.
            taskChoice.setSelectedIndex(0);
            Object currentTask;
            // The page is filled by the task itself, and only when the selected entry is a
            // BaseTask; other entries add nothing.
            if ((currentTask = taskList.elementAt(taskChoice.getSelectedIndex())) instanceof BaseTask) {
                ((BaseTask) currentTask).populateScreen(taskPage);
            }
            tabs.addTab("任务", taskPage);
        }

        // ==================== 网络设置选项卡 ====================
        {
            this.connectModeChoice = new ChoiceBox(new Object[] { "手机", "电脑" });
            // The stored client mode is used directly as the index, so it must be 0 or 1 to match
            // "手机" or "电脑".
            this.connectModeChoice.setSelectedIndex(Config.getInstance().getClientMode());
            this.connectModeChoice.addListener(new ClientModeListener(this));
            ChoiceBox connectChoice = new ChoiceBox(new Object[] { "直连", "代理" });
            // Only connection type 2 selects the second entry ("代理"); every other stored value
            // selects "直连".
            connectChoice.setSelectedIndex(Config.getInstance().getConnectionType() == 2 ? 1 : 0);
            connectChoice.addListener(new ConnectionTypeListener(this));
            Panel networkPage;
            (networkPage = new Panel()).setLayout(new FlowLayoutManager(2));
            networkPage.add(Utils.createRow("连　接", connectChoice, 50));
            networkPage.add(Utils.createRow("模　式", this.connectModeChoice, 50));
            ChoiceBox verifyChoice;
            (verifyChoice = new ChoiceBox(new Object[] { "代理", "直连" })).addListener(new VerifyModeListener(this));
            // Here index 1 is "直连", the reverse of the connection box above, so true selects index
            // 1.
            verifyChoice.setSelectedIndex(Config.getInstance().isDirectVerify() ? 1 : 0);
            networkPage.add(Utils.createRow("验　证", verifyChoice, 50));
            ChoiceBox serverSlotChoice;
            (serverSlotChoice = new ChoiceBox(new Object[] { "主用", "备用" })).addListener(new ModeSwitchListener(this));
            // Index 1 ("备用") selects the backup server; ModeSwitchListener writes the choice back
            // the same way.
            serverSlotChoice.setSelectedIndex(Config.getInstance().isBackupServer() ? 1 : 0);
            networkPage.add(Utils.createRow("服务器", serverSlotChoice, 50));
            ChoiceBox battleChoice;
            (battleChoice = new ChoiceBox(new Object[] { "关闭", "显示" })).addListener(new BattleDisplayListener(this));
            // Index 1 ("显示") means battles are shown.
            battleChoice.setSelectedIndex(Config.getInstance().isBattleShown() ? 1 : 0);
            networkPage.add(Utils.createRow("战　斗", battleChoice, 50));
            tabs.addTab("网络", networkPage);
        }

        // 将选项卡面板添加到面板中心
        this.add("Center", tabs);

        // 创建确定按钮
        this.okButton = new TextItem("确定");
        // This is the only command added, so onActivate only needs to recognise this button.
        this.addCommand(this.okButton);

        // 设置事件监听器
        this.setCommandListener(this);
    }

    /**
     * 处理命令响应
     * 
     * 当用户点击确定按钮时，保存配置并关闭配置面板
     * 
     * @param e 命令事件
     */
    public final void onActivate(CommandEvent e) {
        // A command from any other source is ignored and the panel stays open.
        if (e.getSource() == this.okButton) {
            try {
                SettingsStore store;
                // 保存配置
                if ((store = SettingsStore.getInstance()) != null) {
                    // findRecord returns -1 when no record has that name. An existing record is
                    // updated and a missing one is added, so a repeated save updates rather than
                    // adds.
                    if (store.findRecord("config") != -1) {
                        store.updateRecord(Config.getInstance(), "config", "config");
                    } else {
                        store.addRecord(Config.getInstance(), "config");
                    }

                    // Written after the config record; if the config write throws, this step never
                    // runs.
                    if (store.findRecord("fight") != -1) {
                        store.updateRecord(StateManager.getInstance(), "fight", "fight");
                    } else {
                        store.addRecord(StateManager.getInstance(), "fight");
                    }
                }
            } catch (IOException error) {
                error.printStackTrace();
                // The panel closes before the failure message is shown. The return skips the
                // normal close below, so close runs once on each path.
                super.wrapped.close();
                Malizn.getInstance().showMessage("保存失败[" + error.getMessage() + "]", 15990100);
                return;
            }

            // 关闭界面
            super.wrapped.close();
        }
    }

    /**
     * @return false
     */
    protected final boolean isTerminal() {
        // Returns false, whereas ForcedDialog returns true.
        return false;
    }

    /**
     * 加载攻击技能列表
     * 
     * 只在第一次调用时生效
     * 
     * @param skills 技能名称数组
     */
    public static void loadAttackSkills(String[] skills) {
        // The flag is set before the array is checked. A first call with an empty array therefore
        // blocks every later call, and the list keeps only its default entry. A null array throws
        // at skills.length.
        if (attackListLoaded) {
            return;
        }

        attackListLoaded = true;
        if (skills.length > 0) {
            // 清空现有技能列表
            attackSkills.removeAllElements();
            // The default entry is put back first so it stays at index 0, which the constructor
            // selects for an empty stored skill.
            attackSkills.addElement("普通攻击");

            // 添加新的技能
            for (int index = 0; index < skills.length; ++index) {
                if (skills[index] != null) {
                    // Null entries are skipped. Example: {"A", null, "B"} gives ["普通攻击", "A",
                    // "B"].
                    attackSkills.addElement(skills[index]);
                }
            }
        }
    }

    /**
     * 加载副官技能列表
     * 
     * 只在第一次调用时生效
     * 
     * @param skills 技能名称数组
     */
    public static void loadExtraSkills(String[] skills) {
        if (extraListLoaded) {
            return;
        }

        // Set before the length check, with the same one-shot effect as loadAttackSkills.
        extraListLoaded = true;
        if (skills.length > 0) {
            // 清空现有技能列表
            extraSkills.removeAllElements();
            extraSkills.addElement("普通攻击");

            // 添加新的技能（排除天赋技能）
            for (int index = 0; index < skills.length; ++index) {
                // Example: {"天赋X", null, "Y"} gives ["普通攻击", "Y"].
                if (skills[index] != null && !skills[index].startsWith("天赋")) {
                    extraSkills.addElement(skills[index]);
                }
            }
        }
    }

    /**
     * 设置选中的任务索引
     * 
     * @param configPanel 配置面板实例
     * @param index 要设置的任务索引
     */
    static void setSelectedIndex(ConfigPanel configPanel, int index) {
        // selectedIndex starts at -1 and changes only through this method.
        configPanel.selectedIndex = index;
    }

    /**
     * 获取选中的任务索引
     * 
     * @param configPanel 配置面板实例
     * @return 当前选中的任务索引
     */
    static int getSelectedIndex(ConfigPanel configPanel) {
        return configPanel.selectedIndex;
    }

    /**
     * 获取模式选择框
     * 
     * @param configPanel 配置面板实例
     * @return 模式选择下拉框
     */
    static ChoiceBox getConnectModeChoice(ConfigPanel configPanel) {
        return configPanel.connectModeChoice;
    }

    /**
     * 获取攻击技能列表
     * 
     * @return 攻击技能列表
     */
    static Vector getAttackSkills() {
        // Returns the shared static Vector itself, so changes made through it affect what every
        // panel lists.
        return attackSkills;
    }

    /**
     * 获取副官技能列表
     * 
     * @return 副官技能列表
     */
    static Vector getExtraSkills() {
        // Returns the shared static Vector itself, as getAttackSkills does.
        return extraSkills;
    }

    /**
     * 获取攻击技能选择下拉框
     * 
     * @param configPanel 配置面板实例
     * @return 攻击技能选择下拉框
     */
    static ChoiceBox getAttackChoice(ConfigPanel configPanel) {
        return configPanel.attackChoice;
    }
}
