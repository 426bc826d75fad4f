package free.youtube.lib.widget;

/**
 * The icon (selected and normal) and the title (text, selected and normal colour) that a
 * TabAdapter gives for each tab.
 */
public class VerticalTabView {

    public static class TabIcon {
        private final int selectedIcon;
        private final int normalIcon;

        public TabIcon(int selectedIcon, int normalIcon) {
            this.selectedIcon = selectedIcon;
            this.normalIcon = normalIcon;
        }
    }

    public static class TabTitle {
        private final String content;
        private final int selectedColor;
        private final int normalColor;

        public TabTitle(String content, int selectedColor, int normalColor) {
            this.content = content;
            this.selectedColor = selectedColor;
            this.normalColor = normalColor;
        }
    }
}
