/*
 * Alternative cart screen that reads every row of the shared cart table. It sums each row's
 * garment subtotal and its starch charge from columns 8 and 9, then adds a flat 50 to get the
 * payable total. GetCartItemsFromDatabase fills the item list and the parallel lists, calls
 * setGrandTotal to write the labels and gd, then add_data_to_view hands the items and the open
 * database to SecondCartAdapter. The proceed button forwards gd and the garment count to
 * PaymentActivity.
 */
package com.smart.wash;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.smart.wash.activities.PaymentActivity;
import com.smart.wash.adaptors.SecondCartAdapter;
import com.smart.wash.model.cart;

import java.util.ArrayList;

public class SecondCartActivity extends AppCompatActivity {

    private Button btn_prod;
    private String total_quantity, str_subTotalprice, gd;
    TextView txt_SubTotal, txt_totalamount, txt_totalItemquantity;

    ArrayList<Integer> list_price = new ArrayList<>();
    ArrayList<Integer> list_quantity = new ArrayList<>();
    /**
     * Per-row starch quantity times starch price, index-aligned with list_price so the subtotal
     * loop can pair the two lists.
     */
    ArrayList<Integer> starch_list_price = new ArrayList<>();
    ArrayList<cart> cart_items;

    SQLiteDatabase mDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_cart);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("CART");
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbarbg));

        cart_items = new ArrayList<>();
        // Opens the same database name as CartActivity, so both screens read one cart table.
        mDatabase = openOrCreateDatabase(CartActivity.DATABASE_NAME, MODE_PRIVATE, null);

        txt_SubTotal = (TextView) findViewById(R.id.txt_SubTotal);
        txt_totalamount = (TextView) findViewById(R.id.txt_totalamount);
        txt_totalItemquantity = (TextView) findViewById(R.id.txt_totalItemCount);
        btn_prod = (Button) findViewById(R.id.btn_procc);

        btn_prod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SecondCartActivity.this, PaymentActivity.class);
                overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                intent.putExtra("gd_total", gd);
                intent.putExtra("gd_quantity", total_quantity);
                startActivity(intent);
                finish();
            }
        });


        // Called last, so every view the loader writes to, including btn_prod, is already bound.
        GetCartItemsFromDatabase();

    }


    private void GetCartItemsFromDatabase() {
        int subTotalprice = 0;

        Cursor cursor_cart = mDatabase.rawQuery("SELECT * FROM cart", null);
        // Only list_quantity is cleared here; list_price and starch_list_price start empty because
        // this loader is called only from onCreate.
        list_quantity.clear();
        if (cursor_cart != null && cursor_cart.moveToFirst()) {
            do {

                cart_items.add(new cart(
                        cursor_cart.getString(0),
                        cursor_cart.getString(1),
                        cursor_cart.getString(2),
                        cursor_cart.getString(3),
                        cursor_cart.getString(4),
                        cursor_cart.getString(5),
                        cursor_cart.getString(6),
                        cursor_cart.getString(7),
                        cursor_cart.getString(8),
                        cursor_cart.getString(9)


                ));

                Log.d("CartItem", "cartItem: " + cart_items.toString());


                int quant = Integer.parseInt(cursor_cart.getString(3));
                int price = Integer.parseInt(cursor_cart.getString(6));
                int in_su_total = quant * price;

                // Columns 8 and 9 must hold integer text; a null or non-numeric value throws, and
                // the screen fails to open.
                int starchquant = Integer.parseInt(cursor_cart.getString(8));
                int starchprice = Integer.parseInt(cursor_cart.getString(9));
                int starch_su_total = starchquant * starchprice;

                list_price.add(in_su_total);
                list_quantity.add(quant);
                starch_list_price.add(starch_su_total);

            } while (cursor_cart.moveToNext());

            for (int i = 0; i < list_price.size(); i++) {

                // Example: a row with quantity 2 at 40 and starch quantity 2 at 5 adds 80 + 10 =
                // 90.
                subTotalprice = subTotalprice + list_price.get(i) + starch_list_price.get(i);

            }
            int newSum_quant = 0;
            for(int i=0; i < list_quantity.size();i++ )
            {
                int item = list_quantity.get(i);
                newSum_quant += item;
            }

            Log.d("TotalQuantity", "TotalQuantity size: " + list_quantity.size());
            // This branch runs only when the cursor returned a row, so the list holds at least one
            // quantity here; for an empty cart none of this runs, and the button keeps its layout
            // visibility.
            if(list_quantity.size() >= 1)
            {
                btn_prod.setVisibility(View.VISIBLE);
            }
            else
            {
                btn_prod.setVisibility(View.GONE);
            }
            str_subTotalprice = String.valueOf(subTotalprice);
            total_quantity = String.valueOf(newSum_quant);
            txt_totalItemquantity.setText("Garments: "+ total_quantity);

            // Labels and gd are set only for a non-empty cart; with no rows, gd stays null and the
            // totals keep their layout text.
            setGrandTotal(str_subTotalprice);
        }
        cursor_cart.close();
        add_data_to_view();
    }


    /**
     * Takes the subtotal as text, adds 50, and stores the result in gd for the proceed button; for
     * "300" the total label reads 350.
     */
    public void setGrandTotal(String subtotal) {

        txt_SubTotal.setText("SUBTOTAL  ₹ " + subtotal);
        int totalamount = Integer.parseInt(subtotal)+50;
        txt_totalamount.setText("TOTAL  ₹ " + totalamount);
        gd = String.valueOf(totalamount);

        txt_totalItemquantity.setText("Garments: "+ total_quantity);

    }

    public void add_data_to_view() {

        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.rv_cartitems);
        // A GridLayoutManager with one span lays the items out as a single column.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerview.setLayoutManager(layoutManager);
        // The adapter receives the open database, which stays valid until onDestroy closes it.
        SecondCartAdapter cartlistadapter = new SecondCartAdapter(SecondCartActivity.this, cart_items, mDatabase);
        recyclerview.setAdapter(cartlistadapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means leaving this screen destroys it, and onDestroy then closes the
        // database.
        finish();
    }

    @Override
    protected void onDestroy() {
        mDatabase.close();
        super.onDestroy();
    }
}
