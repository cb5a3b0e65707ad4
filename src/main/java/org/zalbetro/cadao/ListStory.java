/*
 * Lists story entries from a compressed JSON array and opens the chosen one according to its type.
 * initViews reads the title and source asset path from the intent and prepares the adapter, and
 * loadStories fills it, skipping entries typed "none". A tap reads the entry's asset and starts
 * DisplayHTML with its HTML, another ListStory for a nested list, or ListProverb for a proverb
 * page, so screens nest by reopening this class. A banner ad is added in onCreate.
 */
package org.zalbetro.cadao;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.AdBannerHelper;

public class ListStory extends AppCompatActivity implements AdapterView.OnItemClickListener {

	private AQuery query;
	private EntryAdapter storyAdapter;
	private String sourcePath;
	private int textSize;
	private AdView adView;

	private void initViews() {
		query = new AQuery(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		String title = getIntent().getStringExtra("0");
		sourcePath = getIntent().getStringExtra("1");
		// Rows use the saved font size plus 2.
		textSize = AppSettings.getInstance().getFontSize() + 2;
		setTitle(title);
		// Created here so loadStories only has to add to it.
		storyAdapter = new EntryAdapter(this, R.layout.liststoryitem);
		query.id(R.id.lstStory).itemClicked(this);
	}

	private void loadStories() {
		try {
			String json = AppUtils.readCompressedAsset(this, sourcePath);
			JSONArray stories = new JSONArray(json);
			for (int ix = 0; ix < stories.length(); ix++) {
				// Each entry must carry imageurl, title, description, url and type. A missing key
				// ends loading, and because the adapter is attached after the loop, none of the
				// rows added so far are shown.
				JSONObject story = stories.getJSONObject(ix);
				String imgUrl = story.getString("imageurl");
				String title = story.getString("title");
				String content = story.getString("description");
				String dataUrl = story.getString("url");
				String type = story.getString("type");
				if (!type.equals("none")) {
					storyAdapter.add(new Entry(imgUrl, title, content, dataUrl, type, textSize));
				}
			}
			query.id(R.id.lstStory).adapter(storyAdapter);
			storyAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liststory);
		initViews();
		loadStories();
		// Admob
		AdRequest adRequest = AdBannerHelper.buildAdRequest(this);
		adView = AdBannerHelper.createBannerAd(this, R.id.ad_view_container, R.string.admobBannerUnitId, adRequest);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menuliststory, menu);
        getMenuInflater().inflate(R.menu.mnushare, menu);
		MenuItem item = menu.findItem(R.id.menu_item_share);
		ShareActionProvider myShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
		myShareActionProvider.setShareIntent(AppUtils.createShareIntent(this));
        return super.onCreateOptionsMenu(menu);    
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		try {
			Entry storyItem = (Entry) parent.getItemAtPosition(position);
			String title = storyItem.getTitle();
			String dataType = storyItem.getType();
			// Strips the asset URL prefix so the path can be read as an asset.
			String fileUrl = storyItem.getUrl().replace("file:///android_asset/", "");
			// A read failure ends the handler; the error is printed and nothing opens.
			String dataJson = AppUtils.readCompressedAsset(this, fileUrl);
			// Types other than these three open nothing, although the asset has already been read.
			if (dataType.equals("html")) {
				// The asset content is passed as HTML, with the res folder as its base so relative
				// links resolve there.
				AppUtils.startDetailActivity(this, DisplayHTML.class, dataJson, "file:///android_asset/res/", null);
			} else if (dataType.equals("list")) {
				// The nested list reuses this entry's title for its screen and reads its entries
				// from fileUrl.
				AppUtils.startActivityWithExtras(this, ListStory.class, title, fileUrl);
			} else if (dataType.equals("proverb")) {
				// parent.getCount() is the number of entries in this list, sent along with the
				// page path.
				AppUtils.startActivityWithExtras(this, ListProverb.class, fileUrl, parent.getCount());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.mnuHelp:
				AppUtils.startActivityWithExtras(this, DisplayHTML.class, "file:///android_asset/help/about.htm");
				break;
			case R.id.mnuSearch:
				// Search opens with no extras; ListSearch takes its index path from AppState
				// instead.
				AppUtils.startActivityWithExtras(this, ListSearch.class);
				break;
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

}
