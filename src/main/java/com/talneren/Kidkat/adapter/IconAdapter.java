/*
 * Shows IconItem cells from item_icon, each with its label and a drawable looked up by the item's
 * id used as a resource name. Position 0 gets the highlight colours, and its holder is remembered
 * as selectedHolder. A tap passes the view, item, position and holder to an optional listener,
 * which can call highlightHolder to reset cells to the plain white-on-transparent look.
 */
package com.talneren.Kidkat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.R;
import com.talneren.Kidkat.model.IconItem;

import java.util.ArrayList;
import java.util.List;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {

    private List<IconItem> icons = new ArrayList<>();
    private Context context;
    private OnIconClickListener iconClickListener;
    /**
     * Holder last bound at position 0; highlightHolder reads it, so position 0 must have been
     * bound before highlightHolder runs with a nonzero position.
     */
    IconViewHolder selectedHolder;
    public IconAdapter(Context context, List<IconItem> icons , String navigationType)
    {
        this.icons = icons;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final IconViewHolder holder, final int position) {
        final IconItem imageItem = icons.get(position);
        // Only position 0 is coloured here. Other positions are never reset in this method, so a
        // recycled holder that once showed position 0 keeps those colours until highlightHolder
        // resets it.
        if(position == 0)
        {
            selectedHolder = holder;
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.label.setTextColor(context.getResources().getColor(R.color.purple));
        }
        holder.label.setText(imageItem.getLabel());
        // The item id is taken as a drawable name; getIconResId yields 0 when no drawable of that
        // name exists.
        holder.icon.setImageResource(getIconResId(context,imageItem.getId()));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iconClickListener != null) {
                    // position and holder are the ones captured at bind time, not looked up when
                    // the tap happens.
                    iconClickListener.onIconClick(v,icons.get(position),position,holder);
                }
            }
        });
    }

    /**
     * When position is nonzero, the remembered position-0 holder is first reset to a white label
     * on a transparent background. Then the given holder, if not null, gets the same plain look.
     */
    public void highlightHolder(IconViewHolder holder, int position,int lastPosition)
    {
        if(position != 0)
        {
            selectedHolder.label.setTextColor(context.getResources().getColor(R.color.white));
            selectedHolder.background.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }
        if(holder!=null) {
            holder.label.setTextColor(context.getResources().getColor(R.color.white));
            holder.background.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }
    }

    // Looks up a drawable resource id by its name
    public static int getIconResId(Context context, String resName)
    {
        // Builds a "drawable/<name>" identifier resolved in the app's package; for an id of "home"
        // it looks up drawable/home, and Resources.getIdentifier returns 0 when nothing matches.
        return context.getResources().getIdentifier("drawable/"+resName, null, context.getPackageName());
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_icon, parent, false);
        return new IconViewHolder(view);
    }

    public interface OnIconClickListener
    {
        void onIconClick(View view, IconItem iconItem,int position,IconViewHolder holder);
    }
    public void setOnIconClickListener(OnIconClickListener iconClickListener)
    {
        this.iconClickListener = iconClickListener;
    }
    public class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;
        public LinearLayout container, background;

        public IconViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.thumbnail);
            label = (TextView) view.findViewById(R.id.titleText);
            container = (LinearLayout) view.findViewById(R.id.container);
            background = view.findViewById(R.id.background);
        }
    }
}
