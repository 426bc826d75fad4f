/*
 * Supplies the tab count and, per position, the icon, badge, background and title a vertical tab
 * view needs.
 */
package free.youtube.lib.widget;

public interface TabAdapter {
    int getCount();

    VerticalTabView.TabIcon getIcon(int position);

    int getBadge(int position);

    int getBackground(int position);

    VerticalTabView.TabTitle getTitle(int position);
}
