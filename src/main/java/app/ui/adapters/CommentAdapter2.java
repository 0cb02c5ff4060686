/*
 * Binds a list of CommentItem objects into RecyclerView rows that show the sender name, text, time
 * and an avatar loaded by Picasso. The constructor stores the caller's list itself rather than a
 * copy. onCreateViewHolder records the parent's Context and inflates item_comment for view type 1.
 * A click handler is attached at bind time only when listener is set, and CommentClickListener
 * reads that listener back from the adapter when the row is tapped.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.CommentItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import java.util.ArrayList;

import tech.obvalin.locs.R;

public class CommentAdapter2 extends RecyclerView.Adapter {

    public ArrayList<CommentItem> items = new ArrayList();
    public Context context;
    /**
     * Must be set before rows are bound: rows bound while it is null get no click handler, and
     * CommentClickListener casts it to MagCommentListener.
     */
    public CommentAdapter2.CommentListener listener;
    public CommentAdapter2(ArrayList<CommentItem> commentItems){

        items = commentItems;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CommentHolder commentHolder = (CommentHolder) holder ;
        CommentItem commentItem = items.get(i);
        commentHolder.time.setText(commentItem.time);
        commentHolder.content.setText(commentItem.content);
        commentHolder.name.setText(commentItem.senderName);

        // Placeholder and error both use the default profile image, so a row with a missing or
        // failing avatar URL still shows a picture; into with a null callback starts the load.
        RequestCreator pr = Picasso.get().load(commentItem.avatarUrl);

        pr.error(R.drawable.placeholder_userprofile);
        pr.placeholder(R.drawable.placeholder_userprofile);
        pr.into(commentHolder.image, null);


        // The handler is set again on every bind, so a recycled row gets a listener holding its
        // new item rather than the one it showed before.
        if (listener != null){

            commentHolder.itemView.setOnClickListener(new CommentClickListener(this, commentItem));
        }

    }

    class CommentHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView content;
        public TextView time;
        public ImageView image;

        public CommentHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.comment_sender_name);
            content = itemView.findViewById(R.id.comment_content);
            time = itemView.findViewById(R.id.comment_time);
            image = itemView.findViewById(R.id.comment_image);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 only for the index one past the last item; every index below items.size(),
        // e.g. 0 to 2 for three comments, gets type 1.
        if (position == items.size()){
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();

        // Type 0 gets a plain empty View in place of the comment layout.
        if(viewType == 0) {
            View v = new View(context);
            return new CommentHolder(v);

        }else {

            View v = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);

            return new CommentHolder(v);
        }


    }

    public interface CommentListener{
    }
}
