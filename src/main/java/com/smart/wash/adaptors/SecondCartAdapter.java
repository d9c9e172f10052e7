/*
 * Shows cart rows from the SQLite cart table and lets the user change item and starch quantities
 * or delete a row, writing each change straight to the database. onBindViewHolder parses the
 * quantity and price strings from the cart model, shows the subtotals and attaches click
 * listeners. Each listener reads the current count back from its row's TextView, steps it,
 * recomputes the subtotal and runs an UPDATE keyed by the row id. The counters itemCount,
 * strachitemCount, quantity and starch_quantity are fields shared by every row, so each handler
 * reloads them from its own row's text before using them. Deleting relaunches SecondCartActivity,
 * which rebuilds the list.
 */
package com.smart.wash.adaptors;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.wash.R;
import com.smart.wash.SecondCartActivity;
import com.smart.wash.model.cart;

import java.util.ArrayList;

public class SecondCartAdapter extends RecyclerView.Adapter<SecondCartAdapter.ViewHolde> {

    ArrayList<cart> cartitemslist;
    Context mcontext;
    /**
     * Open database owned by the caller; every click handler writes through it, so it must stay
     * open while the list is shown.
     */
    SQLiteDatabase mDatabase;

    /**
     * Scratch counter shared by all rows; its value only means something during the bind or click
     * that last set it.
     */
    int itemCount = 1;
    String quantity = "0";
    String starch_quantity = "0";

    int strachitemCount = 1;


    public SecondCartAdapter(Context mcontext , ArrayList<cart> cartitemslist, SQLiteDatabase mDatabase) {
        this.mcontext = mcontext;
        this.cartitemslist = cartitemslist;
        this.mDatabase = mDatabase;


    }

