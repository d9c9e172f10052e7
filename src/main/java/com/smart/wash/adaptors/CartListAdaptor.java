/*
 * Binds cart rows stored in a SQLite table to a list view and lets the user delete a row after
 * confirming. getView builds each row and computes its subtotal from the item's quantity and
 * price. The delete area opens a dialog whose Yes button deletes the row by id through the
 * database supplied by the caller, then starts CartActivity. This adapter's own list is left
 * unchanged.
 */
package com.smart.wash.adaptors;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.wash.CartActivity;
import com.smart.wash.R;
import com.smart.wash.model.cart;

import java.util.List;

public class CartListAdaptor extends ArrayAdapter<cart> {
    private Context mCtx;

    private int listLayoutRes;
    private List<cart> cart_items;
    /**
     * Supplied open by the caller; this adapter only runs a DELETE on it.
     */
    private SQLiteDatabase mDatabase;

    public CartListAdaptor(Context mCtx, int listLayoutRes, List<cart> cart_items, SQLiteDatabase mDatabase) {
        super(mCtx, listLayoutRes, cart_items);
        this.mDatabase = mDatabase;
        this.mCtx = mCtx;
        this.listLayoutRes = listLayoutRes;
        this.cart_items = cart_items;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // A new row is inflated on every call, and convertView is not reused.
        View view = inflater.inflate(listLayoutRes, null);

        final cart cartItem = cart_items.get(position);
        TextView cart_id = (TextView) view.findViewById(R.id.cart_pro_id);
        TextView cart_name = (TextView) view.findViewById(R.id.cart_pro_name);
        TextView cart_quantity = (TextView) view.findViewById(R.id.cart_pro_quantity);
        TextView cart_price = (TextView) view.findViewById(R.id.cart_pro_price);
        TextView cart_sub_total = (TextView) view.findViewById(R.id.cart_pro_sub);

        // Both fields must parse as integers. Quantity "3" at price "40" shows subtotal "120"; a
        // non-integer value throws NumberFormatException while the row is drawn.
        int in_quant = Integer.parseInt(cartItem.getQuantity());
        int in_price = Integer.parseInt(cartItem.getProduct_price());
        int sub_total = in_quant * in_price;
        String str_subtotal = String.valueOf(sub_total);
        RelativeLayout relative_del = (RelativeLayout) view.findViewById(R.id.relative_del);


        cart_id.setText(cartItem.getProduct_id());
        cart_name.setText(cartItem.getProduct_name());
        cart_quantity.setText(cartItem.getQuantity());
        cart_price.setText("\u0930 " + cartItem.getProduct_price());
        cart_sub_total.setText("\u0930 " + str_subtotal);

        relative_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
                builder.setTitle("Are you sure?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The bound parameter passes the id as data rather than as SQL text. Only
                        // the row matching cartItem's id is removed.
                        String sql = "DELETE FROM cart WHERE id = ?";
                        mDatabase.execSQL(sql, new String[]{cartItem.getId()});
                        // Reopening CartActivity is how the list shows the deletion, since neither
                        // cart_items nor the adapter is updated here.
                        Intent intent = new Intent(mCtx, CartActivity.class);
                        mCtx.startActivity(intent);
                    }
                });


                // Cancel lets the dialog close without touching the database.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });


                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        return view;
    }
}
