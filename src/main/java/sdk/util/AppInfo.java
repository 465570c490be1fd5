/*
 * Reads the app's version name from the package manager, or returns an empty string when the
 * package is unknown.
 */
package sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {

    /**
     * The versionName of the app that the context belongs to, or an empty string where the
     * package manager does not know that app.
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details, since only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
