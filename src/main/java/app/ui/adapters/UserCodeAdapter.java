/*
 * Lists purchased codes as rows showing the product name, the code, the purchase date, an optional
 * expiry date and a product icon loaded with Picasso. Each row gets a CodeLongClickListener that
 * copies its code by reading this adapter's codes list and context fields. The expiry line is
 * shown or hidden on every bind, so recycled views never keep a previous row's state.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import app.data.CodeItem;
import tech.obvalin.locs.R;

public class UserCodeAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final List<CodeItem> codes;

    public UserCodeAdapter(Context context, List<CodeItem> codes) {
        this.context = context;
        this.codes = codes;

        if (context != null)
            context.getString(R.string.persian_numbers).toCharArray();
    }

    @Override
    public int getItemCount() {
        return codes.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // code.product must be non-null: its name fills the title, and its getCode value is the
        // icon source loaded below.
        CodeItem code = codes.get(position);
        ((CodeViewHolder) holder).getTitleView().setText(code.product.name);
        ((CodeViewHolder) holder).getCodeView().setText(new StringBuilder("کد خرید: ")
                .append(code.getCode())
                .toString());
        ((CodeViewHolder) holder).getDateView().setText(new StringBuilder("تاریخ خرید: ")
                .append(code.date)
                .toString());
        // Both null and the literal "null" hide the expiry line. The else branch sets it visible
        // again because a recycled view may have been hidden before.
        if (code.expireDate == null || code.expireDate.equals("null")) {
            ((CodeViewHolder) holder).getExpireDateView().setVisibility(View.GONE);
        } else {
            ((CodeViewHolder) holder).getExpireDateView().setText(new StringBuilder("تاریخ انقضا: ")
                    .append(code.expireDate)
                    .toString());
            ((CodeViewHolder) holder).getExpireDateView().setVisibility(View.VISIBLE);
        }
        // product.getCode() is the source given to Picasso, and the coin drawable is shown if
        // loading fails.
        RequestCreator requestCreator = Picasso.get().load(code.product.getCode());
        requestCreator.error(R.drawable.coin);
        requestCreator.into(((CodeViewHolder) holder).getIconView(), null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_user_code, parent, false);
        CodeViewHolder holder = new CodeViewHolder(v);
        // A long press, not a tap, copies the code.
        holder.itemView.setOnLongClickListener(new CodeLongClickListener(this, holder));
        return holder;
    }

    /**
     * Holds the five views of a code row, found once when the row is created.
     */
    public class CodeViewHolder extends RecyclerView.ViewHolder {

        public TextView codeView;
        public TextView titleView;
        public TextView dateView;
        public ImageView iconView;
        public TextView expireDateView;

        public CodeViewHolder(View v) {
            super(v);
            iconView = v.findViewById(R.id.icon);
            titleView = v.findViewById(R.id.code_item_title);
            codeView = v.findViewById(R.id.code_item_code);
            dateView = v.findViewById(R.id.code_item_date);
            expireDateView = v.findViewById(R.id.code_item_expire_date);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getCodeView() {
            return codeView;
        }

        public TextView getDateView() {
            return dateView;
        }

        public TextView getExpireDateView() {
            return expireDateView;
        }

        public ImageView getIconView() {
            return iconView;
        }
    }
}
