/*
 * Shows web content in an activity: a URL, an HTML string with a base URL, or both, all taken from
 * intent extras and passed to AppUtils for the R.id.webData view. An optional refresh button
 * reloads the HTML string. Back and the action-bar home both close the screen, and the menu offers
 * a share intent. A banner ad is built in onCreate and released in onDestroy.
 */
package org.zalbetro.cadao;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ads.AdBannerHelper;

public class DisplayHTML extends AppCompatActivity implements View.OnClickListener {

    /**
     * Fluent helper used to set the refresh button's image and its click listener.
     */
    private AQuery query;
    /**
     * Base URL from extra "1", passed with the HTML string on every load, refreshes included.
     */
    private String baseUrl;
    private AdView adView;

    private void closeScreen() {
        finish();
    }

    /**
     * Does nothing when the "data" extra is absent, so a URL-only screen keeps what loadUrl
     * showed.
     */
    private void loadData() {
        String data = getIntent().getStringExtra("data");
        if (data != null) {
            AppUtils.loadHtmlData(this, R.id.webData, data, baseUrl);
        }
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }

    @Override
    public void onClick(View v) {
        // Only the refresh button is wired to this listener, and it re-sends the original HTML
        // string from the intent.
        switch (v.getId()) {
            case R.id.cmdHTMLRefresh:
                loadData();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webcontent);
        ActionBar actionBar = getSupportActionBar();
        Bitmap bmpRefresh;
        // Assumes the activity theme supplies an action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        query = new AQuery(this);
        AppUtils.setZoomControls(this, R.id.webData, true);
        // Web url
        String url = getIntent().getStringExtra("0");
        if (url != null) {
            // When both "0" and "data" are present, the URL is loaded first and loadData runs
            // afterwards on the same view.
            AppUtils.loadUrl(this, R.id.webData, url);
        }
        // baseUrl must be set before loadData, which passes it on.
        baseUrl = getIntent().getStringExtra("1");
        loadData();
        // Refresh button image and Listener
        int refreshVisibility = getIntent().getIntExtra("cmdHTMLRefresh", 0);
        // INVISIBLE hides the button and keeps its layout space. Any other value, including a
        // missing extra, reads "bmpRefresh" as a Bitmap.
        if (refreshVisibility == View.INVISIBLE) {
            ImageView imgRefresh = findViewById(R.id.cmdHTMLRefresh);
            imgRefresh.setVisibility(View.INVISIBLE);
        }
        else {
            bmpRefresh = (Bitmap)getIntent().getExtras().get("bmpRefresh");
            // Both calls target the same view; its clicks go to onClick, which matches this id.
            query.id(R.id.cmdHTMLRefresh).image(bmpRefresh);
            query.id(R.id.cmdHTMLRefresh).clicked(this);
        }

        // Admob
        AdRequest adRequest = AdBannerHelper.buildAdRequest(this);
        // Kept so onDestroy can destroy the banner.
        adView = AdBannerHelper.createBannerAd(this, R.id.ad_view_container, R.string.admobBannerUnitId, adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mnushare, menu);
        MenuItem item = menu.findItem(R.id.menu_item_share);
        ShareActionProvider myShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        // The share intent is built once, when the menu is created.
        myShareActionProvider.setShareIntent(AppUtils.createShareIntent(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                closeScreen();
                break;
        }
        // Home closes the screen, and the call still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
