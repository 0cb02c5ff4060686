/*
 * Copies a purchased item's code to the clipboard on long press and confirms it with a toast
 * naming the product. UserCodeAdapter attaches one instance per view holder. At the time of the
 * press, the listener reads the code from the adapter's codes list at the holder's position.
 */
package app.ui.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.data.CodeItem;
import app.util.AppUtils;

public class CodeLongClickListener implements View.OnLongClickListener {

    public final UserCodeAdapter adapter;
    public final UserCodeAdapter.CodeViewHolder holder;

    public CodeLongClickListener(UserCodeAdapter adapter, UserCodeAdapter.CodeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        int position = holder.getAdapterPosition();
        // Returning false for a holder with no position leaves the long press unconsumed.
        if (position < 0) return false;
        CodeItem code = adapter.codes.get(position);
        ClipboardManager clipboard = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Concatenation with "" turns the code into its string form, whatever its type.
        ClipData clip = ClipData.newPlainText("Atlaso Shop Item Code", "" + code.code);
        clipboard.setPrimaryClip(clip);
        AppUtils.showLongToast(adapter.context, new StringBuilder("کد ")
                .append(code.product.name)
                .append(" کپی شد").toString());
        // Returning true consumes the long press, so no click handling follows it.
        return true;
    }
}
