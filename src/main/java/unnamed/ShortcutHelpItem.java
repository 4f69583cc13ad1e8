package unnamed;

import cn.malizn.dst.Malizn;

final class ShortcutHelpItem extends TextItem {
    ShortcutHelpItem(HelpScreen owner, String label) {
        super(label);
    }

    /**
     * Shows the keypad shortcut list as plain text.
     */
    public final void onActivate(CommandEvent event) {
        Malizn.getInstance().showMessage("快捷键：\n1启动停止任务\n3暂停恢复任务\n5登录注销\n7聊天菜单\n2468滚屏查看消息\n0打开配置界面\n9打开统计\n*打开命令\n#打开帮助\n如果您发现本程序存在什么bug，您可以登陆我们的论坛详细说明，方便我们修改。谢谢！", 16777215);
    }
}
