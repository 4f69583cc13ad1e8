package unnamed;

import cn.malizn.dst.TextUtil;

import java.io.IOException;

/**
 * Fills the packet task's opening text and packets from the preset picked. Line n of the resource
 * /presets.txt is preset n: name, opening text and packets, separated by tabs. 0 is 自定义 and
 * leaves the texts alone.
 */
final class PresetListener implements SelectionListener {
    private final RotatingMessageTask task;
    private final TextInputArea opening;
    private final TextInputArea packets;

    PresetListener(RotatingMessageTask task, TextInputArea opening, TextInputArea packets) {
        this.task = task;
        this.opening = opening;
        this.packets = packets;
    }

    public final void onSelect(int index) {
        if (index < 1) {
            return;
        }
        try {
            String[] lines = TextUtil.split(HelpContent.readResource("/presets.txt"), "\n");
            String[] preset = TextUtil.split(lines[index - 1] + "\t", "\t");
            opening.setText(preset.length > 1 ? preset[1] : "");
            packets.setText(preset.length > 2 ? preset[2] : "");
            RotatingMessageTask.setConfigText(task, opening.getText());
            RotatingMessageTask.setRawItems(task, packets.getText());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
