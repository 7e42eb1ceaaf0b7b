package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norlerix.wallpaper.toca.R;

/**
 * Opens other apps, their store pages, and the share sheet for this app.
 */
public class AppNavigator {

    public static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Starts the app's launcher activity when it is installed, else opens its store page.
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            openStore(context, packageName);
        } else {
            context.startActivity(intent);
        }
    }

    public static void openStore(Context context, String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + packageName)));
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " "
                + STORE_URL + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.text_share)));
    }
}
