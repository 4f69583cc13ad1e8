package unnamed;

/**
 * Labeled item with an on/off state; painting and measuring go to the current theme renderer.
 */
public final class CheckBoxItem extends LabeledItem {
        private boolean selected = false;

        private CheckBoxItem(String label) {
            this(label, null);
        }

        public CheckBoxItem() {
            this("");
        }

        private CheckBoxItem(String label, StatusInfo status) {
            super(label, null);
        }

        protected final String getUIClassName() {
            return "CheckBox";
        }

        public final boolean isSelected() {
            return selected;
        }

        /**
         * The state flips before the superclass toggle runs, so code there sees the new value.
         */
        public final void toggle() {
            selected = !selected;
            super.toggle();
        }

        public final void draw(DrawContext context) {
            ThemeManager.getInstance().getRenderer().paint(context, this);
        }

        protected final Size calcPreferredSize() {
            return ThemeManager.getInstance().getRenderer().measure(this);
        }

        protected final String describe() {
            return super.describe() + ", selected = " + this.selected;
        }
    }
