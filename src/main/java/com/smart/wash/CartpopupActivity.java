/*
 * Adds a product to the local cart as soon as it opens, inserting a row keyed by the "ran_val"
 * extra and filled with the product fields from the intent extras. The plus and minus images then
 * change a local count and rewrite the whole row, including the new quantity, with an UPDATE
 * matched on that same id. Add to cart moves to CartActivity and shop more goes back; onPause
 * finishes the popup, and onDestroy closes the database. The insert in onCreate must come before
 * any update, since each update only changes a row that already exists.
 */
package com.smart.wash;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class CartpopupActivity extends Activity {

    public static final String DATABASE_NAME = "cartdb";
    /**
     * Copied from intent extras and reused as bind values in every UPDATE, so the row keeps them
     * while only its quantity changes.
     */
    String product_name, product_id, quantity, service_id, category_id, product_price;
    /**
     * Lookup key for every UPDATE; every row whose id equals it is rewritten.
     */
    String ran;
    /**
     * Quantity shown on screen, starting at 1; the minus handler stops at 1, so it never drops
     * below 1.
     */
    int count = 1, index;
    TextView tv_quantity;
    ImageView img_plus, img_minus;
    SQLiteDatabase mDatabase;
    Button btn_shopmore, btn_cart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartpopup);
        mDatabase = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
        product_id = getIntent().getStringExtra("pro_id");
        product_name = getIntent().getStringExtra("pro_name");
        quantity = getIntent().getStringExtra("pro_qua");
        service_id = getIntent().getStringExtra("pro_serv");
        category_id = getIntent().getStringExtra("pro_cat");
        product_price = getIntent().getStringExtra("pro_price");
        ran = getIntent().getStringExtra("ran_val");

        tv_quantity = (TextView) findViewById(R.id.id_quantity_popup_tv);
        // Columns not listed here take whatever default the cart table defines.
        String insertSQL = "INSERT INTO cart(id,product_id,product_name,quantity,service_id,category_id,product_price)VALUES (?, ?, ?, ?, ?, ?, ?)";

        // The row starts with the quantity from the intent, before the user touches plus or minus.
        mDatabase.execSQL(insertSQL, new String[]{ran, product_id, product_name, quantity, service_id, category_id, product_price});


        btn_shopmore = (Button) findViewById(R.id.id_shopmore);
        btn_shopmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_cart = (Button) findViewById(R.id.id_add_cart);
        btn_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When count is above 1, the plus handler has already written that quantity to the
                // row, so only navigation is needed.
                if (count > 1) {

                    Intent intent = new Intent(CartpopupActivity.this, CartActivity.class);
                    overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                    startActivity(intent);
                    finish();
                } else if (count == 1) {
                    String str_count = String.valueOf(count);
                    tv_quantity.setText(str_count);
                    quantity = str_count;

                    String updateSQL = "UPDATE cart \n" +
                            "SET product_id = ?, \n" +
                            "product_name = ?, \n" +
                            "quantity = ?, \n" +
                            "service_id = ?, \n" +
                            "category_id = ?, \n" +
                            "product_price = ? \n" +
                            "WHERE id = ?;\n";

                    mDatabase.execSQL(updateSQL, new String[]{product_id, product_name, quantity, service_id, category_id, product_price, ran});


                    Intent intent = new Intent(CartpopupActivity.this, CartActivity.class);
                    overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                    startActivity(intent);
                    finish();


                } else {
                    Toast.makeText(CartpopupActivity.this, "Quantity Should greater than 1", Toast.LENGTH_SHORT).show();
                }


            }
        });

        img_plus = (ImageView) findViewById(R.id.id_plus_popup);
        img_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: starting from 1, two taps make count 3, and the row's quantity becomes
                // "3".
                count = count + 1;
                String str_count = String.valueOf(count);
                tv_quantity.setText(str_count);
                quantity = str_count;

                String updateSQL = "UPDATE cart \n" +
                        "SET product_id = ?, \n" +
                        "product_name = ?, \n" +
                        "quantity = ?, \n" +
                        "service_id = ?, \n" +
                        "category_id = ?, \n" +
                        "product_price = ? \n" +
                        "WHERE id = ?;\n";

                mDatabase.execSQL(updateSQL, new String[]{product_id, product_name, quantity, service_id, category_id, product_price, ran});
            }
        });

        img_minus = (ImageView) findViewById(R.id.id_minus_popup);
        img_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard keeps count at 1 or more; at 1 a tap still rewrites the row with
                // quantity 1.
                if (count >= 2) {
                    count = count - 1;
                }

                String str_count = String.valueOf(count);
                tv_quantity.setText(str_count);
                quantity = str_count;


                String updateSQL = "UPDATE cart \n" +
                        "SET product_id = ?, \n" +
                        "product_name = ?, \n" +
                        "quantity = ?, \n" +
                        "service_id = ?, \n" +
                        "category_id = ?, \n" +
                        "product_price = ? \n" +
                        "WHERE id = ?;\n";

                mDatabase.execSQL(updateSQL, new String[]{product_id, product_name, quantity, service_id, category_id, product_price, ran});
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Finishing on pause closes the popup whenever another screen covers it, so it is not shown
     * again on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    @Override
    protected void onDestroy() {
        mDatabase.close();
        super.onDestroy();
    }
}
