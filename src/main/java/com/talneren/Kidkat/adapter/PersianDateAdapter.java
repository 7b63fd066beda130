/*
 * Lists InactiveSubscription records with a one-based index, the plan title, the payment timestamp
 * and the start and expire dates. Both dates arrive as Gregorian year-month-day strings, are set
 * on a PersianDate and are shown through PersianDateFormat with the pattern Y/m/d.
 */
package com.talneren.Kidkat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.R;
import com.talneren.Kidkat.model2.InactiveSubscription;

import java.util.List;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class PersianDateAdapter extends RecyclerView.Adapter<PersianDateAdapter.DateViewHolder>{
    private List<InactiveSubscription> items;
    private Context context;

    public PersianDateAdapter(List<InactiveSubscription> items, Context context) {
        this.items = items;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        InactiveSubscription subscription=items.get(position);
        // A null entry leaves the recycled row's old text in place.
        if (subscription != null){
            // Position 0 shows 1, so the index shown is one-based; the empty string makes the sum
            // text.
            holder.indexView.setText(""+(position+1));
            holder.titleView.setText(subscription.getPlanTitle());
            holder.subtitleView.setText(subscription.getPaymentTimestamp());


            // One PersianDate serves both dates; the start date is formatted to text before the
            // expire date overwrites its fields.
            PersianDate pdate = new PersianDate();

            // dates arrive as year-month-day
            String tmp[]=subscription.getStartDate().split("-");
            // Each part goes through Integer.parseInt and nothing here catches errors: a
            // non-numeric part throws NumberFormatException and fewer than three parts throw
            // ArrayIndexOutOfBoundsException. Example: "2020-03-21" sets year 2020, month 3 and
            // day 21.
            pdate.setGrgYear(Integer.parseInt(tmp[0]));
            pdate.setGrgMonth(Integer.parseInt(tmp[1]));
            pdate.setGrgDay(Integer.parseInt(tmp[2]));

            PersianDateFormat pdformater1 = new PersianDateFormat("Y/m/d");
            holder.startDateView.setText(pdformater1.format(pdate));

            // expire date
            tmp=subscription.getExpireDate().split("-");

            // The expire date takes the same three steps and the same formatter as the start date.
            pdate.setGrgYear(Integer.parseInt(tmp[0]));
            pdate.setGrgMonth(Integer.parseInt(tmp[1]));
            pdate.setGrgDay(Integer.parseInt(tmp[2]));

            holder.endDateView.setText(pdformater1.format(pdate));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){
        // Rows are inflated with the constructor's context against the parent, with attachToRoot
        // false so RecyclerView does the attach.
        return new PersianDateAdapter.DateViewHolder(LayoutInflater.from(context).inflate(R.layout.list_persian_date_item, viewGroup, false));
    }

    public class DateViewHolder extends RecyclerView.ViewHolder{
        TextView indexView;
        TextView titleView;
        TextView subtitleView;
        TextView startDateView;
        TextView endDateView;
        public DateViewHolder(View itemView) {
            super(itemView);
            indexView = (TextView) itemView.findViewById(R.id.index_view);
            titleView = (TextView) itemView.findViewById(R.id.title_view);
            subtitleView = (TextView) itemView.findViewById(R.id.subtitle_view);
            startDateView = (TextView) itemView.findViewById(R.id.start_date_view);
            endDateView = (TextView) itemView.findViewById(R.id.end_date_view);
        }
    }

}
