/*
 * Reads every row of the local cart table into a list shown by CartListAdaptor, and sums quantity
 * times unit price per row into a grand total. onCreate must call showCartItemsFromDatabase before
 * the summing loops, because those loops read list_price and list_quantity, which the loader
 * fills. The proceed button passes the total and the total quantity to PaymentActivity as strings,
 * and the back image returns to NavigationActivity. The database opened in onCreate stays open for
 * the adaptor and is closed in onDestroy.
 */
package com.smart.wash;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.wash.activities.NavigationActivity;
import com.smart.wash.activities.PaymentActivity;
import com.smart.wash.adaptors.CartListAdaptor;
import com.smart.wash.model.cart;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Name of the on-device database; SecondCartActivity opens the same one through this constant.
     */
    public static final String DATABASE_NAME = "cartdb";
    private static final String SHARED_PREF_NAME = "smartwash";
    SQLiteDatabase  mDatabase;
    CartListAdaptor adaptor;
    ListView listViewEmployees;
    ImageView img_back;
    TextView tv_gd;
    Button btn_prod;
    JSONObject objMainList;
    JSONArray resultSet;
    List<cart> cart_items;
    cart cartItem;
    String name,gd,str_total_quantity;
    String id;
    /**
     * Per-row subtotal (quantity times price), filled in cursor order by
     * showCartItemsFromDatabase.
     */
    ArrayList<Integer> list_price = new ArrayList<>();
    /**
     * Per-row quantity, index-aligned with list_price.
     */
    ArrayList<Integer> list_quantity = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        cart_items = new ArrayList<>();
        objMainList = new JSONObject();
        mDatabase = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
        listViewEmployees = (ListView) findViewById(R.id.listViewEmployees);

        img_back = (ImageView)findViewById(R.id.id_left_cart);
        btn_prod = (Button)findViewById(R.id.btn_procc);
        // Must run before the totals below, which sum the lists it fills.
        showCartItemsFromDatabase();

        btn_prod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(CartActivity.this, PaymentActivity.class);
                overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                // The extras are read when the button is tapped, after onCreate has already set gd
                // and str_total_quantity.
                intent.putExtra("gd_total", gd);
                intent.putExtra("gd_quantity", str_total_quantity);
                startActivity(intent);
                finish();
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CartActivity.this, NavigationActivity.class);
                overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                startActivity(intent);
                finish();
            }
        });

        // Grand total: for rows with quantity 2 at price 50 and quantity 1 at price 30, the sum is
        // 100 + 30 = 130.
        int newSum_price = 0;
        for(int i=0; i < list_price.size();i++ )
        {
            int item = list_price.get(i);
            newSum_price += item;
        }
        gd = String.valueOf(newSum_price);
        tv_gd = (TextView)findViewById(R.id.id_grand_total);
        tv_gd.setText("\u0930 " + gd);


        int newSum_quant = 0;
        for(int i=0; i < list_quantity.size();i++ )
        {
            int item = list_quantity.get(i);
            newSum_quant += item;
        }

        // The proceed button is shown only when the total is at least 1, so an empty cart or
        // all-zero prices hide it.
        if(newSum_price >= 1)
        {
            btn_prod.setVisibility(View.VISIBLE);
        }
        else
        {
            btn_prod.setVisibility(View.GONE);
        }

        str_total_quantity = String.valueOf(newSum_quant);
    }

    /**
     * Builds a cart object from the first ten columns of each row and records its subtotal, then
     * hands the list and the open database to the adaptor.
     */
    private void showCartItemsFromDatabase() {
        Cursor cursor_cart = mDatabase.rawQuery("SELECT * FROM cart", null);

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


                // Column 3 holds the quantity and column 6 the unit price as text; a null or
                // non-numeric value throws NumberFormatException and stops the activity.
                int quant = Integer.parseInt(cursor_cart.getString(3));
                int price = Integer.parseInt(cursor_cart.getString(6));
                int in_su_total = quant * price;

                list_price.add(in_su_total);
                list_quantity.add(quant);


            } while (cursor_cart.moveToNext());
        }
        cursor_cart.close();
        adaptor = new CartListAdaptor(this, R.layout.cart_list, cart_items, mDatabase);
        listViewEmployees.setAdapter(adaptor);
    }

    @Override
    public void onClick(View view) {
        view.getId();

    }

    @Override
    protected void onDestroy() {
        mDatabase.close();
        super.onDestroy();
    }
}
