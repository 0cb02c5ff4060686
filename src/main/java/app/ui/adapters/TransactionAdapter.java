/*
 * Binds Transaction records to rows that show the description, the amount passed through
 * formatLocalized and the date. The amount is colored by its sign. One DurationFormatter built
 * from the context in the constructor serves every row, and rows have no click handling.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.data.Transaction;
import app.util.DurationFormatter;
import tech.obvalin.locs.R;

public class TransactionAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final List<Transaction> transactions;
    /**
     * Created once per adapter and reused on every bind instead of being built per row.
     */
    public DurationFormatter formatter;

    public TransactionAdapter(Context context, List<Transaction> transactions) {
        this.context = context;
        this.transactions = transactions;
        this.formatter = new DurationFormatter(context);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The list is read directly, so it must not change without a matching notify call.
        Transaction transaction = transactions.get(position);
        ((TransactionViewHolder) holder).getDescriptionView().setText(transaction.description);
        ((TransactionViewHolder) holder).getAmountView().setText("" + formatter.formatLocalized(transaction.getAmount()));
        ((TransactionViewHolder) holder).getDateView().setText(transaction.date);

        // Only positive amounts show in mainBlue; zero and negative amounts are red, so an amount
        // of 0 is shown red.
        if (transaction.getAmount() > 0)
            ((TransactionViewHolder) holder).getAmountView().setTextColor(ContextCompat.getColor(context, R.color.mainBlue));
        else
            ((TransactionViewHolder) holder).getAmountView().setTextColor(ContextCompat.getColor(context, R.color.red));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor context.
        View v = LayoutInflater.from(context).inflate(R.layout.item_user_transaction, parent, false);
        TransactionViewHolder holder = new TransactionViewHolder(v);
        // No listener is attached, so rows only display data.
        return holder;
    }

    /**
     * Keeps the three text views found once per inflated row.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        public TextView descriptionView;
        public TextView amountView;
        public TextView dateView;

        public TransactionViewHolder(View v) {
            super(v);
            descriptionView = v.findViewById(R.id.transaction_item_description);
            amountView = v.findViewById(R.id.transaction_item_amount);
            dateView = v.findViewById(R.id.transaction_item_date);
        }

        public TextView getDescriptionView() {
            return descriptionView;
        }

        public TextView getAmountView() {
            return amountView;
        }

        public TextView getDateView() {
            return dateView;
        }
    }
}
