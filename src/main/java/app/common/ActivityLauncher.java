/*
 * Static helpers for screens, with no state. Each named method does one small job: starting a
 * screen by class, building a titled dialog, giving a list the default item animator, or joining
 * strings. The overloads called a and c, startActivity and the five-argument appendAll only
 * forward to a named method, so a change there reaches every alias.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Small helpers that the screens share: starting a screen, the error dialog's builder,
 * a list's item animator and the string building of URLs and texts.
 */
public class ActivityLauncher {

    public static void launch(Activity activity, Class<? extends Activity> screen) {
        // Builds an explicit intent for the screen class from the calling activity, with no extra
        // flags.
        activity.startActivity(new Intent(activity, screen));
    }

    public static void startActivity(Activity activity, Class<? extends Activity> screen) {
        launch(activity, screen);
    }

    public static void a(Activity activity, Class<? extends Activity> screen) {
        launch(activity, screen);
    }

    public static AlertDialog.Builder createDialogBuilder(Context context, int titleId, int messageId) {
        // Only the title and message are set; the caller adds any buttons and shows the dialog.
        return new AlertDialog.Builder(context).setTitle(titleId).setMessage(messageId);
    }

    public static AlertDialog.Builder a(Context context, int titleId, int messageId) {
        return createDialogBuilder(context, titleId, messageId);
    }

    public static void setupRecyclerView(RecyclerView recycler) {
        recycler.setItemAnimator(new DefaultItemAnimator());
    }

    public static void a(RecyclerView recycler) {
        setupRecyclerView(recycler);
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder a(String start) {
        return builderOf(start);
    }

    public static String concat(String first, String second) {
        // Plain Java concatenation, so a null argument appears as the text "null" rather than
        // throwing.
        return first + second;
    }

    public static String a(String first, String second) {
        return concat(first, second);
    }

    public static String c(String first, String second) {
        return concat(first, second);
    }

    public static String appendAll(StringBuilder builder, String first, String second) {
        // Appends to the passed builder itself, so any text it already holds comes first in the
        // result.
        return builder.append(first).append(second).toString();
    }

    /** Puts value (with suffix) in place of placeholder in template, e.g. an id in a URL. */
    public static String appendAndReplace(StringBuilder builder, Object value, String suffix,
                                          String template, String placeholder) {
        // The value and suffix are appended to the builder, and the whole builder text replaces
        // every occurrence of the placeholder. For example, an empty builder, value 42, suffix
        // "/", template "users/{id}profile" and placeholder "{id}" give "users/42/profile". A
        // builder that already holds text puts that text into the replacement too.
        return template.replace(placeholder, builder.append(value).append(suffix).toString());
    }

    public static String appendAll(StringBuilder builder, Object value, String suffix,
                                   String template, String placeholder) {
        return appendAndReplace(builder, value, suffix, template, placeholder);
    }

    public static String a(StringBuilder builder, Object value, String suffix,
                           String template, String placeholder) {
        return appendAndReplace(builder, value, suffix, template, placeholder);
    }
}
