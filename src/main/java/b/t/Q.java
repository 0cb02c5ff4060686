package b.t;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.ui.FontDialogBuilder;
import app.ui.listeners.PlaceCommentSendListener;
import tech.obvalin.locs.R;

/**
 * The app's own small helpers that the screens share.
 */
public class Q {

    /** Whether the device has a network connection. */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Asks for a comment on the place with this id and title; the send button posts it to the
     * place's comments.
     */
    public static void showCommentDialog(Activity activity, String placeId, String title) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_comment, null);
        EditText input = layout.findViewById(R.id.comment_text);
        FontDialogBuilder builder = new FontDialogBuilder(activity);
        builder.setTitle(activity.getString(R.string.your_comment) + " " + title);
        builder.setView(layout);
        builder.setPositiveButton(R.string.send_comment, new PlaceCommentSendListener(activity, placeId, input));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Normalises text a user typed before it is sent: Arabic yeh and kaf become the Persian
     * letters, runs of spaces become one and the ends are trimmed.
     */
    public static String normalizeText(String text) {
        return text.replace('\u064a', '\u06cc').replace('\u0643', '\u06a9')
                .replaceAll("[ \\t\\u00a0]+", " ").trim();
    }

    /** Opens the crop screen on this image; its result (request 1003) names the cropped file. */
    public static void startCrop(Activity activity, String uri) {
        android.content.Intent intent = new android.content.Intent(activity, tech.obvalin.locs.activities.CropActivity.class);
        intent.putExtra("uri", uri);
        intent.putExtra("fileName", "placebook_" + System.currentTimeMillis());
        activity.startActivityForResult(intent, 1003);
    }

    /** A new file in the pictures folder for a camera photo (media type 1), or null for others. */
    public static java.io.File getOutputMediaFile(int mediaType) throws Exception {
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "Placebook");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new Exception("storage");
        }
        if (mediaType != 1) {
            return null;
        }
        String timeStamp = new java.text.SimpleDateFormat("yyyyMMdd_HHmmss").format(new java.util.Date());
        return new java.io.File(dir, "IMG_" + timeStamp + ".jpg");
    }

    /** Lets the user pick another app to navigate to this position, named by title. */
    public static void navigateWith(Activity activity, com.google.android.gms.maps.model.LatLng position, String title) {
        android.net.Uri uri = android.net.Uri.parse("geo:0,0?q=" + position.latitude + "," + position.longitude
                + "(" + android.net.Uri.encode(title) + ")");
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, uri);
        activity.startActivity(android.content.Intent.createChooser(intent, activity.getString(R.string.navigate_with)));
    }
}
