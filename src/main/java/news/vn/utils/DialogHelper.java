/*
 * Shows an alert with a title, a message and one OK button, with an optional click callback.
 */
package news.vn.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogHelper {
    public static void showBasicDismissDialogWithCallbacks(Activity activity, String title, String message, DialogInterface.OnClickListener listener) {
        // show() builds the dialog and shows it at once; the OK button closes the dialog after
        // running the listener, if there is one.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    /** The button has no callback and only closes the dialog. */
    public static void showBasicDialog(Activity activity, String title, String message) {
        showBasicDismissDialogWithCallbacks(activity, title, message, null);
    }
}
