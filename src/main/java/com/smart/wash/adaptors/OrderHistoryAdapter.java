/*
 * Lists past orders in a RecyclerView, copying each OrderHistory field into a matching text view
 * of the myorderslist layout. onCreateViewHolder inflates the row once per holder.
 * onBindViewHolder then fills it for whichever position the holder is reused at.
 */
package com.smart.wash.adaptors;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.wash.R;
import com.smart.wash.model.OrderHistory;

import java.util.ArrayList;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolde> {
    Context mcontext;
    /**
     * Kept by reference, so getItemCount follows its current size.
     */
    ArrayList<OrderHistory> orderlist;
    public OrderHistoryAdapter(Context mcontext, ArrayList<OrderHistory> orderhistoryList) {
        this.mcontext=mcontext;
        this.orderlist=orderhistoryList;
    }
    @Override
    public ViewHolde onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myorderslist, parent, false);
        ViewHolde viewholder = new ViewHolde(layoutView);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(ViewHolde holder, int position) {
        OrderHistory model=orderlist.get(position);

        // Every field is written on each bind, so a recycled row never shows values left over from
        // a previous order.
        holder.txt_order_value.setText(model.getId());
        holder.txt_bookingdate_value.setText(model.getBookingDate());
        holder.txt_price_value.setText(model.getPrice());
        holder.txt_quantity_value.setText(model.getQuantity());
        holder.txt_pickupdate_value.setText(model.getPickUpDate());
        holder.txt_pickuptime_value.setText(model.getPickUpTime());
        holder.txt_pickuptype_value.setText(model.getPickUpType());
        holder.txt_status_value.setText(model.getStatus());
        holder.txt_amount_value.setText(model.getAmount());

    }

    @Override
    public int getItemCount() {
        return orderlist.size();
    }

    public class ViewHolde extends RecyclerView.ViewHolder{

        /**
         * These initializers run right after super(itemView) in the constructor, so itemView is
         * already set when findViewById is called. Each id must exist in myorderslist.
         */
        TextView txt_order_value = (TextView)itemView.findViewById(R.id.txt_order_value);
        TextView txt_bookingdate_value = (TextView)itemView.findViewById(R.id.txt_bookingdate_value);
        TextView txt_price_value = (TextView)itemView.findViewById(R.id.txt_price_value);
        TextView txt_quantity_value = (TextView)itemView.findViewById(R.id.txt_quantity_value);
        TextView txt_pickupdate_value = (TextView)itemView.findViewById(R.id.txt_pickupdate_value);
        TextView txt_pickuptime_value = (TextView)itemView.findViewById(R.id.txt_pickuptime_value);
        TextView txt_pickuptype_value = (TextView)itemView.findViewById(R.id.txt_pickuptype_value);
        TextView txt_status_value = (TextView)itemView.findViewById(R.id.txt_status_value);
        TextView txt_amount_value = (TextView)itemView.findViewById(R.id.txt_amount_value);


        /**
         * All view lookups happen in the field initializers, which leaves the constructor body
         * empty.
         */
        public ViewHolde(View itemView) {
            super(itemView);

        }
    }

}
