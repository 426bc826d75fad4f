/*
 * Holds the title and subtitle of one settings row; both start null, and BasicItemViewH hides the
 * subtitle when it is null or empty.
 */
package free.youtube.lib.widget.entity;

/**
 * The texts of one settings row.
 */
public class SettingData {
    private String title;
    private String subTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
