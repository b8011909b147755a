/*
 * TabListDialog reads active, title, url and faviconUrl straight from the package-private fields,
 * so only id has a getter. id is an Integer and stays null until setId is called.
 */
package tab;

/**
 * One tab in the tab list. The id is the tab's key in SessionBrowserManager's session map.
 */
public class TabRow {
    Integer id;
    boolean active;
    String title;
    String url;
    String faviconUrl;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFaviconUrl(String faviconUrl) {
        this.faviconUrl = faviconUrl;
    }
}
