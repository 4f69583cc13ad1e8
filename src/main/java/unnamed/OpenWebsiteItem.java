package unnamed;

import cn.malizn.dst.Malizn;

import javax.microedition.io.ConnectionNotFoundException;

final class OpenWebsiteItem extends TextItem {
    OpenWebsiteItem(HelpScreen owner, String label) {
        super(label);
    }

    /**
     * If the platform cannot handle the request, the exception is swallowed and nothing happens.
     */
    public final void onActivate(CommandEvent event) {
        try {
            Malizn.getInstance().platformRequest("http://homepage.example");
        } catch (ConnectionNotFoundException e) {
        }
    }
}
