/*
 * Shows a grid of garments for one service and category, and lets the user order a chosen garment
 * through a pop-up dialog with a quantity and optional high, medium and low starch counts. Binding
 * a row attaches a click handler that opens the dialog through addquantity(). The dialog's
 * listeners share the adapter's count and price fields and recompute the running total after each
 * change. The add-to-cart button builds user, garment and starch JSON arrays into fields, then
 * sendData() POSTs them through the app's Volley queue. Both addquantity() and sendData() need the
 * context to be a NavigationActivity, which owns the progress dialog and snackbar.
 */
package com.smart.wash.adaptors;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.smart.wash.AppController;
import com.smart.wash.CustomJsonObjectRequest;
import com.smart.wash.R;
import com.smart.wash.activities.NavigationActivity;
import com.smart.wash.model.Garments;
import com.smart.wash.model.services;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one dialog's worth of order state in instance fields, so only one add-item dialog at a
 * time has consistent counts.
 */
public class GarnmentAdaptor extends RecyclerView.Adapter<GarnmentAdaptor.GarnmentViewHolder> {

    /**
     * The three starch prices start at 0 and are set only when the matching checkbox is checked,
     * so an unchecked starch level adds nothing to the total. itemQuantityXprice holds the last
     * computed total.
     */
    private int high_strach_price = 0, medium_strach_price = 0, low_strach_price = 0, count = 0,itemQuantityXprice;
    private Context mCtx;

    private ArrayList<Garments> garnmentList;
    private ArrayList<services> servicesList;
    private AlertDialog.Builder alertDialogBuilder;
    private AlertDialog dialog;
    String TAG = "GarnmentAdaptor";
    /**
     * Shared by all the dialog listeners. They are reset to 0 on cancel and after a placed order,
     * but not when a new dialog opens by another route.
     */
    private int itemCount = 0, high_strachitemCount = 0, medium_strachitemCount = 0, low_strachitemCount = 0;
    /**
     * Given once at construction and copied into every garment entry that addquantity() sends.
     */
    private String garment_cat_id, garment_service_id;
    // order payload sent by sendData()
    private JSONArray  array_Userdetails, array_garments, array_starch;
    /**
     * Name of the preferences file that the add-to-cart handler reads the user's id, name and
     * address from.
     */
    private static final String SHARED_PREF_NAME = "smartwash";
    /**
     * Only its name is used, in the dialog title.
     */
    services serv;


    /**
     * The service and category ids apply to every garment in the list, because this adapter shows
     * one service and category at a time.
     */
    public GarnmentAdaptor(Context mCtx, ArrayList<Garments> garnmentList, services serv, String garment_service_id, String garment_cat_id) {
        this.mCtx = mCtx;
        this.garnmentList = garnmentList;
        this.servicesList = servicesList;
        this.garment_cat_id = garment_cat_id;
        this.garment_service_id = garment_service_id;
        this.serv = serv;

    }




