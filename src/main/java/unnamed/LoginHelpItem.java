package unnamed;

import cn.malizn.dst.Malizn;

final class LoginHelpItem extends TextItem {
    LoginHelpItem(HelpScreen owner, String label) {
        super(label);
    }

    /**
     * Shows connection setup advice for desktop and handset users.
     */
    public final void onActivate(CommandEvent event) {
        Malizn.getInstance()
                .showMessage("电脑用户：连接和验证都选直连\n手机的用户：如果你是cmnet接入点，请参考电脑用户设置方法,如果你是cmwap接入点，请线尝试把验证设为代理后登陆，如果登录失败，可尝试把验证设为直连（此处不存在设为直连就是使用cmnet的说法，接入点的设置完全是你的手机控制的，这里设为直连的原因是某些索爱机型和诺基亚的三版机会自动加上10.0.0.172）。关于验证服务器：验证服务器分为两个，由于数据不互通，所以在哪个链接添加账号的就选择哪一个服务器！",
                        16777215);
    }
}
