/*
 * Shows cart rows in a RecyclerView. The constructor walks the given cart list once and copies
 * each item's id, name, price and quantity into parallel string lists, precomputing a subtotal for
 * each. onBindViewHolder then reads by position from both the live cart_items and those snapshot
 * lists. Tapping a row's delete icon only starts CartActivity.
 */
package com.smart.wash.adaptors;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.wash.CartActivity;
import com.smart.wash.R;
import com.smart.wash.model.cart;

import java.util.ArrayList;
import java.util.List;

public class CartAdaptor extends RecyclerView.Adapter<CartAdaptor.MyViewHolder> {

    public Context mCtx;
    List<cart> cart_items;
    ArrayList<String> garment_name = new ArrayList<>();
    ArrayList<String> garment_id = new ArrayList<>();
    ArrayList<String> garment_price = new ArrayList<>();
    ArrayList<String> garment_quantity = new ArrayList<>();
    /**
     * Parallel lists filled in the constructor. Index i in each belongs to cart_items.get(i) as it
     * was at construction.
     */
    ArrayList<String> garment_sub_total = new ArrayList<>();

    SharedPreferences sharedpreferences;
    /**
     * Overwritten on every bind, so these hold the values of the last row bound, not those of any
     * particular row.
     */
    String st_garment_id;
    String st_garment_name;
    String st_garment_quantity;
    String st_garment_price;
    String st_garment_sub_total;

    public CartAdaptor(Context mCtx, List<cart> cart_items) {
        this.mCtx = mCtx;
        this.cart_items = cart_items;
        for (cart item : cart_items) {
            garment_id.add(item.getProduct_id());
            garment_name.add(item.getProduct_name());
            garment_price.add(item.getProduct_price());
            garment_quantity.add(item.getQuantity());
            // Quantity and price must be integer strings. Quantity "2" and price "150" give
            // subtotal "300", while "2.5" makes Integer.parseInt throw NumberFormatException and
            // construction fails.
            garment_sub_total.add(String.valueOf(Integer.parseInt(item.getQuantity()) * Integer.parseInt(item.getProduct_price())));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        cart cartItem = cart_items.get(position);
        holder.cart_id.setText(cartItem.getProduct_id());
        holder.cart_name.setText(cartItem.getProduct_name());
        holder.cart_quantity.setText(cartItem.getQuantity());
        // Price and subtotal are shown behind the same fixed prefix character. The subtotal comes
        // from the precomputed list, not from cartItem.
        holder.cart_price.setText("\u0930" + cartItem.getProduct_price());
        holder.cart_sub_total.setText("\u0930" + garment_sub_total.get(position));
        st_garment_id = garment_id.get(position);
        st_garment_name = garment_name.get(position);
        st_garment_price = garment_price.get(position);
        st_garment_quantity = garment_quantity.get(position);
        st_garment_sub_total = garment_sub_total.get(position);
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts CartActivity from mCtx; no row is removed by this adapter.
                Intent intent = new Intent(mCtx, CartActivity.class);
                mCtx.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the snapshot, so cart_items must keep at least as many items as it
        // had at construction, or binding by position goes out of range.
        return garment_id.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView cart_id;
        public TextView cart_name;
        public TextView cart_quantity;
        public TextView cart_price;
        public TextView cart_sub_total;
        ImageView img_delete;

        public MyViewHolder(View view) {
            super(view);
            cart_id = (TextView) view.findViewById(R.id.cart_pro_id);
            cart_name = (TextView) view.findViewById(R.id.cart_pro_name);
            cart_quantity = (TextView) view.findViewById(R.id.cart_pro_quantity);
            cart_price = (TextView) view.findViewById(R.id.cart_pro_price);
            cart_sub_total = (TextView) view.findViewById(R.id.cart_pro_sub);
            img_delete = (ImageView) view.findViewById(R.id.id_del);
        }
    }
}
