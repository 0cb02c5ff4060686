/*
 * Static helpers with no shared state: email and password checks, toasts restyled with the app's
 * frame drawable and white text, and queries about the device, installed packages and Google Play
 * services.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import tech.obvalin.locs.R;

public class AppUtils {

    /**
     * Matches the whole string against the platform email pattern, so surrounding spaces fail;
     * email must not be null.
     */
    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Counts UTF-16 chars, so a six-character password passes and a five-character one fails.
     */
    public static boolean isPasswordLongEnough(String pass) {
        return pass.length() >= 6;
    }

    /**
     * Puts the checkmark icon left of the message; showShortToast(int) does the same with a string
     * resource, while both long variants leave out the icon.
     */
    public static void showShortDoneToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        View view = toast.getView();
        view.setBackgroundResource(R.drawable.toast_frame);
        TextView text = view.findViewById(android.R.id.message);
        text.setTextColor(context.getResources().getColor(R.color.white));
        text.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_action_done), null, null, null);
        toast.show();
    }

    /**
     * Returns null when the Play services package is absent rather than throwing.
     */
    public static String getPlayServicesVersion(Context context) {
        try {
            PackageInfo servicesPackageInfo = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return servicesPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
    /** Whether the device is rooted: an su binary in one of the usual places. */
    public static Boolean isDeviceRooted(Context c){
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/", "/data/local/bin/"}) {
            // Only existence is checked; the file is neither run nor tested for execute
            // permission.
            if (new java.io.File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPlayServicesAvailable(Context context) {
        // Zero is ConnectionResult.SUCCESS, so any other status, such as missing or outdated
        // services, gives false.
        return com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getAppVersion(Context context) {
        try {
            // Looks up this app's own package; the fixed fallback string is returned only if that
            // lookup throws.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0.0";
    }

    public static void showLongToast( Context context, int message) {
        // With an int argument, makeText treats message as a string resource id.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        View view = toast.getView();
        view.setBackgroundResource(R.drawable.toast_frame);
        TextView text = view.findViewById(android.R.id.message);
        text.setTextColor(context.getResources().getColor(R.color.white));
        toast.show();
    }

    public static void showShortToast(Context context, int message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        View view = toast.getView();
        view.setBackgroundResource(R.drawable.toast_frame);
        TextView text = view.findViewById(android.R.id.message);
        text.setTextColor(context.getResources().getColor(R.color.white));
        text.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_action_done), null, null, null);
        toast.show();
    }

    public static String getCarrierName(Context context) {
        // Returns the operator name as TelephonyManager reports it, with no check on the service.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = manager.getNetworkOperatorName();
        return carrierName;
    }

    public static String getAndroidId(Context context) {
        try {
            // Any exception from the settings lookup becomes null.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }


    public static boolean isPackageInstalled(Context context, String targetPackage) {
        PackageManager pm = context.getPackageManager();
        try {
            // The fetched info is discarded; only whether the lookup throws matters, so true means
            // the package was found.
            PackageInfo info = pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static int getScreenHeight() {
        // Read from system resources, so no Context is needed.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static void showLongToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        View view = toast.getView();
        view.setBackgroundResource(R.drawable.toast_frame);
        TextView text = view.findViewById(android.R.id.message);
        text.setTextColor(context.getResources().getColor(R.color.white));
        toast.show();
    }
}
