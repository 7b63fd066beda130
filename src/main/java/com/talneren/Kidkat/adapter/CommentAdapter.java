/*
 * Lists StreamInfo entries as comments. Each row shows an author, a message and an avatar loaded
 * by Picasso, and has a reply button that opens ReplyActivity. The model's fields are reused under
 * other names, so the mapping in onBindViewHolder is the only link between the model and what
 * appears on screen.
 */
package com.talneren.Kidkat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.talneren.Kidkat.R;
import com.talneren.Kidkat.ReplyActivity;
import com.talneren.Kidkat.model.StreamInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    /**
     * Overwritten by the constructor with the caller's own list, which is kept by reference and
     * not copied.
     */
    private List<StreamInfo> comments = new ArrayList<>();
    private Context context;

    public CommentAdapter(Context context, List<StreamInfo> comments) {
        this.comments = comments;
        this.context=context;
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, int position) {

        final StreamInfo comment = comments.get(position);

        // The server field is shown as the author and the format field as the message text.
        holder.author.setText(comment.getServer());
        holder.message.setText(comment.getFormat());
        // The link field is the avatar image URL. Picasso loads it into the circular view without
        // a placeholder.
        Picasso.get().load(comment.getLink()).into(holder.avatar);

        // The listener is rebound on each bind so it captures this row's comment and not a
        // recycled one's.
        holder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ReplyActivity.class);
                // ReplyActivity receives the comment's label as its "id" extra.
                intent.putExtra("id",comment.getLabel());
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return comments.size();
    }


    public class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView author;
        private TextView message;
        private View container;
        private CircularImageView avatar;
        private TextView replyButton;

        public CommentViewHolder(View itemView) {
            super(itemView);

            // The author text uses the R.id.title view from item_comment, not a dedicated author
            // id.
            author = itemView.findViewById(R.id.title);
            container = itemView.findViewById(R.id.card);
            avatar = itemView.findViewById(R.id.avatar);
            message = itemView.findViewById(R.id.message);
            replyButton = itemView.findViewById(R.id.replyButton);
        }

    }

    @Override
    public CommentAdapter.CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new CommentAdapter.CommentViewHolder(v);
    }

}
