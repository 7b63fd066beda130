/*
 * Stand-in for Bottomify (com.volcaniccoder:bottomify), written for this build; not the
 * library's code. A horizontal bar with one equally weighted item (icon above title) per entry of
 * the menu given as app:menu in the layout. The active item is tinted, the others are grey.
 */
package com.volcaniccoder.bottomify;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomifyNavigationView extends LinearLayout {
    private static final int ACTIVE_COLOR = 0xFFFF4081;
    private static final int INACTIVE_COLOR = 0xFF9E9E9E;

    private final List<NavigationItem> items = new ArrayList<>();
    private OnNavigationItemChangeListener listener;

    public BottomifyNavigationView(Context context) {
        this(context, null);
    }

    public BottomifyNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int menuRes = 0;
        int attrId = context.getResources().getIdentifier("menu", "attr", context.getPackageName());
        if (attrs != null && attrId != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
            menuRes = a.getResourceId(0, 0);
            a.recycle();
        }
        if (menuRes != 0) {
            Menu menu = new PopupMenu(context, this).getMenu();
            new MenuInflater(context).inflate(menuRes, menu);
            for (int i = 0; i < menu.size(); i++) {
                addItem(menu.getItem(i));
            }
        }
    }

    private void addItem(MenuItem menuItem) {
        Context context = getContext();
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(VERTICAL);
        view.setGravity(Gravity.CENTER);
        int pad = dp(6);
        view.setPadding(0, pad, 0, pad);

        ImageView imageView = new ImageView(context);
        Drawable icon = menuItem.getIcon();
        if (icon != null) {
            imageView.setImageDrawable(icon.mutate());
        }
        view.addView(imageView, new LayoutParams(dp(24), dp(24)));

        TextView textView = new TextView(context);
        textView.setText(menuItem.getTitle());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        view.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        final NavigationItem item = new NavigationItem(items.size(), view, textView, imageView);
        items.add(item);
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setActiveNavigationIndex(item.getPosition());
                if (listener != null) {
                    listener.onNavigationItemChanged(item);
                }
            }
        });
        tint(item, false);
    }

    /** Marks the item at index active without calling the listener. */
    public void setActiveNavigationIndex(int index) {
        for (NavigationItem item : items) {
            tint(item, item.getPosition() == index);
        }
    }

    public void setOnNavigationItemChangedListener(OnNavigationItemChangeListener listener) {
        this.listener = listener;
    }

    private static void tint(NavigationItem item, boolean active) {
        int color = active ? ACTIVE_COLOR : INACTIVE_COLOR;
        item.getTextView().setTextColor(color);
        item.getImageView().setColorFilter(color);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** One item of the bar: its index in the menu and its views. */
    public static class NavigationItem {
        private final int position;
        private final View view;
        private final TextView textView;
        private final ImageView imageView;

        public NavigationItem(int position, View view, TextView textView, ImageView imageView) {
            this.position = position;
            this.view = view;
            this.textView = textView;
            this.imageView = imageView;
        }

        public int getPosition() {
            return position;
        }

        public View getView() {
            return view;
        }

        public TextView getTextView() {
            return textView;
        }

        public ImageView getImageView() {
            return imageView;
        }
    }
}
