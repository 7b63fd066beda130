/*
 * Lists PackagePlan rows in item_plan, each showing the price, a fixed currency word and the plan
 * name. A tap on a row passes the plan at the holder's current adapter position to an optional
 * listener. The list is kept by reference, so its size and contents decide what is bound.
 */
package com.talneren.Kidkat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.R;
import com.talneren.Kidkat.network.model.PackagePlan;

import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {
    private List<PackagePlan> plans;
    private Context context;
    private OnPlanClickListener clickListener;

    public interface OnPlanClickListener {
        void onPlanClick(PackagePlan plan);
    }

    public PlanAdapter(Context context, List<PackagePlan> plans, String tag) {
        this.context = context;
        this.plans = plans;
    }

    public void setOnPlanClickListener(OnPlanClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        PackagePlan plan = plans.get(position);
        if (plan != null) {
            // A price of 50000 with the name "Gold" shows "50000 تومان - Gold"; a null plan leaves
            // the recycled row's old text.
            holder.priceText.setText(plan.getPrice()+" تومان - "+plan.getName());
        }
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_plan, parent, false);
        return new PlanViewHolder(view);
    }

    public class PlanViewHolder extends RecyclerView.ViewHolder {
        TextView priceText;
        LinearLayout row;

        public PlanViewHolder(View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.row);
            priceText = itemView.findViewById(R.id.priceText);
            // The listener is attached once per holder, so the plan is looked up with
            // getAdapterPosition at tap time rather than captured at bind time. The listener field
            // is read at that moment, so one set later still applies.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onPlanClick(plans.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
