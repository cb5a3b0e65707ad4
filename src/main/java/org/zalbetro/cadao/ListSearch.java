/*
 * Searches every proverb page reachable from the current asset index for a literal substring and
 * lists the matches with the match shown in bold. A button click starts SearchTask. Its
 * onPreExecute shows a progress dialog. doInBackground gathers the page list with collectEntries,
 * scans each page with searchPage and publishes one progress step per page. onPostExecute attaches
 * the results and reports their count. The task and the activity share the query helper, the
 * progress dialog and resultAdapter, which each run replaces.
 */
package org.zalbetro.cadao;

import android.app.ProgressDialog;
import android.os.AsyncTask;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.AdBannerHelper;

public class ListSearch extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	/**
	 * One proverb page to search: its asset path, its category title and its page title.
	 */
	class SearchItem {
		public String pagePath, categoryTitle, pageTitle;
		
		public SearchItem(String category, String title, String url) {
			this.pagePath = url;
			this.categoryTitle = category;
			this.pageTitle = title;
		}
	}
	
	class SearchTask extends AsyncTask<Void, String, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			
			// The text is read once when the search starts, so edits made during the run do not
			// affect it.
			String searchString = query.id(R.id.txtVerseSearch).getText().toString();
			// AppState.currentAssetPath must name the top-level index asset.
			ArrayList<SearchItem> searchItems = collectEntries(AppState.currentAssetPath);
			
			// Each run starts a new adapter that searchPage adds to; the previous results stay on
			// screen until onPostExecute attaches it.
			resultAdapter = new ProverbAdapter(ListSearch.this, R.layout.listproverbitem);
			// Initialize dialog
			progressDialog.setMax(searchItems.size());
			progressDialog.setProgress(0);
			for (int ix = 0; ix < searchItems.size(); ix++) {
				SearchItem searchItem = searchItems.get(ix);
				searchPage(searchItem.pagePath, searchString);
				// The dialog title then shows the page just scanned, as its category and page
				// title separated by two spaces.
				publishProgress(searchItem.categoryTitle + "  " + searchItem.pageTitle);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			query.id(R.id.lstSearchProverb).adapter(resultAdapter);
			resultAdapter.notifyDataSetChanged();
			progressDialog.dismiss();
			// The count is formatted into the msgSearchFound string; the dialog appears even for
			// zero matches.
			AppUtils.showInfoDialog(ListSearch.this, getString(R.string.app_name), 
					String.format(getString(R.string.msgSearchFound), resultAdapter.getCount()));
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			progressDialog.incrementProgressBy(1);
			progressDialog.setTitle(values[0]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created on the UI thread before doInBackground sets its maximum and progress.
			progressDialog = new ProgressDialog(ListSearch.this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setTitle(R.string.msgSearching);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setIcon(android.R.drawable.ic_dialog_info);
			progressDialog.show();
		}
	}

	private AQuery query;
	private ProverbAdapter resultAdapter;
	private ProgressDialog progressDialog = null;
	private AdView adView;

	/**
	 * Reads a two-level index. The top array names categories, and only entries whose "type" is
	 * "list" are opened as arrays of pages; other types are skipped. An exception at any point
	 * stops collection and returns the pages gathered so far, possibly none.
	 */
	private ArrayList<SearchItem> collectEntries(String indexPath) {
		String json;
		JSONArray entries, entryInfos;
		ArrayList<SearchItem> searchItems = new ArrayList<SearchItem>();
		try {
			json = AppUtils.readCompressedAsset(this, indexPath);
			entries = new JSONArray(json);
			for (int i = 0; i < entries.length(); i++) {
				JSONObject jsonObject = entries.getJSONObject(i);
				String fileUrl = jsonObject.getString("url").replace("file:///android_asset/", "");
				String categoryTitle = jsonObject.getString("title");
				String contentType = jsonObject.getString("type");
				if (contentType.equals("list")) {
					json = AppUtils.readCompressedAsset(this, fileUrl);
					entryInfos = new JSONArray(json);
					for (int j = 0; j < entryInfos.length(); j++) {
						jsonObject = entryInfos.getJSONObject(j);
						String title = jsonObject.getString("title");
						String url = jsonObject.getString("url").replace("file:///android_asset/", "");
						searchItems.add(new SearchItem(categoryTitle, title, url));
					}
				}
			}
		} catch (Exception e) { }
		return searchItems;
	}

	/**
	 * Wraps only the first occurrence in <b> tags, so "abcabc" with "bc" gives "a<b>bc</b>cabc";
	 * without a match the text comes back unchanged.
	 */
	private String highlightMatch(String proverb, String substring) {
		StringBuffer buffer = new StringBuffer();
		String preSearch, postSearch;
		int h = proverb.indexOf(substring);
		if (h >= 0) {
			preSearch = proverb.substring(0, h);
			buffer.append(preSearch);
			buffer.append("<b>");
			buffer.append(substring);
			buffer.append("</b>");
			postSearch = proverb.substring(h+substring.length());
		} else {
			postSearch = proverb;
		}
		buffer.append(postSearch);
		return buffer.toString();
	}

	private void initViews() {
		query = new AQuery(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		query.id(R.id.lstSearchProverb).itemClicked(this);
		query.id(R.id.cmdSearchProverb).clicked(this);
	}
	
	private void searchPage(String categoryUrl, String searchString) {
		try {
			// Read once per page, so result rows use the font size current at scan time.
			int textSize = AppSettings.getInstance().getFontSize();
			String proverbCategory, proverb, content;
			JSONArray proverbs;
			JSONObject jsonObject;
			int currentPage;
			// A page that fails to read or parse is skipped; a failure partway through keeps the
			// matches already added from it.
			content = AppUtils.readCompressedAsset(this, categoryUrl);
			jsonObject = new JSONObject(content);
			proverbCategory = jsonObject.getString("category");
			currentPage = jsonObject.getInt("page");
			proverbs = jsonObject.getJSONArray("data");
			for (int ix = 0; ix < proverbs.length(); ix++) {
				proverb = proverbs.getString(ix);
				// Matching is case-sensitive, and an empty search string matches every proverb.
				if (proverb.contains(searchString)) {
					// Labels read "category page:index" with a 1-based index; the second proverb
					// on page 3 of category "A" is "A 3:2".
					String proverbNo = proverbCategory + " " + currentPage + ":" + (ix+1);
					String proverbContent = highlightMatch(proverb, searchString);
					resultAdapter.add(new Proverb(proverbNo, proverbContent, "", textSize));
					
				}
			}
		} catch(Exception e){ };
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cmdSearchProverb:
			// A new task is made per click because an AsyncTask instance can execute only once.
			SearchTask searchTask = new SearchTask();
			searchTask.execute();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listsearch);
		initViews();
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
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		try {
			Entry entry = (Entry) parent.getItemAtPosition(position);
		} catch (Exception e) {}
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
