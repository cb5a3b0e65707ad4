/*
 * Drives the app under Robolectric as a user would. start launches the manifest's activity through
 * Start. click, clickItem and menu fire a view, a list row or a menu item, then open the intent
 * the shadow recorded as next started, so each step yields the following screen as a live
 * activity. Tests read titles, rows, intent extras, dialogs and ad requests from those screens.
 * Font size, fonts and the current asset path live in the AppSettings and FontManager singletons
 * and in static AppState fields, so a value changed early in a test still holds for screens opened
 * later in it.
 */
package org.zalbetro.cadao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ShareActionProvider;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.io.stream.StreamUtils;

/** The jobs of the app, each from the start as Android runs it, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Expected both as the URL the help screen loads when opened from the main menu, and as intent
     * extra "0" when help is opened from another screen's menu.
     */
    private static final String HELP = "file:///android_asset/help/about.htm";

    // --- Helpers: walk the app as a user would.

    private static MainMenu start() {
        // The cast holds only while the manifest's launcher activity is MainMenu; any other
        // launcher fails here with ClassCastException.
        return (MainMenu) Start.launch();
    }

    private static Activity next(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity is opened once. The assertion turns "the click started nothing" into a clear
        // failure instead of a NullPointerException inside Start.open.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return Start.open(intent);
    }

    private static Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return next(activity);
    }

    private static Activity clickItem(Activity activity, int listId, int position) {
        // Goes through the list's OnItemClickListener, as a tap on that row would.
        shadowOf((ListView) activity.findViewById(listId)).performItemClick(position);
        return next(activity);
    }

    private static Activity menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        return next(activity);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // A null convertView makes the adapter build a fresh row, so the row reflects the current
        // settings rather than a recycled view.
        return list.getAdapter().getView(position, null, list);
    }

    /** Ca dao, its first topic, and that topic's first page. */
    private static ListProverb firstPage() {
        // Main menu, then the Ca dao button, then the first story entry, then its first entry; the
        // cast holds because that topic's first entry is a proverb page.
        return (ListProverb) clickItem(clickItem(click(start(), R.id.cmdCaDao), R.id.lstStory, 0), R.id.lstStory, 0);
    }

    /** Every content screen, reached as a user reaches it. */
    private static List<Activity> screens() {
        // One walk from a single MainMenu. Search is opened from the story list's menu and help
        // from the page's menu, giving four live activities in that order.
        ListStory stories = (ListStory) click(start(), R.id.cmdCaDao);
        ListProverb page = (ListProverb) clickItem(clickItem(stories, R.id.lstStory, 0), R.id.lstStory, 0);
        return Arrays.asList(stories, page, menu(stories, R.id.mnuSearch), menu(page, R.id.mnuProverbHelp));
    }

    private static ListSearch search(int collectionButton, String text) {
        // The collection button picks what is searched: in the tests below, Ca dao gives Gia đình
        // matches and Tục ngữ gives Thời tiết matches.
        ListSearch search = (ListSearch) menu(click(start(), collectionButton), R.id.mnuSearch);
        ((EditText) search.findViewById(R.id.txtVerseSearch)).setText(text);
        // Makes AsyncTask background work run inline on the calling thread; it must be set before
        // the click so the search finishes during it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        search.findViewById(R.id.cmdSearchProverb).performClick();
        // Runs what the task posted to the main looper, such as progress updates and the result
        // dialog, before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    private static String dialogMessage() {
        // Reads the newest alert: after a search that is the result count, after an exit request
        // the confirmation.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    // --- One test a job.

    @Test
    public void startShowsMainMenuInCalligraphyFont() {
        MainMenu menu = start();
        assertEquals("Ca dao Tục ngữ", menu.getTitle().toString());
        assertTrue(text(menu, R.id.txtPreface).startsWith("Ca dao, tục ngữ"));
        assertNotNull(FontManager.getInstance().thuPhapFont);
        for (int id : new int[] {R.id.txtPreface, R.id.cmdCaDao, R.id.cmdTucNgu, R.id.cmdHelp, R.id.cmdExit}) {
            // assertSame, not equals: every view must hold the one Typeface object that
            // FontManager loaded in CaDaoApp.onCreate, not a copy of it.
            assertSame(FontManager.getInstance().thuPhapFont, ((TextView) menu.findViewById(id)).getTypeface());
        }
        assertEquals("Thoát", text(menu, R.id.cmdExit));
        assertEquals("1.0", text(menu, R.id.txtAppVersion));
    }

    @Test
    public void collectionButtonsOpenTheirStoryLists() {
        ListStory tucNgu = (ListStory) click(start(), R.id.cmdTucNgu);
        assertEquals("Tục ngữ", tucNgu.getTitle().toString());
        // Opening a collection records its menu asset in the static AppState.currentAssetPath;
        // each later opening overwrites it, as the second click shows.
        assertEquals("tucngu/menu.xz", AppState.currentAssetPath);

        ListStory caDao = (ListStory) click(start(), R.id.cmdCaDao);
        assertEquals("Ca dao", caDao.getTitle().toString());
        assertEquals("cadao/menu.xz", AppState.currentAssetPath);
        // The "none" entry of the four is left out.
        assertEquals(3, ((ListView) caDao.findViewById(R.id.lstStory)).getAdapter().getCount());
        View topic = row(caDao, R.id.lstStory, 0);
        assertEquals("Gia đình", ((TextView) topic.findViewById(R.id.entry_title)).getText().toString());
        assertEquals("Công ơn cha mẹ, tình anh em", ((TextView) topic.findViewById(R.id.entry_description)).getText().toString());
        assertNotNull(((ImageView) topic.findViewById(R.id.entry_icon)).getDrawable());
        // The html entry has no description: it is hidden.
        View intro = row(caDao, R.id.lstStory, 2);
        assertEquals("Giới thiệu ca dao", ((TextView) intro.findViewById(R.id.entry_title)).getText().toString());
        assertEquals(View.GONE, intro.findViewById(R.id.entry_description).getVisibility());
        // That row, recycled for a topic, shows the description again.
        ListView list = caDao.findViewById(R.id.lstStory);
        // Passing the html row as convertView checks that the adapter sets the description back to
        // VISIBLE on every bind, not only hides it.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, intro, list).findViewById(R.id.entry_description).getVisibility());
    }

    @Test
    public void entriesOpenTheScreenOfTheirType() {
        ListStory caDao = (ListStory) click(start(), R.id.cmdCaDao);

        // Position 1 is the Quê hương topic, which opens another ListStory rather than a page.
        Activity topic = clickItem(caDao, R.id.lstStory, 1);
        assertTrue(topic instanceof ListStory);
        assertEquals("Quê hương", topic.getTitle().toString());

        Activity page = clickItem(topic, R.id.lstStory, 1);
        assertTrue(page instanceof ListProverb);
        // A page gets its asset path as extra "0" and its 1-based number as extra "1". Row 1 of
        // Quê hương gives 2.x and 2.
        assertEquals("cadao/quehuong/2.x", page.getIntent().getStringExtra("0"));
        assertEquals(2, page.getIntent().getIntExtra("1", 0));

        Activity html = clickItem(caDao, R.id.lstStory, 2);
        assertTrue(html instanceof DisplayHTML);
        WebView web = html.findViewById(R.id.webData);
        // The base URL lets relative links in the html resolve to files under the assets res
        // folder.
        assertEquals("file:///android_asset/res/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>Ca dao</h3>"));
        // Refresh is hidden for html opened from the asset list but shown on the help screen, as
        // the help test checks.
        assertEquals(View.INVISIBLE, html.findViewById(R.id.cmdHTMLRefresh).getVisibility());
    }

    @Test
    public void proverbPagesAreNumberedAndWrapAround() {
        ListProverb page = firstPage();
        assertEquals("Gia đình", page.getTitle().toString());
        assertEquals("1/2", text(page, R.id.txtPageNum));
        assertEquals(3, ((ListView) page.findViewById(R.id.lstProverb)).getAdapter().getCount());
        View first = row(page, R.id.lstProverb, 0);
        assertEquals("1", ((TextView) first.findViewById(R.id.proverb_number)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.proverb_data)).getText().toString().startsWith("Công cha như núi Thái Sơn"));

        // Gia đình has two pages, of 3 and then 2 proverbs. Next on the last page wraps to 1/2,
        // and Previous on the first page wraps back to 2/2.
        page.findViewById(R.id.cmdProverbNext).performClick();
        assertEquals("2/2", text(page, R.id.txtPageNum));
        assertEquals(2, ((ListView) page.findViewById(R.id.lstProverb)).getAdapter().getCount());
        page.findViewById(R.id.cmdProverbNext).performClick();
        assertEquals("1/2", text(page, R.id.txtPageNum));
        page.findViewById(R.id.cmdProverbPrevious).performClick();
        assertEquals("2/2", text(page, R.id.txtPageNum));
    }

    @Test
    public void zoomChangesAndSavesTheFontSize() {
        ListProverb page = firstPage();
        shadowOf(page).clickMenuItem(R.id.mnuProverbZoomIn);
        // Zoom steps by 2 from the default 20: one zoom in gives 22, and two zoom outs then give
        // 18.
        assertEquals(22, AppSettings.getInstance().getFontSize());
        // getTextSize reports pixels, so this equality holds only if the size is applied in pixels
        // or the test display scales sp by 1.
        assertEquals(22f, ((TextView) row(page, R.id.lstProverb, 0).findViewById(R.id.proverb_data)).getTextSize(), 0f);
        shadowOf(page).clickMenuItem(R.id.mnuProverbZoomOut);
        shadowOf(page).clickMenuItem(R.id.mnuProverbZoomOut);
        assertEquals(18, AppSettings.getInstance().getFontSize());

        ListStory stories = (ListStory) click(start(), R.id.cmdCaDao);
        // This story list is built while the stored setting is 18, and its titles are expected at
        // 20.
        assertEquals(20f, ((TextView) row(stories, R.id.lstStory, 0).findViewById(R.id.entry_title)).getTextSize(), 0f);
    }

    @Test
    public void searchListsMatchesInBoldAndReportsTheCount() {
        ListSearch search = search(R.id.cmdCaDao, "mẹ");
        ListView results = search.findViewById(R.id.lstSearchProverb);
        // Four matches of "mẹ" across the Ca dao collection.
        assertEquals(4, results.getAdapter().getCount());
        Proverb first = (Proverb) results.getAdapter().getItem(0);
        // The result number is the topic title followed by two indices, here 1:1 for the first
        // match.
        assertEquals("Gia đình 1:1", first.getNumber());
        assertTrue(first.getText().contains("Nghĩa <b>mẹ</b> như nước"));
        // The progress dialog is the first dialog shown in this test, ahead of the result alert.
        // It ends full, with progress equal to max.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals(4, progress.getMax());
        assertEquals(4, progress.getProgress());
        assertEquals("Tìm thấy 4 kết quả.", dialogMessage());
    }

    @Test
    public void helpOpensFromEveryMenuWithZoomAndRefresh() {
        MainMenu menu = start();
        DisplayHTML help = (DisplayHTML) click(menu, R.id.cmdHelp);
        WebView web = help.findViewById(R.id.webData);
        // Opened from the main menu, help loads the URL itself and, unlike asset html, keeps zoom
        // controls and a working refresh button.
        assertEquals(HELP, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getBuiltInZoomControls());
        assertEquals(View.VISIBLE, help.findViewById(R.id.cmdHTMLRefresh).getVisibility());
        assertTrue(help.findViewById(R.id.cmdHTMLRefresh).hasOnClickListeners());

        ListStory stories = (ListStory) click(start(), R.id.cmdCaDao);
        // The story list and page menus pass the URL as extra "0"; menu() opens that screen so its
        // intent can be read.
        assertEquals(HELP, menu(stories, R.id.mnuHelp).getIntent().getStringExtra("0"));
        assertEquals(HELP, menu(firstPage(), R.id.mnuProverbHelp).getIntent().getStringExtra("0"));
    }

    @Test
    public void everyScreenSharesTheStoreLink() throws Exception {
        // ActivityChooserModel is restricted appcompat API, so its methods are reached by
        // reflection and made accessible.
        Class<?> model = Class.forName("androidx.appcompat.widget.ActivityChooserModel");
        Method get = model.getMethod("get", Context.class, String.class);
        Method setIntent = model.getMethod("setIntent", Intent.class);
        Method getIntent = model.getMethod("getIntent");
        get.setAccessible(true);
        setIntent.setAccessible(true);
        getIntent.setAccessible(true);
        List<Activity> all = new ArrayList<>(screens());
        all.add(start());
        for (Activity activity : all) {
            // get returns the model cached for this history file name, which is the same one the
            // screen's ShareActionProvider uses, so reading it shows the intent the screen set.
            Object chooser = get.invoke(null, activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
            // Clears the intent left by the previous screen in the loop. A screen that sets none
            // then fails on a null intent instead of passing with a stale one.
            setIntent.invoke(chooser, (Intent) null);
            // The screen is expected to set its share intent while its options menu is built.
            activity.onCreateOptionsMenu(new MenuBuilder(activity));
            Intent share = (Intent) getIntent.invoke(chooser);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/plain", share.getType());
            assertEquals("https://play.google.com/store/apps/details?id=org.zalbetro.cadao",
                    share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void exitAsksForConfirmation() {
        MainMenu menu = start();
        menu.findViewById(R.id.cmdExit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bạn có muốn thoát không?", dialogMessage());
        // Negative only dismisses. The idle runs the click, which the dialog posts to the main
        // looper, before isFinishing is checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        AlertDialog afterBack = ShadowAlertDialog.getLatestAlertDialog();
        // Back shows a new dialog rather than reusing the first one; Up from the home item then
        // does the same.
        assertNotSame(dialog, afterBack);
        shadowOf(menu).clickMenuItem(android.R.id.home);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(afterBack, dialog);
        assertFalse(menu.isFinishing());
        // Only the positive button finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backAndUpCloseTheOtherScreens() {
        // Up finishes each screen. screens() is called again below because the first set of
        // activities is already finishing.
        for (Activity activity : screens()) {
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(activity.getClass().getSimpleName(), activity.isFinishing());
        }
        for (Activity activity : screens()) {
            activity.onBackPressed();
            assertTrue(activity.getClass().getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void everyContentScreenShowsANonPersonalizedBanner() {
        for (Activity activity : screens()) {
            FrameLayout container = activity.findViewById(R.id.ad_view_container);
            // The banner is expected as the container's first child.
            AdView ad = (AdView) container.getChildAt(0);
            assertEquals(activity.getString(R.string.admobBannerUnitId), ad.getAdUnitId());
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // The width is the screen width in dp, truncated: 480 px at density 1.5 gives 320.
            assertEquals((int) (metrics.widthPixels / metrics.density), ad.getAdSize().getWidth());
            Bundle extras = ad.getRequest().getNetworkExtrasBundle(AdMobAdapter.class);
            // "npa" set to "1" asks for non-personalized ads, and "T" caps the ad content rating.
            assertEquals("1", extras.getString("npa"));
            assertEquals("T", extras.getString("max_ad_content_rating"));
        }
    }

    @Test
    public void assetsAreEncryptedGzip() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Raw asset bytes, read with no decoding at all.
        byte[] raw = StreamUtils.readAll(app.getAssets().open("tucngu/menu.xz"));
        // Every gzip stream opens with 0x1f 0x8b, so their absence shows the file is not stored as
        // plain gzip.
        assertFalse(raw[0] == (byte) 0x1f && raw[1] == (byte) 0x8b);
        // Robolectric has already run CaDaoApp.onCreate, so AppState.key is set before this read.
        JSONArray menu = new JSONArray(AppUtils.readCompressedAsset(app, "tucngu/menu.xz"));
        assertEquals("Lao động", menu.getJSONObject(0).getString("title"));
    }

    // --- The rules the jobs rest on.

    @Test
    public void readingAMissingAssetFails() {
        // A missing asset surfaces as IOException, not as null or an empty string.
        assertThrows(IOException.class, () -> AppUtils.readCompressedAsset(RuntimeEnvironment.getApplication(), "cadao/missing.x"));
    }

    @Test
    public void zoomStaysWithin8And50() {
        // The setting is stored before the page opens, so the page starts from 50. Zoom in at 50
        // stays at 50, and zoom out at 8 stays at 8.
        AppSettings.getInstance().setFontSize(50);
        ListProverb page = firstPage();
        shadowOf(page).clickMenuItem(R.id.mnuProverbZoomIn);
        assertEquals(50, AppSettings.getInstance().getFontSize());
        AppSettings.getInstance().setFontSize(8);
        page = firstPage();
        shadowOf(page).clickMenuItem(R.id.mnuProverbZoomOut);
        assertEquals(8, AppSettings.getInstance().getFontSize());
    }

    @Test
    public void searchBoldsTheFirstMatchOnlyAndReportsNone() throws Exception {
        ListSearch search = search(R.id.cmdTucNgu, "bay");
        Proverb match = (Proverb) ((ListView) search.findViewById(R.id.lstSearchProverb)).getAdapter().getItem(0);
        assertEquals("Thời tiết 1:1", match.getNumber());
        // Only the first "bay" is wrapped in <b>; the second stays plain.
        assertTrue(match.getText().startsWith("Chuồn chuồn <b>bay</b> thấp thì mưa, bay cao"));

        // highlightMatch is private, hence the reflection. With no match it returns the text
        // unchanged.
        Method highlight = ListSearch.class.getDeclaredMethod("highlightMatch", String.class, String.class);
        highlight.setAccessible(true);
        assertEquals("Tấc đất tấc vàng", highlight.invoke(search, "Tấc đất tấc vàng", "bạc"));

        // A search with no match still shows the count dialog, reporting 0.
        search = search(R.id.cmdTucNgu, "không có");
        assertEquals(0, ((ListView) search.findViewById(R.id.lstSearchProverb)).getAdapter().getCount());
        assertEquals("Tìm thấy 0 kết quả.", dialogMessage());
    }
}
