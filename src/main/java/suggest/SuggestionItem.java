/*
 * Holds one suggestion string, set by the constructor and read by getTitle; there is no setter.
 */
package suggest;

/**
 * One search suggestion; its title is the query it stands for.
 */
public class SuggestionItem {
    String title;

    public SuggestionItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
