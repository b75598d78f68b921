package model;

/**
 * One drawer entry: its title, icon resource and the count shown at its right. Entries without
 * a count show none.
 */
public class NavDrawerItem {
    public String title;
    public int icon;
    public String count;

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public NavDrawerItem(String title, int icon, String count) {
        this.title = title;
        this.icon = icon;
        this.count = count;
    }
}
