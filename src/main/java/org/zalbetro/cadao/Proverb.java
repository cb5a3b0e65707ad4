/*
 * Immutable list row for ProverbAdapter: a number label, HTML text, an icon drawable name where
 * "@null" means no icon, and a text size.
 */
package org.zalbetro.cadao;

public class Proverb {

    private final String number;
    private final String text;
    private final String icon;
    private final int textSize;

    public Proverb(String number, String text, String icon, int textSize) {
        this.number = number;
        this.text = text;
        this.icon = icon;
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public String getNumber() {
        return number;
    }

}
