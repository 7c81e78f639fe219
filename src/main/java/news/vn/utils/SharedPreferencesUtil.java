/*
 * Reads and writes boolean settings in one private preferences file named news_vn.
 */
package news.vn.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static final String PREFERENCES_NAME = "news_vn";

    public static boolean getBooleanPreferences(String key, boolean defaultValue, Context context) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void savePreferences(String key, boolean value, Context context) {
        // apply updates the in-memory values at once, so a read that follows sees the new value,
        // and it writes to disk in the background.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
