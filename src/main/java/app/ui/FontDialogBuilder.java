/*
 * Builds AlertDialogs whose title, message and list items are drawn in the bundled IRANSans font.
 * Each text setter wraps its text in a SpannableString that carries a FontSpan over the whole
 * string, then passes it to the base builder. Titles get size 16, while messages and items get
 * size 12, in the units FontSpan scales by screen density. The resource-id setters resolve the
 * string and go through the same overrides, so every text path is styled.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.annotation.NonNull;

import androidx.appcompat.app.AlertDialog;

import app.util.FontSpan;

public class FontDialogBuilder extends AlertDialog.Builder {
    /**
     * Used to resolve string resources and to construct each FontSpan.
     */
    public Context context;
    /**
     * Overwritten by every styling call, so it holds only the span created last; each piece of
     * text gets its own new instance.
     */
    public FontSpan fontSpan;

    public FontDialogBuilder(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Calling setMessage with the resolved String dispatches to the CharSequence override below,
     * so resource messages get the font too.
     */
    public AlertDialog.Builder setMessage(int resId) {
        this.setMessage(this.context.getString(resId));
        return this;
    }

    public AlertDialog.Builder setTitle(int resId) {
        this.setTitle(this.context.getString(resId));
        return this;
    }

    // Sets the message
    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        fontSpan = new FontSpan(context, "IRANSans", 12);
        final SpannableString string = new SpannableString(message);
        // The span runs from 0 to the full length, so the whole message is restyled.
        string.setSpan(fontSpan, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setMessage(string);
        return this;
    }

    // Sets the title
    @Override
    public AlertDialog.Builder setTitle(CharSequence title) {
        fontSpan = new FontSpan(context, "IRANSans", 16);
        final SpannableString string = new SpannableString(title);
        string.setSpan(fontSpan, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setTitle(string);
        return this;
    }

    // Sets multi-choice items
    @Override
    public AlertDialog.Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, final DialogInterface.OnMultiChoiceClickListener listener) {
        // Builds a parallel styled array of the same length and order, so checkedItems indices
        // still line up with the items; items must not be null, since its length is read first.
        CharSequence[] titles = new CharSequence[items.length];
        for (int i = 0; i < items.length; i++) {
            fontSpan = new FontSpan(context, "IRANSans", 12);
            final SpannableString string = new SpannableString(items[i]);
            string.setSpan(fontSpan, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titles[i] = string;
        }
        super.setMultiChoiceItems(titles, checkedItems, listener);
        return this;
    }

    // Sets single-choice items
    @Override
    public AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        // Same wrapping as the multi-choice case, so checkedItem still indexes the same entry in
        // the styled array.
        CharSequence[] titles = new CharSequence[items.length];
        for (int i = 0; i < items.length; i++) {
            fontSpan = new FontSpan(context, "IRANSans", 12);
            final SpannableString string = new SpannableString(items[i]);
            string.setSpan(fontSpan, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titles[i] = string;
        }
        super.setSingleChoiceItems(titles, checkedItem, listener);
        return this;
    }
}
