/*
 * Boots the app the way Android does and gives the tests two helpers. launch asks the package
 * manager for the manifest's launcher intent and hands it to open. open loads the named activity
 * class and drives it through Robolectric's lifecycle to resumed. The start test prints the
 * launched activity's title, then every TextView's text in layout order, to show the main menu on
 * the console.
 */
package org.zalbetro.cadao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does (the Application from the manifest, then the launcher activity)
 * and prints what the main menu shows. Not named like a test: run it with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Activity menu = launch();
        System.out.println(menu.getTitle());
        print(menu.findViewById(android.R.id.content));
    }

    /** The manifest's launcher activity, created, started and resumed. */
    static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher entry; without one the intent is null and open
        // fails on it.
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The activity that the intent names, created, started and resumed with that intent. */
    static Activity open(Intent intent) {
        try {
            // asSubclass turns a component that is not an Activity into ClassCastException.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, postCreate and resume and makes the activity visible, with
            // this intent as its getIntent.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // TextView is tested before ViewGroup, and buttons are TextViews, so their labels print;
        // other leaf views print nothing.
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
