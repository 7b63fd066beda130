/*
 * Lays out a 3-column grid of five 100-pixel cells in a 360-pixel RecyclerView with
 * GridSpacingDecoration(3, 12, true), then records the space the decoration leaves on each side of
 * every cell and compares it with the expected edge-inclusive spacing.
 */
package com.talneren.Kidkat.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridSpacingDecorationTest {

    @Test
    public void spacesGridCellsEvenlyWithEdges() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView grid = new RecyclerView(app);
        grid.setLayoutManager(new GridLayoutManager(app, 3));
        grid.addItemDecoration(new GridSpacingDecoration(3, 12, true));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(cell) { };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 5;
            }
        });
        // Measure and layout must run so the cells get positions and their decorated bounds can be
        // read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 360, 1000);
        // Left, top, right and bottom space around each cell.
        StringBuilder spaces = new StringBuilder();
        Rect r = new Rect();
        for (int i = 0; i < 5; i++) {
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            grid.getDecoratedBoundsWithMargins(cell, r);
            // Each space is the gap between the decorated bounds and the view's own edges.
            spaces.append(cell.getLeft() - r.left).append(',').append(cell.getTop() - r.top).append(',')
                    .append(r.right - cell.getRight()).append(',').append(r.bottom - cell.getBottom()).append(' ');
        }
        // Left and right follow the column: 12, 8, 4 on the left and 4, 8, 12 on the right, so
        // each cell takes 16 in total and the row has four gaps of 12 (12, 4+8, 8+4, 12). Only the
        // first row gets a top space of 12; the second row's top is 0 because the row above
        // already has a bottom of 12.
        assertEquals("12,12,4,12 8,12,8,12 4,12,12,12 12,0,4,12 8,0,8,12", spaces.toString().trim());
    }
}
