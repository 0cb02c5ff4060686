/*
 * Pairs a result code and message with an Intent; each Result starts with its own empty Intent,
 * which callers fill through getIntent.
 */
package app.data;

import android.content.Intent;

public class Result {
    public int code;
    public String message;
    public Intent intent;

    public Result(int code, String message) {
        this.code = code;
        this.message = message;
        this.intent = new Intent();
    }

    public int getCode() {
        return this.code;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public String getMessage() {
        return this.message;
    }
}
