/*
 * Shows Ticket entries as shop rows with an image, a title, a description, a price and a coin
 * price. A DurationFormatter built from the context in the constructor formats the title and both
 * prices. Every row gets a ShopItemClickListener that passes the tapped Ticket to the
 * ShopSelectionListener. The three constructor arguments are kept in final fields that the binding
 * code and the click listener read.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.Ticket;
import app.util.DurationFormatter;

import java.util.List;

import tech.obvalin.locs.R;

public class ShopAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<Ticket> shops;
    public final ShopSelectionListener listener;
    /**
     * Created once per adapter and reused for every bound row.
     */
    public DurationFormatter priceFormatter;

    public ShopAdapter(Context context, List<Ticket> shops, ShopSelectionListener listener) {
        this.context = context;
        this.shops = shops;
        this.listener = listener;
        this.priceFormatter = new DurationFormatter(context);
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_shop, parent, false);
        ShopViewHolder holder = new ShopViewHolder(convertView);
        // Attached once per created view; the listener reads the position at click time, so it
        // stays correct after recycling.
        holder.itemView.setOnClickListener(new ShopItemClickListener(this, holder));

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShopViewHolder vHolder = (ShopViewHolder) holder;

        Ticket item = shops.get(position);

        // The Ticket's getCode() is used as the image address; the shop placeholder shows while
        // loading and on failure.
        com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.get().load(item.getCode());
        imageRequest.placeholder(R.drawable.placeholder_shop);
        imageRequest.error(R.drawable.placeholder_shop);
        imageRequest.into(ShopViewHolder.getImage(vHolder), null);

        // The title is the Ticket's name passed through priceFormatter.format.
        ShopViewHolder.getTitle(vHolder).setText(priceFormatter.format(item.name));
        // A null kind sets empty text so that a recycled row does not show the previous shop's
        // description.
        if (item.kind != null)
            ShopViewHolder.getDescription(vHolder).setText(item.kind);
        else
            ShopViewHolder.getDescription(vHolder).setText("");
        // The price is formatLocalized(getCount()) with a fixed label before it and a currency
        // word after it; the coin price below is formatLocalized(limit) with no label.
        ShopViewHolder.getPrice(vHolder).setText(new StringBuilder("قیمت: ").append(priceFormatter.formatLocalized(item.getCount())).append(" تومان").toString());
        ShopViewHolder.getCoinPrice(vHolder).setText(priceFormatter.formatLocalized(item.limit));

    }


    /**
     * Static, so it holds no reference to the adapter; the getters below return its fields as they
     * are.
     */
    public static class ShopViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;
        public TextView description;
        public TextView price;
        public TextView coinPrice;


        public ShopViewHolder(View convertView) {
            super(convertView);

            image = (ImageView) convertView.findViewById(R.id.shop_item_image);
            title = (TextView) convertView.findViewById(R.id.shop_item_title);
            description = (TextView) convertView.findViewById(R.id.shop_item_description);
            price = (TextView) convertView.findViewById(R.id.shop_item_price);
            coinPrice = (TextView) convertView.findViewById(R.id.shop_item_coin_price);
            TextView submitBuy = (TextView) convertView.findViewById(R.id.shop_item_submit_buy);
        }

        public static ImageView getImage(ShopViewHolder vHolder) {
            return vHolder.image;
        }

        public static TextView getTitle(ShopViewHolder vHolder) {
            return vHolder.title;
        }

        public static TextView getDescription(ShopViewHolder vHolder) {
            return vHolder.description;
        }

        public static TextView getPrice(ShopViewHolder vHolder) {
            return vHolder.price;
        }

        public static TextView getCoinPrice(ShopViewHolder vHolder) {
            return vHolder.coinPrice;
        }
    }

    /**
     * Must be non-null, because ShopItemClickListener calls it on every tap without a check.
     */
    public interface ShopSelectionListener {
        void onShopSelected(Ticket shop);
    }
}
