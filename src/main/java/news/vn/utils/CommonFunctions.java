/*
 * Static helpers with no state that work through the Android system: they check connectivity and
 * installed packages, start another app or its store page, and share this app's store link.
 */
package news.vn.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.newstt.vn.R;

public class CommonFunctions {
    private static final String STORE_WEB_PAGE = "https://play.google.com/store/apps/details?id=";

    public static boolean networkEnabled(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // The lookup throws NameNotFoundException for a package that is not installed, and
            // that is how false is returned.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchAnotherApplication(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package that is absent or has no launcher activity gives null; then nothing starts and
        // the caller is not told.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /** Opens the store app on the package's page, or the store's web page when no store app answers. */
    public static void launchMarket(Context context, String packageName) {
        try {
            context.startActivity(viewIntent("market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            context.startActivity(viewIntent(STORE_WEB_PAGE + packageName));
        }
    }

    public static void onShareTextClick(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the share_text string followed directly by the store's web page
        // address and this app's own package name.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text) + STORE_WEB_PAGE + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.action_share)));
    }

    private static Intent viewIntent(String uri) {
        // FLAG_ACTIVITY_NEW_TASK lets launchMarket start the view from a Context that is not an
        // Activity, which Android otherwise refuses.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
