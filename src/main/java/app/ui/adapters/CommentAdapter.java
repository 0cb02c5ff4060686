/*
 * Shows Note items as comments with time, content, sender text and a Picasso-loaded avatar.
 * onCreateViewHolder stores the parent's context and picks a holder by view type. onBindViewHolder
 * fills the views and, only when the public listener field has been set, attaches a
 * ProfileClickListener2 that uses that listener to open a profile.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.data.Note;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import tech.obvalin.locs.R;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * The constructor replaces this initial list with the one passed in.
     */
    public ArrayList<Note> comments = new ArrayList();
    public CommentActionListener listener;

    public CommentAdapter(ArrayList<Note> comments) {
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        return this.comments.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rawHolder, int position) {

        CommentHolder holder = (CommentHolder) rawHolder;

        Note comment = this.comments.get(position);

        holder.timeView.setText(comment.subtitle);
        holder.contentView.setText(comment.headline);
        // Fields map as follows: subtitle to time, headline to content, and body to sender.
        holder.senderView.setText(comment.body);

        // footer holds the avatar URL, and the user-profile placeholder shows while loading and on
        // failure.
        RequestCreator request = Picasso.get().load(comment.footer);
        request.placeholder(R.drawable.placeholder_userprofile);
        request.error(R.drawable.placeholder_userprofile);
        request.into(holder.imageView, null);


        if (listener != null) {
            holder.itemView.setOnClickListener(new ProfileClickListener2(this, comment));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is reserved for a position equal to the list size; positions of actual comments
        // map to 1.
        return (position == comments.size()) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        this.context = parent.getContext();
        CommentHolder holder;
        if(viewType == 0) {
            // Type 0 gets a bare View with no children, so all four lookups in CommentHolder
            // return null.
            holder = new CommentHolder(new View(this.context));
        } else {
            View v = LayoutInflater.from(this.context).inflate(R.layout.item_comment, parent, false);
            holder = new CommentHolder(v);
        }

        return holder;
    }


    class CommentHolder extends RecyclerView.ViewHolder {

        public TextView senderView;
        public TextView contentView;
        public TextView timeView;
        public ImageView imageView;

        public CommentHolder(View itemView) {
            super(itemView);

            senderView = (TextView) itemView.findViewById(R.id.comment_sender_name);
            contentView = (TextView) itemView.findViewById(R.id.comment_content);
            timeView = (TextView) itemView.findViewById(R.id.comment_time);
            imageView = (ImageView) itemView.findViewById(R.id.comment_image);
        }
    }

    public interface CommentActionListener {
    }

}
