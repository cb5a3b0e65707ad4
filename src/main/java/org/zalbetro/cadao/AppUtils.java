/*
 * Static helpers that the screens call to share the app, read an encrypted gzip asset into a
 * string, launch activities with extras, drive a WebView found by id, and show a one-button info
 * dialog. Asset reading needs AppState.key to be set first, because the Rc4 cipher is built from
 * it.
 */
package org.zalbetro.cadao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import util.io.stream.StreamUtils;

public class AppUtils {

    public static Intent createShareIntent(Context context) {
        // Share the app's Google Play link
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                String.format("https://play.google.com/store/apps/details?id=%s", context.getPackageName()));
        return shareIntent;
    }

    /**
     * Reads the whole asset and runs it through a fresh Rc4 state. It then gunzips the result and
     * decodes it as UTF-8. A null or empty AppState.key makes the Rc4 constructor throw.
     */
    public static String readCompressedAsset(Context context, String assetPath) throws IOException {
        // Decrypt
        Rc4 rc4 = new Rc4(AppState.key);
        InputStream is = context.getAssets().open(assetPath);
        byte[] decryptedData = rc4.crypt(StreamUtils.readAll(is));

        // Decompress
        GZIPInputStream gzipStream = new GZIPInputStream(new ByteArrayInputStream(decryptedData));
        String data = StreamUtils.readString(gzipStream, "UTF-8");
        gzipStream.close();

        // Close
        is.close();

        return data;
    }

    /**
     * Extras are keyed by their argument position as a string, so the first value goes under "0"
     * and the second under "1". Values that are neither String nor Integer are skipped, but they
     * still use up their index.
     */
    public static void startActivityWithExtras(Context context, Class<?> cls, Object ...extras) {
        Intent intent = new Intent(context, cls);
        for (int i = 0; i < extras.length; i++) {
            if (extras[i] instanceof String) {
                intent.putExtra(String.valueOf(i), (String) extras[i]);
            }
            if (extras[i] instanceof Integer) {
                intent.putExtra(String.valueOf(i), (int) extras[i]);
            }
        }
        context.startActivity(intent);
    }

    /**
     * The HTML data goes under "data" and the base URL under "1". The icon is added only when it
     * is not null.
     */
    public static void startDetailActivity(Context context, Class<?> cls, String data, String baseUrl, Bitmap icon) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("data", data);
        intent.putExtra("1", baseUrl);
        // With no icon, the "cmdHTMLRefresh" extra carries View.INVISIBLE in place of a bitmap.
        if (icon == null) {
            intent.putExtra("cmdHTMLRefresh", View.INVISIBLE);
        } else {
            intent.putExtra("bmpRefresh", icon);
        }
        context.startActivity(intent);
    }

    public static void loadHtmlData(Activity activity, int viewId, String data, String baseUrl) {
        WebView web = activity.findViewById(viewId);
        // Relative links and resources inside the HTML resolve against baseUrl.
        web.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", null);
    }

    public static void loadUrl(Activity activity, int viewId, String url) {
        WebView web = activity.findViewById(viewId);
        web.loadUrl(url);
    }

    public static void setZoomControls(Activity activity, int viewId, boolean isEnabled) {
        WebView web = activity.findViewById(viewId);
        WebSettings webSettings = web.getSettings();
        webSettings.setBuiltInZoomControls(isEnabled);
    }

    public static void showInfoDialog(Context context, String title, String message) {
        // The null listener makes the OK button simply close the dialog.
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.lblOK), null)
                .show();
    }

}