    @Override
    public GarnmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row layout is inflated without a parent and wrapped in a new holder. The per-row
        // data is filled in later by onBindViewHolder.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_garnments, null);
        return new GarnmentViewHolder(view);

    }

    @Override
    public void onBindViewHolder(GarnmentViewHolder holder, final int position) {

        Garments gar = garnmentList.get(position);
        // For example, a garment named "Shirt" priced "20" shows as "Shirt", then "₹ 20 /-" on the
        // next line.
        holder.tv_name.setText(gar.getName() + "\n" + "₹ " + gar.getPrice() + " /-");

        // The image string goes to Picasso as is, and the placeholder stays in place until the
        // image loads.
        String url = gar.getImage();

        //            load the garment image with Picasso.
        Picasso.with(mCtx).load(url).placeholder(R.drawable.usericon).into(holder.imageView);

        // The position is stored on the add view so that the click handler can look the garment up
        // again when it is tapped.
        holder.linear_add.setTag(position);
        holder.linear_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tag set at bind time is read back, so the garment used is the one at the
                // position where this row was last bound.
                int tag = (int) (view.getTag());
                Garments gar = garnmentList.get(tag);
                addquantity(gar);


            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per garment. An empty list shows no rows.
        return garnmentList.size();
    }


    /**
     * Caches the row's views so that binding does not search the layout each time.
     */
    class GarnmentViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        LinearLayout linear_add;
        ImageView imageView;
        RelativeLayout linearlayout;

        public GarnmentViewHolder(View itemView) {


            super(itemView);
            tv_name = itemView.findViewById(R.id.garnment_name);
            imageView = itemView.findViewById(R.id.garnment_img);
            linear_add = itemView.findViewById(R.id.linear_add);
            linearlayout = itemView.findViewById(R.id.relativelayout);

        }
    }


    /**
     * Builds and shows the order dialog for one garment, and wires every control to the shared
     * count fields. Each handler recomputes the total as base price times quantity plus each
     * starch price times its count. The add button packages the counts and calls sendData().
     */
    public void addquantity(final Garments gar) {

        // The starch prices and the base price must be integer strings. Integer.parseInt throws
        // NumberFormatException on anything else, including null, before the dialog is shown.
        final int high_starch_price = Integer.parseInt(gar.getHighStarch());
        final int medium_starch_price = Integer.parseInt(gar.getMediumStarch());
        final int low_starch_price = Integer.parseInt(gar.getLowStarch());
        final String product_id = gar.getId();
        final String product_name = gar.getName();
        final String product_price = gar.getPrice();
        final int sub_price = Integer.parseInt(product_price);
        // Copied into final locals so that the anonymous listeners below can capture them.
        final String service_id = garment_service_id;
        final String category_id = garment_cat_id;


//setting the layout
        alertDialogBuilder = new AlertDialog.Builder(mCtx);
        LayoutInflater  inflater  = (LayoutInflater) mCtx.getSystemService(mCtx.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.add_items_pop_up,null);
        alertDialogBuilder.setView(view);
        dialog = alertDialogBuilder.create();
        // show() is called before the findViewById calls below because the dialog's view hierarchy
        // is set up when it is shown, so earlier lookups would find nothing.
        dialog.show();

        final TextView txt_item_info = dialog.findViewById(R.id.txt_item_info);
        ImageView item_qty_minus = dialog.findViewById(R.id.id_minus_popup);
        ImageView item_qty_plus = dialog.findViewById(R.id.id_plus_popup);
        final TextView txt_qty_count = dialog.findViewById(R.id.id_quantity_popup_tv);
        final TextView txt_total_amount = dialog.findViewById(R.id.txt_total_amount);


        // For example, a garment "Shirt" under a service "Wash" at price "20" gives "Shirt @ Wash
        // @ 20 ₹".
        String dialogTitle = product_name+" @ "+serv.getName()+" @ "+product_price+" ₹";
        txt_item_info.setText(dialogTitle);

        // The total always starts at 0 on screen, whatever the shared counts hold.
        txt_total_amount.setText("TOTAL = 0 ₹");

        // A cancel clears the four counts but leaves the starch price fields and the total field
        // as they were.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                itemCount = 0;
                high_strachitemCount = 0;
                medium_strachitemCount = 0;
                low_strachitemCount = 0;
                Log.d(TAG, "onCancel: AlertDialog");
            }
        });


        item_qty_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                        // The minus button only lowers the quantity from 2 or more, so it never
                        // takes it below 1. A quantity still at 0 stays at 0. It is refused while
                        // the starch counts together already equal the quantity.
                        int totalStarchcount  = high_strachitemCount+medium_strachitemCount+low_strachitemCount;
                        if (itemCount >= 2 && totalStarchcount < itemCount){
                            itemCount--;
                        } else if (itemCount >= 2) {
                            set_snack_bar("Starch count should not greater than Item count");
                        }
                        // Worked total: base 20, quantity 3, high starch price 5 with 2 high
                        // items, and no other starch gives 20*3 + 5*2 = 70.
                        itemQuantityXprice = (sub_price * itemCount) + (high_strach_price * high_strachitemCount) + (medium_strach_price * medium_strachitemCount)  + (low_strach_price * low_strachitemCount);
                        txt_total_amount.setText("TOTAL = "+itemQuantityXprice+" ₹");

                        Log.d(TAG,"Item_Minus:  Quantity: "+itemCount+" ItemPrice: "+ (sub_price * itemCount) +" GrandTotal: "+ itemQuantityXprice);

                txt_qty_count.setText(String.valueOf(itemCount));
            }
        });

        item_qty_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                        // The plus button has no upper bound. The starch counts are then allowed
                        // to grow up to the new quantity.
                        itemCount ++;
                        itemQuantityXprice = (sub_price * itemCount) + (high_strach_price * high_strachitemCount) + (medium_strach_price * medium_strachitemCount)  + (low_strach_price * low_strachitemCount);
                        txt_total_amount.setText("TOTAL = "+itemQuantityXprice+" ₹");
                        txt_qty_count.setText(String.valueOf(itemCount));
                        Log.d(TAG,"Item_Plus:  Quantity: "+itemCount+" ItemPrice: "+ (sub_price * itemCount) +" GrandTotal: "+ itemQuantityXprice);

            }
        });

        final LinearLayout linearHighStrach = dialog.findViewById(R.id.id_high_strach_linear);
        final LinearLayout linearMediumStrach = dialog.findViewById(R.id.id_medium_starch_linear);
        final LinearLayout linearLowStrach = dialog.findViewById(R.id.id_low_starch_linear);

        final ImageView high_strach_qty_minus = dialog.findViewById(R.id.id_high_minus_popup);
        final ImageView high_strach_qty_plus = dialog.findViewById(R.id.id_high_plus_popup);
        final TextView high_txt_strach_qty_count = dialog.findViewById(R.id.id_high_quantity_popup_tv);

        final ImageView medium_strach_qty_minus = dialog.findViewById(R.id.id_medium_minus_popup);
        final ImageView medium_strach_qty_plus = dialog.findViewById(R.id.id_medium_plus_popup);
        final TextView medium_txt_strach_qty_count = dialog.findViewById(R.id.id_medium_quantity_popup_tv);

        final ImageView low_strach_qty_minus = dialog.findViewById(R.id.id_low_minus_popup);
        final ImageView low_strach_qty_plus = dialog.findViewById(R.id.id_low_plus_popup);
        final TextView low_txt_strach_qty_count = dialog.findViewById(R.id.id_low_quantity_popup_tv);


        final CheckBox rb_high = dialog.findViewById(R.id.rb_high);
        final CheckBox rb_medium = dialog.findViewById(R.id.rb_medium);
        final CheckBox rb_low = dialog.findViewById(R.id.rb_low);

        String high_starch_title = "High Starch @ "+high_starch_price;
        String medium_starch_title = "Medium Starch @ "+ medium_starch_price;
        String low_title = "Low Starch @ "+low_starch_price;

        rb_high.setText(high_starch_title);
        rb_medium.setText(medium_starch_title);
        rb_low.setText(low_title);


        // Checking a starch box shows its row, sets that level's price field and restarts its
        // count at 0. Because the count is 0, the recomputed total gains nothing from this level
        // yet.
        rb_high.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ch_high) {

                if (ch_high) {
                    // show the high starch row when checked
                    linearHighStrach.setVisibility(View.VISIBLE);

                    high_strach_price = high_starch_price;

                    high_strachitemCount = 0;
                    high_txt_strach_qty_count.setText( high_strachitemCount+"");

                        itemQuantityXprice = (sub_price * itemCount) + (high_strach_price * high_strachitemCount) + (medium_strach_price * medium_strachitemCount)  + (low_strach_price * low_strachitemCount);
                        Log.d(TAG,"HighChecked:  Quantity: "+high_strachitemCount+" HighstarchPrice: "+ high_strach_price +" GrandTotal: "+ itemQuantityXprice);

                } else {

                    // Unchecking hides the row and drops that level's count to 0, so its share
                    // leaves the displayed total. The price field keeps its value.
                    linearHighStrach.setVisibility(View.GONE);

                    high_strachitemCount = 0;
                        itemQuantityXprice = (sub_price * itemCount) + (high_strach_price * high_strachitemCount) + (medium_strach_price * medium_strachitemCount)  + (low_strach_price * low_strachitemCount);
                        txt_total_amount.setText("TOTAL = "+itemQuantityXprice+" ₹");
                        Log.d(TAG,"HighUnchecked:  Quantity: "+high_strachitemCount+" HighstarchPrice: "+ high_strach_price +" GrandTotal: "+ itemQuantityXprice);
                }

            }
        });

        rb_medium.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ch_medium) {

                if (ch_medium) {
                    // show the medium starch row when checked
                    linearMediumStrach.setVisibility(View.VISIBLE);

                    // The price field is set only on check, so the total's medium term stays 0
                    // until this box has been checked at least once.
                    medium_strach_price = medium_starch_price;
                    medium_strachitemCount = 0;
                    medium_txt_strach_qty_count.setText( medium_strachitemCount+"");
                        itemQuantityXprice = (sub_price * itemCount) + (high_strach_price * high_strachitemCount) + (medium_strach_price * medium_strachitemCount)  + (low_strach_price * low_strachitemCount);
                        Log.d(TAG,"Mediumchecked:  Quantity: "+medium_strachitemCount+" MediumstarchPrice: "+ medium_strach_price +" GrandTotal: "+ itemQuantityXprice);


                } else {
                    // hide the medium starch row when unchecked
                    linearMediumStrach.setVisibility(View.GONE);

                    medium_strachitemCount = 0;

                        itemQuantityXprice = (sub_price * itemCount) + (high_strach_price * high_strachitemCount) + (medium_strach_price * medium_strachitemCount)  + (low_strach_price * low_strachitemCount);
                        txt_total_amount.setText("TOTAL = "+itemQuantityXprice+" ₹");
                        Log.d(TAG,"MediumUnchecked:  Quantity: "+medium_strachitemCount+" MediumstarchPrice: "+ medium_strach_price +" GrandTotal: "+ itemQuantityXprice);


                }

            }
        });

        rb_low.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ch_low) {

                if (ch_low) {
                    // show the low starch row when checked
                    linearLowStrach.setVisibility(View.VISIBLE);

                    // The same check-to-enable rule applies as for high and medium: the low price
                    // enters the total only after this assignment.
                    low_strach_price = low_starch_price;
                    low_strachitemCount =0;
                    low_txt_strach_qty_count.setText( low_strachitemCount+"");

                        itemQuantityXprice = (sub_price * itemCount) + (high_strach_price * high_strachitemCount) + (medium_strach_price * medium_strachitemCount)  + (low_strach_price * low_strachitemCount);

                        Log.d(TAG,"LowUnchecked:  Quantity: "+low_strachitemCount+" LowstarchPrice: "+ low_strach_price +" GrandTotal: "+ itemQuantityXprice);

                } else {
                    // hide the low starch row when unchecked
                    linearLowStrach.setVisibility(View.GONE);
                    low_strachitemCount =0;
                    Log.d("mainprice_minus","price: "+sub_price+" count "+itemCount);

                        itemQuantityXprice = (sub_price * itemCount) + (high_strach_price * high_strachitemCount) + (medium_strach_price * medium_strachitemCount)  + (low_strach_price * low_strachitemCount);
                        Log.d("Unchecked","mainamount: "+itemQuantityXprice);
                        txt_total_amount.setText("TOTAL = "+itemQuantityXprice+" ₹");
                        Log.d(TAG,"LowUnchecked:  Quantity: "+low_strachitemCount+" LowstarchPrice: "+ low_strach_price +" GrandTotal: "+ itemQuantityXprice);

                }

            }
        });


        // Pressing minus at a count of 0 unchecks the box. That fires the checkbox listener's
        // unchecked branch, which hides the row again, zeroes the count and refreshes the
        // displayed total.
        high_strach_qty_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (high_strachitemCount <= 0) {
                    linearHighStrach.setVisibility(View.GONE);
                    rb_high.setChecked(false);
                }else {

                    // Always true inside this branch, because the count is already known to be
                    // above 0. The count therefore drops by exactly one.
                    if (high_strachitemCount >=1){
                        high_strachitemCount--;
                    }


                        itemQuantityXprice = (sub_price * itemCount) + (high_strach_price * high_strachitemCount) + (medium_strach_price * medium_strachitemCount)  + (low_strach_price * low_strachitemCount);
                        txt_total_amount.setText("TOTAL = "+itemQuantityXprice+" ₹");
                    String str_count = String.valueOf(high_strachitemCount);
                    high_txt_strach_qty_count.setText(str_count);
                        Log.d(TAG,"HighStarch_Minus:  Quantity: "+high_strachitemCount+" High_Starch_Price: "+ high_strach_price*high_strachitemCount +" GrandTotal: "+ itemQuantityXprice);

                }



            }
        });

        high_strach_qty_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The starch counts together may not exceed the quantity. For example, with
                // quantity 2, high 1 and low 1, the sum is 2, so this press is refused and a
                // snackbar is shown.
                int totalStarchcount  = high_strachitemCount+medium_strachitemCount+low_strachitemCount;
                if (totalStarchcount < itemCount){

                    high_strachitemCount++;


                        itemQuantityXprice = (sub_price * itemCount) + (high_strach_price * high_strachitemCount) + (medium_strach_price * medium_strachitemCount)  + (low_strach_price * low_strachitemCount);
                        txt_total_amount.setText("TOTAL = "+itemQuantityXprice+" ₹");
                    String str_count = String.valueOf(high_strachitemCount);
                    high_txt_strach_qty_count.setText(str_count);
                        Log.d(TAG,"HighStarch_Plus:  Quantity: "+high_strachitemCount+" High_Starch_Price: "+ high_strach_price*high_strachitemCount +" GrandTotal: "+ itemQuantityXprice);
                }else {
                    set_snack_bar("Starch count should not greater than Item count");
                }

            }
        });

        medium_strach_qty_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (medium_strachitemCount <= 0) {
                    linearMediumStrach.setVisibility(View.GONE);
                    rb_medium.setChecked(false);
                }else {

                    if (medium_strachitemCount >=1){
                        medium_strachitemCount--;
                    }


                        itemQuantityXprice = (sub_price * itemCount) + (high_strach_price * high_strachitemCount) + (medium_strach_price * medium_strachitemCount)  + (low_strach_price * low_strachitemCount);
                        txt_total_amount.setText("TOTAL = "+itemQuantityXprice+" ₹");
                    String str_count = String.valueOf(medium_strachitemCount);
                    medium_txt_strach_qty_count.setText(str_count);
                        Log.d(TAG,"MediumStarch_Minus:  Quantity: "+medium_strachitemCount+" Medium_Starch_Price: "+ medium_strach_price*medium_strachitemCount +" GrandTotal: "+ itemQuantityXprice);

                }

            }
        });

        medium_strach_qty_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int totalStarchcount  = high_strachitemCount+medium_strachitemCount+low_strachitemCount;
                // Same cap as the high starch plus button: the sum of all three starch counts must
                // stay below the quantity before this count can grow.
                if (totalStarchcount < itemCount) {
                    medium_strachitemCount++;


                        itemQuantityXprice = (sub_price * itemCount) + (high_strach_price * high_strachitemCount) + (medium_strach_price * medium_strachitemCount) + (low_strach_price * low_strachitemCount);
                        txt_total_amount.setText("TOTAL = " + itemQuantityXprice + " ₹");
                        String str_count = String.valueOf(medium_strachitemCount);
                        medium_txt_strach_qty_count.setText(str_count);
                        Log.d(TAG, "MediumStarch_Plus:  Quantity: " + medium_strachitemCount + " Medium_Starch_Price: " + medium_strach_price * medium_strachitemCount + " GrandTotal: " + itemQuantityXprice);
                    }else {
                        set_snack_bar("Starch count should not greater than Item count");
                    }

            }
        });

        low_strach_qty_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (low_strachitemCount <= 0) {
                    linearLowStrach.setVisibility(View.GONE);
                    rb_low.setChecked(false);
                }else {

                    if (low_strachitemCount >=1){
                        low_strachitemCount--;
                    }


                        itemQuantityXprice = (sub_price * itemCount) + (high_strach_price * high_strachitemCount) + (medium_strach_price * medium_strachitemCount)  + (low_strach_price * low_strachitemCount);
                        txt_total_amount.setText("TOTAL = "+itemQuantityXprice+" ₹");
                    String str_count = String.valueOf(low_strachitemCount);
                    low_txt_strach_qty_count.setText(str_count);
                        Log.d(TAG,"LowStarch_Minus:  Quantity: "+low_strachitemCount+" Low_Starch_Price: "+ low_strach_price*low_strachitemCount +" GrandTotal: "+ itemQuantityXprice);

                }




            }
        });

        low_strach_qty_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int totalStarchcount  = high_strachitemCount+medium_strachitemCount+low_strachitemCount;
                // Same cap as the other starch plus buttons, checked against the current sum
                // before incrementing.
                if (totalStarchcount < itemCount) {
                    low_strachitemCount++;

                        itemQuantityXprice = (sub_price * itemCount) + (high_strach_price * high_strachitemCount) + (medium_strach_price * medium_strachitemCount)  + (low_strach_price * low_strachitemCount);
                        txt_total_amount.setText("TOTAL = "+itemQuantityXprice+" ₹");
                    String str_count = String.valueOf(low_strachitemCount);
                    low_txt_strach_qty_count.setText(str_count);
                        Log.d(TAG,"LowStarch_Plus:  Quantity: "+low_strachitemCount+" Low_Starch_Price: "+ low_strach_price*low_strachitemCount +" GrandTotal: "+ itemQuantityXprice);
                }else {
                    set_snack_bar("Starch count should not greater than Item count");
                }

            }
        });

        // Nothing in the add handler checks that the quantity is above 0. Whatever the counts hold
        // at the press is sent.
        Button btn_AddItemToCart = dialog.findViewById(R.id.btn_addtocart);

        btn_AddItemToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the stored user details. Missing name or address keys give null, and a
                // missing id gives 0, which is sent as the string "0".
                SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
                String name = sharedPreferences.getString("keyusername", null);
                String id = String.valueOf(sharedPreferences.getInt("keyid",0));
                String address = sharedPreferences.getString("keyaddress",null);

                // Fresh arrays are created on each press and kept in fields, because sendData()
                // reads them from there instead of taking parameters.
                array_Userdetails = new JSONArray();
                array_garments = new JSONArray();
                array_starch = new JSONArray();


                JSONObject object_userdetails = new JSONObject();
                JSONObject object_garmentsdetails = new JSONObject();
                JSONObject object_highstarchdetails = new JSONObject();
                JSONObject object_mediumstarchdetails = new JSONObject();
                JSONObject object_lowstarchdetails = new JSONObject();

                try {

                    object_userdetails.put("user_id",id);
                    object_userdetails.put("address",address);
                    object_userdetails.put("user_name",name);
                    array_Userdetails.put(object_userdetails);


                    object_garmentsdetails.put("product_id",product_id);
                    object_garmentsdetails.put("product_name",product_name);
                    // Counts and prices are sent as strings, not JSON numbers, for example "3"
                    // rather than 3.
                    object_garmentsdetails.put("quantity",String.valueOf(itemCount));
                    object_garmentsdetails.put("service_id",service_id);
                    object_garmentsdetails.put("category_id",category_id);
                    object_garmentsdetails.put("product_price",product_price);
                    array_garments.put(object_garmentsdetails);

                    // All three starch entries are always added, even with a count of 0. The price
                    // sent is this garment's parsed starch price, not the shared price field.
                    object_highstarchdetails.put("type","High");
                    object_highstarchdetails.put("qty",String.valueOf(high_strachitemCount));
                    object_highstarchdetails.put("price",String.valueOf(high_starch_price));

                    object_mediumstarchdetails.put("type","Medium");
                    object_mediumstarchdetails.put("qty",String.valueOf(medium_strachitemCount));
                    object_mediumstarchdetails.put("price",String.valueOf(medium_starch_price));

                    object_lowstarchdetails.put("type","Low");
                    object_lowstarchdetails.put("qty",String.valueOf(low_strachitemCount));
                    object_lowstarchdetails.put("price",String.valueOf(low_starch_price));

                    array_starch.put(object_highstarchdetails);
                    array_starch.put(object_mediumstarchdetails);
                    array_starch.put(object_lowstarchdetails);

                    // Runs only when every put succeeded. A JSONException skips the request and
                    // only prints the stack trace.
                    sendData();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * POSTs the arrays last built by the add handler as three form parameters. The arrays must be
     * set before this is called, or toString() on a null field throws. The progress dialog is
     * shown first and hidden in both the success and error callbacks.
     */
    public void sendData() {

        ((NavigationActivity) mCtx).showProgressDialog();

        String url = "https://laundry-api.example/smart/api/apk.php?rquest=new_order";

        // Each array is sent as its JSON text under its own key. For example, starch is sent as a
        // three-element array of type, qty and price objects.
        Map<String, String> params = new HashMap<>();
        params.put("garnments", array_garments.toString());
        params.put("User_details", array_Userdetails.toString());
        params.put("starch", array_starch.toString());

        Log.d("URL", url);
        Log.d("Request", params.toString());


        // The listeners run on the main thread, so they can touch the dialog and views directly.
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        ((NavigationActivity) mCtx).hideProgressDialog();

                        Log.d(VolleyLog.TAG, response.toString());

                        try {

                            //   HANDLING THE RESPONSE
                            String result = response.getString("status");
                            // Success is decided only by the "status" text matching "Order Placed"
                            // in any case. Any other status leaves the dialog open and the counts
                            // untouched, and a missing "status" key lands in the JSONException
                            // catch.
                            if (result.equalsIgnoreCase("Order Placed")) {
                                // The dialog is dismissed and the counts are cleared only here, so
                                // a later dialog starts from zero unless a cancel already did
                                // that.
                                dialog.dismiss();

                                itemCount = 0;
                                high_strachitemCount = 0;
                                medium_strachitemCount = 0;
                                low_strachitemCount = 0;
                                ((NavigationActivity) mCtx).set_snack_bar("Item added to cart successfully");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ((NavigationActivity) mCtx).hideProgressDialog();


                // Only these error types get a toast. Any other VolleyError only hides the
                // progress dialog.
                if (error instanceof TimeoutError) {
                    Toast.makeText(mCtx, "Request Time out error. Your internet connection is too slow to work", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(mCtx, "Connection Server error", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError || error instanceof NoConnectionError) {
                    Toast.makeText(mCtx, "Network connection error! Check your internet Setting", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(mCtx, "Parsing error", Toast.LENGTH_LONG).show();
                }
            }

        });

        // Access the RequestQueue through your singleton class.

        request.setShouldCache(false);
        // Caching is turned off above, and the policy is given an initial timeout of 0 together
        // with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is queued on the app-wide Volley queue held by AppController.
        AppController.getInstance().addToRequestQueue(request);

    }

    /**
     * Shows a short snackbar over the currently open order dialog's content view, so it must only
     * be called while the dialog field refers to a dialog that has been shown.
     */
    public void set_snack_bar(String message) {
        Snackbar snackbar = Snackbar
                .make(dialog.findViewById(android.R.id.content),message, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }
}