    @Override
    public ViewHolde onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_itemslist_adapter, parent, false);
        ViewHolde viewholder = new ViewHolde(layoutView);
        return viewholder;


    }

    @Override
    public void onBindViewHolder(final ViewHolde holder, int position) {

        Log.d("holder and position", "onBindViewHolder: "+holder+" position: "+position);
        final cart cartItem = cartitemslist.get(position);

        final String item_id = cartItem.getId();

        // Quantity and price arrive as strings; a non-numeric value throws NumberFormatException
        // during binding.
        final int item_quant = Integer.parseInt(cartItem.getQuantity());
        itemCount = item_quant;

        final int item_price = Integer.parseInt(cartItem.getProduct_price());

        // For example, a quantity of 3 at a price of 25 gives a subtotal of 75.
        final int sub_total = item_quant*item_price;

        Log.d("item _ui loads", "Itemprice: "+item_price+" Itemquantity: "+itemCount);

        holder.txt_qty_count.setText(String.valueOf(itemCount));
        holder.txt_item_subtotal_price.setText("\u20B9 "+String.valueOf(sub_total));

        holder.txt_itemname.setText(cartItem.getProduct_name());

        holder.item_qty_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemCount is shared by all rows: start from this row's shown quantity.
                itemCount = Integer.parseInt(holder.txt_qty_count.getText().toString());

                // The quantity never drops below 1 here; at 1 the click rewrites the same value.
                // Removing the item is left to the delete button.
                if (itemCount >= 2) {
                    itemCount = itemCount - 1;

                }
                Log.d("item _ui loads", "Itemprice: "+item_price+" Itemquantity: "+item_quant);
                // The subtotal is recomputed from the shown count: for example, 3 at 25 falls to 2
                // and shows 50.
                int sub_total = item_price * itemCount;
                holder.txt_item_subtotal_price.setText("\u20B9 " + sub_total);

                String str_count = String.valueOf(itemCount);

                holder.txt_qty_count.setText(str_count);


                quantity = str_count;

                String updateSQL = "UPDATE cart SET quantity = ? WHERE id = ?;";

                // Bound parameters carry the new count and the row id, so the database row stays
                // in step with the TextView after each click.
                mDatabase.execSQL(updateSQL, new String[]{quantity, item_id});



           }


        });

        holder.item_qty_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads this row's own shown count, because itemCount may still hold another row's
                // value.
                itemCount = Integer.parseInt(holder.txt_qty_count.getText().toString());
                itemCount=itemCount + 1;

                int sub_total = item_price * itemCount;
                holder.txt_item_subtotal_price.setText("\u20B9 " + sub_total);

                String str_count = String.valueOf(itemCount);

                holder.txt_qty_count.setText(str_count);

                quantity = str_count;

                String updateSQL = "UPDATE cart SET quantity = ? WHERE id = ?;";

                mDatabase.execSQL(updateSQL, new String[]{quantity, item_id});

            }
        });


            // Starch quantity and price are parsed the same way. A starch quantity of 0 hides the
            // starch section, so its plus and minus buttons can't be reached for that row.
            int starch_item_quant = Integer.parseInt(cartItem.getStrach_qty());
            strachitemCount = starch_item_quant;

            final int starch_price = Integer.parseInt(cartItem.getStrach_price());

            final int strachsub_total = strachitemCount * starch_price;


            // Visibility is set in both branches because a recycled holder may still be hidden or
            // shown from its previous row.
            if(strachitemCount == 0)
            {
                holder.linear_starch.setVisibility(View.GONE);
            }
            else {
                holder.linear_starch.setVisibility(View.VISIBLE);
            }


        holder.txt_starch_type.setText(cartItem.getStrach_type());
        holder.txt_starch_quantity.setText(String.valueOf(strachitemCount));
        holder.txt_strach_subtotal.setText("\u20B9 "+String.valueOf(strachsub_total));

        Log.d("when Ui loads", "Starchprice: " + starch_price + " Starchquantity: " + strachitemCount + "strachtotal: " + strachsub_total);

        holder.img_starch_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strachitemCount = Integer.parseInt(holder.txt_starch_quantity.getText().toString());

                Log.d("img_starch_minus", "Starchprice: " + starch_price + " Starchquantity: " + strachitemCount);

                // Same floor of 1 as the item counter.
                if (strachitemCount >= 2) {
                    strachitemCount = strachitemCount - 1;

                }

                int strachsub_total = starch_price * strachitemCount;
                holder.txt_strach_subtotal.setText("\u20B9 " + strachsub_total);

                holder.txt_starch_quantity.setText(""+strachitemCount);


                starch_quantity = String.valueOf(strachitemCount);

                String updateSQL = "UPDATE cart SET strach_qty = ?,strach_price = ?" + "WHERE id = ?;";

                // Also writes strach_price, using the unchanged price parsed at bind time.
                mDatabase.execSQL(updateSQL, new String[]{starch_quantity, String.valueOf(starch_price), item_id});


            }


        });

        holder.img_starch_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strachitemCount = Integer.parseInt(holder.txt_starch_quantity.getText().toString());

                Log.d("img_starch_plus", "Starchprice: " + starch_price + " Starchquantity: " + strachitemCount);

                strachitemCount = strachitemCount + 1;

                int strachsub_total = starch_price * strachitemCount;
                holder.txt_strach_subtotal.setText("\u20B9 " + strachsub_total);

                holder.txt_starch_quantity.setText(""+strachitemCount);


                starch_quantity = String.valueOf(strachitemCount);

                String updateSQL = "UPDATE cart SET strach_qty = ?,strach_price = ?" + "WHERE id = ?;";

                mDatabase.execSQL(updateSQL, new String[]{starch_quantity, String.valueOf(starch_price), item_id});


            }
        });

        // Delete asks for confirmation first; Cancel only closes the dialog.
        holder.relative_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                builder.setTitle("Are you sure?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String sql = "DELETE FROM cart WHERE id = ?";
                        // Uses the cart object captured at bind time, so this row's id is the one
                        // removed even if positions have shifted since.
                        mDatabase.execSQL(sql, new String[]{cartItem.getId()});
                        Intent intent = new Intent(mcontext,SecondCartActivity.class);
                        // mcontext must be a SecondCartActivity instance or the cast below throws.
                        // The activity is started again and the current one finished, so the list
                        // reloads from the database without the deleted row.
                        mcontext.startActivity(intent);
                        ((SecondCartActivity)mcontext).finish();

                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });

    }

    @Override
    public int getItemCount() {
        return cartitemslist.size();
    }

    public class ViewHolde extends RecyclerView.ViewHolder {

        /**
         * The starch views sit inside linear_starch, which is shown only when the starch quantity
         * is non-zero.
         */
        TextView txt_itemname,txt_qty_count,txt_item_subtotal_price,txt_starch_type,txt_strach_subtotal,txt_starch_quantity;
        RelativeLayout relative_del;
        ImageView item_qty_minus,item_qty_plus,img_starch_minus,img_starch_plus;
        LinearLayout linear_starch;

        public ViewHolde(View itemView) {
            super(itemView);

            txt_itemname = (TextView)itemView.findViewById(R.id.txt_itemname);
            relative_del = (RelativeLayout)itemView.findViewById(R.id.relative_del);

            item_qty_minus = (ImageView)itemView.findViewById(R.id.id_minus_popup);
            item_qty_plus = (ImageView)itemView.findViewById(R.id.id_plus_popup);

            txt_qty_count = (TextView)itemView.findViewById(R.id.id_quantity_popup_tv);
            txt_item_subtotal_price = (TextView)itemView.findViewById(R.id.txt_item_subtotal_price);

            linear_starch = (LinearLayout)itemView.findViewById(R.id.linear_starch);

            txt_starch_type = (TextView)itemView.findViewById(R.id.txt_starch_type);
            img_starch_minus = (ImageView)itemView.findViewById(R.id.img_starch_minus);
            img_starch_plus = (ImageView)itemView.findViewById(R.id.txt_starch_plus);

            txt_starch_quantity = (TextView)itemView.findViewById(R.id.txt_starch_quantity);
            txt_strach_subtotal = (TextView)itemView.findViewById(R.id.txt_strach_subtotal);

        }
    }
}
