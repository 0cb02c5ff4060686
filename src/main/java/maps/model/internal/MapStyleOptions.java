/*
 * Carries a map style as a JSON string and writes it to a parcel as field 2. fromRawResource
 * builds one by reading a raw resource in full and decoding it as UTF-8.
 */
package maps.model.internal;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import common.parcel.ParcelableBase;
import support.util.ShareHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MapStyleOptions extends ParcelableBase {

    private static final String TAG = MapStyleOptions.class.getSimpleName();
    public static final Parcelable.Creator<MapStyleOptions> CREATOR = new MapStyleOptionsCreator();
    public String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    public static MapStyleOptions fromRawResource(Context context, int resourceId) {
        InputStream inputStream = context.getResources().openRawResource(resourceId);

        String json;
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            try {
                // Copies in 1024-byte chunks until read returns -1, and each time writes only the
                // count actually read.
                byte[] buffer = new byte[1024];
                int read;
                while((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    output.write(buffer, 0, read);
                }
            } finally {
                // Both streams are closed in finally and close failures are swallowed, so a close
                // error cannot replace the read result or the original exception.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ignored) {
                }

                try {
                    output.close();
                } catch (IOException ignored) {
                }

            }

            byte[] bytes = output.toByteArray();
            // An unsupported charset name surfaces as UnsupportedEncodingException, which is an
            // IOException, so it lands in the same catch.
            json = new String(bytes, "UTF-8");
        } catch (IOException e) {
            String message = String.valueOf(e);
            // Capacity 37 covers the fixed text, 24 chars for the prefix plus 2 for the separator,
            // and up to 11 chars for an int id such as -2147483648.
            StringBuilder builder = (new StringBuilder(37 + message.length())).append("Failed to read resource ").append(resourceId).append(": ").append(message);
            throw new Resources.NotFoundException(builder.toString());
        }

        return new MapStyleOptions(json);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int dataPosition = ShareHelper.beginObjectHeader(dest);
        ShareHelper.writeString(dest, 2, this.json, false);
        ShareHelper.finishObjectHeader(dest, dataPosition);
    }
}
