/*
 * Main screen whose four buttons, styled with thuPhapFont, open one of two story lists, the help
 * page, or an exit confirmation. Back, the action bar's up arrow and the exit button all lead to
 * the same yes/no dialog, which finishes the activity only on yes. The options menu shares the
 * app's store link. When this activity is the task root, destroying it also clears AQuery's cache.
 */
package org.zalbetro.cadao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;

public class MainMenu extends AppCompatActivity implements View.OnClickListener {

    private void showExitDialog() {
        new AlertDialog.Builder(MainMenu.this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(getString(R.string.lblCloseApp))
                .setMessage(getString(R.string.lblConfirmClose))
                .setPositiveButton(getString(R.string.lblYes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainMenu.this.finish();
                    }

                })
                .setNegativeButton(getString(R.string.lblNo), null)
                .show();
    }

    private AQuery query;

    private void setupViews() {
        // The typeface calls below read FontManager's fields, so loadFonts must have run before
        // this screen is created.
        query = new AQuery(this);
        query.id(R.id.cmdCaDao).clicked(this);
        query.id(R.id.cmdTucNgu).clicked(this);
        query.id(R.id.cmdHelp).clicked(this);
        query.id(R.id.cmdExit).clicked(this);

        query.id(R.id.txtPreface).typeface(FontManager.getInstance().thuPhapFont);
        query.id(R.id.cmdCaDao).typeface(FontManager.getInstance().thuPhapFont);
        query.id(R.id.cmdTucNgu).typeface(FontManager.getInstance().thuPhapFont);
        query.id(R.id.cmdHelp).typeface(FontManager.getInstance().thuPhapFont);
        query.id(R.id.cmdExit).typeface(FontManager.getInstance().thuPhapFont);

        // A failed version lookup leaves txtAppVersion as the layout set it.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            query.id(R.id.txtAppVersion).text(version);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Exit confirmation
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        // Only the two list buttons reach the assignment to AppState.currentAssetPath below. The
        // other cases return first, so help or exit leave the previous path in place.
        String assetPath = "";
        switch (v.getId()) {
            case R.id.cmdCaDao:
            case R.id.cmdTucNgu: {
                String title;
                if (v.getId() == R.id.cmdCaDao) {
                    title = getString(R.string.cmdCaDao);
                    assetPath = "cadao/menu.xz";
                } else {
                    title = getString(R.string.cmdTucNgu);
                    assetPath = "tucngu/menu.xz";
                }
                // ListStory receives the title under extra "0" and the asset path under extra "1",
                // because startActivityWithExtras keys extras by position.
                AppUtils.startActivityWithExtras(this, ListStory.class, title, assetPath);
                break;
            }
            case R.id.cmdHelp: {
                // The help page URL travels as extra "0".
                AppUtils.startActivityWithExtras(this, DisplayHTML.class, "file:///android_asset/help/about.htm");
                return;
            }
            case R.id.cmdExit: {
                // Exit confirmation
                showExitDialog();
                return;
            }
            default:
                return;
        }
        AppState.currentAssetPath = assetPath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);
        // On this top screen the up arrow is handled in onOptionsItemSelected as an exit request.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mnushare, menu);

        // Locate MenuItem with ShareActionProvider
        MenuItem item = menu.findItem(R.id.menu_item_share);
        // The share intent is attached once, when the menu is built.
        ShareActionProvider myShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        myShareActionProvider.setShareIntent(AppUtils.createShareIntent(this));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache is cleared only when no activity lies below this one in the task.
        if (isTaskRoot()) {
            AQUtility.cleanCacheAsync(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Exit confirmation
            showExitDialog();
        }
        return super.onOptionsItemSelected(item);
    }

}
