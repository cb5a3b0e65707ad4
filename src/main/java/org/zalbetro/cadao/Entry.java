package org.zalbetro.cadao;

/**
 * Immutable list row: an icon drawable name, HTML title and description, a note, a footer and a
 * text size. EntryAdapter hides the title or description when it is empty.
 */
public class Entry {

    private final String icon;
    private final String title;
    private final String description;
    private final String note;
    private final String footer;
    private final int textSize;

    public Entry(String icon, String title, String description, String note, String footer, int textSize) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.note = note;
        this.footer = footer;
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

    public String getFooter() {
        return footer;
    }

    public String getNote() {
        return note;
    }

}
