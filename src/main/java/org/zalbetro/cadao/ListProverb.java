/*
 * Shows one page of proverbs from a compressed JSON asset, lets the user step through sibling
 * pages, and changes the text size. initViews reads the starting asset path and page total from
 * the intent and derives the folder prefix. loadPage then parses the file at dataPath, sets the
 * title and page counter, and rebuilds the list. The next and previous buttons compute a new page
 * number, build dataPath as prefix plus number plus ".x", and reload. The zoom items store the new
 * size in AppSettings and reload, so every row picks it up.
 */
package org.zalbetro.cadao;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.AdBannerHelper;

public class ListProverb extends AppCompatActivity 
implements AdapterView.OnItemClickListener, View.OnClickListener  {
	/**
	 * Taken from the loaded file's "page" field, not from the path, so navigation starts from
	 * whatever page the file declares.
	 */
	private int currentPage;
	private int totalPages;
	private String filePrefix;
	private String dataPath;
	private ProverbAdapter proverbAdapter;
	private AQuery query;
	private int textSize;
	private AdView adView;

	/**
	 * Drops the last path segment and ensures a trailing slash, so "stories/cat/3.x" becomes
	 * "stories/cat/". A path with no slash, or with one only at index 0, is kept whole and gains a
	 * trailing slash; any exception yields null.
	 */
	private String parentPath(String path) {
		try {
			int p = path.lastIndexOf('/');
			if (p > 0) path = path.substring(0, p);
			if (!path.endsWith("/")) path += "/";
		} catch (Exception e) { path = null; }
		return path;
	}
	
	private void initViews() {
		query = new AQuery(this);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		dataPath = getIntent().getStringExtra("0");
		totalPages = getIntent().getIntExtra("1", 0);
		filePrefix = parentPath(dataPath);
		textSize = AppSettings.getInstance().getFontSize();
		query.id(R.id.lstProverb).itemClicked(this);
		query.id(R.id.cmdProverbNext).clicked(this);
		query.id(R.id.cmdProverbPrevious).clicked(this);
	}
		
	private void loadPage() {
		try {
			String content = AppUtils.readCompressedAsset(this, dataPath);
			// A fresh adapter on each load discards the previous page's rows.
			proverbAdapter = new ProverbAdapter(this, R.layout.listproverbitem);
			JSONObject jsonObject = new JSONObject(content);
			currentPage = jsonObject.getInt("page");
			String category = jsonObject.getString("category");
			// The counter reads "page/total", for example "3/12".
			String strPage = jsonObject.getString("page")+ "/" + totalPages;
			query.id(R.id.txtPageNum).text(strPage);
			setTitle(category);
			JSONArray entries = jsonObject.getJSONArray("data");
			int ix = 0;
			while (ix < entries.length()) {
				String proverbContent = entries.getString(ix);
				// The pre-increment both advances the loop and numbers the rows from 1.
				proverbAdapter.add(new Proverb("" + (++ix), proverbContent, "@null", textSize));
			}
			query.id(R.id.lstProverb).adapter(proverbAdapter);
			proverbAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			// A failure before the new adapter is attached leaves the previous rows on screen.
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listproverb);
		initViews();
		loadPage();
		// Admob
		AdRequest adRequest = AdBannerHelper.buildAdRequest(this);
		adView = AdBannerHelper.createBannerAd(this, R.id.ad_view_container, R.string.admobBannerUnitId, adRequest);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menulistverses, menu);
        getMenuInflater().inflate(R.menu.mnushare, menu);
        MenuItem item = menu.findItem(R.id.menu_item_share);
        ShareActionProvider myShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        myShareActionProvider.setShareIntent(AppUtils.createShareIntent(this));
        return super.onCreateOptionsMenu(menu);    
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.mnuProverbZoomOut:
				// The size moves in steps of 2 and is clamped to 8 through 50; both branches
				// reload so the new size is applied.
				textSize -= 2;
				if (textSize < 8) {
					textSize = 8;
					loadPage();
				} else {
					loadPage();
				}
				AppSettings.getInstance().setFontSize(textSize);
				break;
			case R.id.mnuProverbZoomIn:
				textSize += 2;
				if (textSize > 50) {
					textSize = 50;
					loadPage();
				} else {
					loadPage();
				}
				AppSettings.getInstance().setFontSize(textSize);
				break;
			case R.id.mnuProverbHelp:
				AppUtils.startActivityWithExtras(this, DisplayHTML.class, "file:///android_asset/help/about.htm");
				break;
			case android.R.id.home:
				finish();
				break;
		}	
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cmdProverbNext:
				// Wraps past the last page: with 5 pages, page 5 gives 6 % 6 = 0, which becomes
				// page 1.
				currentPage = (currentPage + 1) % (this.totalPages + 1);
				if (currentPage==0) currentPage = 1;
				break;
			case R.id.cmdProverbPrevious:
				currentPage -= 1;
				// Going back from page 1 reaches 0, which wraps to the last page.
				if (currentPage == 0) currentPage = this.totalPages;
				break;
			default:
				// Other views leave dataPath unchanged and skip the reload.
				return;
		}
		dataPath = filePrefix + currentPage + ".x";
		loadPage();
	}

	@Override
	public void onDestroy() {
		if (adView != null) adView.destroy();
		super.onDestroy();
	}

}
