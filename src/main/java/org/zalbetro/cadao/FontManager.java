/*
 * Loads the two typefaces from assets into one lazily created instance, whose public fields the
 * adapters and the main menu read. loadFonts must run before those reads, or the fields stay null.
 */
package org.zalbetro.cadao;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

    private static FontManager instance;

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public Typeface thuPhapFont;
    public Typeface tapVietFont;

    private FontManager() { }

    public void loadFonts(Context context) {
        thuPhapFont = Typeface.createFromAsset(context.getAssets(), "res/font/thuphap.ttf");
        tapVietFont = Typeface.createFromAsset(context.getAssets(), "res/font/tapviet.ttf");
    }

}
