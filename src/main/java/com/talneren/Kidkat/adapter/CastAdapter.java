/*
 * Shows a list of StreamInfo entries as item_cast rows, putting the server in the title text, the
 * format in the role text and the image at the entry's link into the circular avatar through
 * Picasso. The list passed to the constructor is kept by reference, so changes made to it appear
 * once the adapter is notified.
 */
package com.talneren.Kidkat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.talneren.Kidkat.R;
import com.talneren.Kidkat.model.StreamInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CastAdapter extends RecyclerView.Adapter<CastAdapter.CastViewHolder> {

    /**
     * The constructor replaces this empty list, so the list it receives decides the item count and
     * must not be null.
     */
    private List<StreamInfo> profiles = new ArrayList<>();

    public CastAdapter(Context context, List<StreamInfo> profiles) {
        this.profiles = profiles;
    }

    @Override
    public void onBindViewHolder(final CastViewHolder holder, final int position) {
        StreamInfo profile = profiles.get(position);
        holder.nameText.setText(profile.getServer());
        holder.roleText.setText(profile.getFormat());
        // The link is loaded as an image URL straight into the avatar, with no placeholder set and
        // no earlier request cancelled for a recycled holder.
        Picasso.get().load(profile.getLink()).into(holder.avatar);
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    @Override
    public CastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cast, parent, false);
        return new CastViewHolder(view);
    }

    public class CastViewHolder extends RecyclerView.ViewHolder {

        private CircularImageView avatar;
        private TextView nameText;
        private TextView roleText;
        private View card;

        public CastViewHolder(View view) {
            super(view);
            // The title text view backs nameText; the server string is shown there, not a person's
            // name.
            nameText = (TextView) view.findViewById(R.id.titleText);
            card = view.findViewById(R.id.card);
            avatar = (CircularImageView) view.findViewById(R.id.avatar);
            roleText = (TextView) view.findViewById(R.id.roleText);
        }
    }
}
