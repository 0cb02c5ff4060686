/*
 * A Volley request that sends its attachments as a multipart/form-data body and passes the reply
 * to the listener as a UTF-8 string. Subclasses supply the attachments; getBody writes one part
 * per entry, in the map's iteration order, then the closing boundary. The optional RequestListener
 * is called after each part is written.
 */
package app.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.data.Attachment;

/**
 * A multipart/form-data request: each attachment goes as a part named by its key,
 * and the listener hears the progress as the body is written.
 */
public abstract class BaseRequest extends Request<String> {

    /**
     * Marks where each part starts and ends in the body, so it must not appear inside any
     * attachment's bytes.
     */
    public static final String BOUNDARY = "----LocsFormBoundary";

    public final Response.Listener listener;
    public final Map params;
    public final RequestListener requestListener;

    public BaseRequest(int method, String url, Response.ErrorListener errorListener,
                       Response.Listener listener, Map params, RequestListener requestListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
        this.requestListener = requestListener;
    }

    public abstract Map<String, Attachment> getAttachments();

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        Map<String, Attachment> attachments = getAttachments();
        // A null map gives total 0 and a body holding only the closing boundary line.
        int total = attachments == null ? 0 : attachments.size();
        int written = 0;
        if (attachments != null) {
            for (Map.Entry<String, Attachment> part : attachments.entrySet()) {
                Attachment attachment = part.getValue();
                // The filename falls back to the map key, and the content type to
                // application/octet-stream, when the attachment leaves them null.
                String fileName = attachment.name != null ? attachment.name : part.getKey();
                String mimeType = attachment.mimeType != null ? attachment.mimeType : "application/octet-stream";
                write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                        + "\"; filename=\"" + fileName + "\"\r\nContent-Type: " + mimeType + "\r\n\r\n");
                body.write(attachment.content, 0, attachment.content.length);
                write(body, "\r\n");
                if (requestListener != null) {
                    // Counts finished parts: with 3 attachments the listener gets (1,3), (2,3) and
                    // then (3,3). Progress is reported as the body is built in memory.
                    requestListener.onProgress(++written, total);
                }
            }
        }
        write(body, "--" + BOUNDARY + "--\r\n");
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // Headers and boundaries are encoded as UTF-8, so non-ASCII filenames go out as UTF-8
        // bytes.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The reply is decoded as UTF-8 whatever charset the response headers name; cache headers
        // are still parsed from the response.
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    public interface RequestListener {
        /**
         * current is the number of parts written so far, and total is the attachment count.
         */
        void onProgress(long current, int total);
    }
}
