package org.zalbetro.cadao;

/**
 * Immutable list row: an icon drawable name, HTML title and description, a url, a type and a
 * text size. EntryAdapter hides the title or description when it is empty.
 */
public class Entry {

    private final String icon;
    private final String title;
    private final String description;
    private final String url;
    private final String type;
    private final int textSize;

    public Entry(String icon, String title, String description, String url, String type, int textSize) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.url = url;
        this.type = type;
        this.textSize = textSize;
    }

    public String getDescription() {
        return description;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

}
