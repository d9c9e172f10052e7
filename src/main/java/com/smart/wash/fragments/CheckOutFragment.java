/*
 * Shows the user's laundry cart as a checkout screen and collects a pickup area, date and time
 * before opening the payment screen. onCreateView wires the spinners and buttons, then starts
 * three independent requests: the area list, the four schedule dates and the cart itself; picking
 * a date starts a fourth request for that date's times. The cart reply fills the item rows and the
 * price labels and sets the proceed flag that gates the next button, while the plus and minus
 * buttons on each row post the new quantity and redraw everything from the server's answer. The
 * selection strings, the parallel area lists and the totals taken from the price block are fields
 * shared by these callbacks, and the next button passes them on as intent extras.
 */
package com.smart.wash.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookSdk;
import com.smart.wash.AppController;
import com.smart.wash.CustomJsonArrayRequest;
import com.smart.wash.CustomJsonObjectRequest;
import com.smart.wash.R;
import com.smart.wash.activities.NavigationActivity;
import com.smart.wash.activities.PaymentActivity;
import com.smart.wash.model.Garments;
import com.smart.wash.singleton.VolleySingleton;
import com.smart.wash.utilities.CropCircleTransformation;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOutFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments bundle in onCreate when one is present; both stay null otherwise.
     */
    private String mParam1;
    private String mParam2;
    Spinner spn_date, spn_time, spn_area;
    View rootView;
    /**
     * Becomes true only when a cart fetch returns status "Valid", and false when a fetch or an
     * update returns any other status; the next button checks it before looking at the spinners.
     */
    boolean proceed = false;
    /**
     * Parallel to locationName: index i of one belongs to index i of the other, and index 0 of
     * both is the placeholder. The area spinner is built from locationName, so its position
     * indexes straight into this list. For example, a reply of one area with id "7" and name
     * "North" gives names ["Select Area","North"] and ids ["Select Area","7"], and picking
     * position 1 yields location_id "7".
     */
    ArrayList<String> locationId = new ArrayList<>();
    ArrayList<String> locationName = new ArrayList<>();
    /**
     * Looked up again on every redraw rather than once in onCreateView.
     */
    LinearLayout garmentsrootlinearlayout;
    private TextView txt_totalItemCount, txt_SubTotal, txt_deliveryprice, txt_totalamount,
            txt_clearcart, txt_norec;
    private ProgressBar progressBar_garments;
    /**
     * Formats line totals with at most two decimals and no trailing zeros, so 37.5 prints as
     * "37.5" and 40.0 prints as "40".
     */
    DecimalFormat df = new DecimalFormat("#.##");
    /**
     * Both totals are kept as the server's own strings, unparsed, and are empty until a cart reply
     * has been read; the next button sends them to the payment screen unchanged.
     */
    String gd_total = "";
    String gd_quantity = "";
    /**
     * Filled in onCreateView from the stored integer id and sent with every cart request and the
     * area request.
     */
    String userid = "";
    // Each starts as its spinner's placeholder, so a list that never loads still counts as no
    // choice.
    String spn_date_str = "Select Date";
    String spn_time_str = "Select Time";
    String spn_location_str = "Select Area";
    /**
     * Holds the chosen area's id rather than its name. It shares the placeholder text because
     * locationId also starts with it, so reselecting position 0 puts the placeholder back here.
     */
    String location_id = "Select Area";
    /**
     * Root layout that the validation Snackbars are anchored to.
     */
    private RelativeLayout relative;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CheckOutFragment.
     */
    public static CheckOutFragment newInstance(String param1, String param2) {
        CheckOutFragment fragment = new CheckOutFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Log tag for the cart requests and for all responses; getDates and getTimes log their
     * outgoing URL and parameters under Volley's own tag instead.
     */
    String TAG = "CHECKOUT";

    public CheckOutFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_check_out, container,
                false);

        // getInt falls back to 0 when no "keyid" is stored, so a user who never signed in is sent
        // to the server as "0".
        userid = String.valueOf(getActivity().getSharedPreferences("smartwash",
                Context.MODE_PRIVATE).getInt("keyid", 0));
        Button btn_next = (Button) rootView.findViewById(R.id.btn_procc);
        progressBar_garments = (ProgressBar) rootView.findViewById(R.id.progressBar_garment);
        txt_norec = (TextView) rootView.findViewById(R.id.txt_norec);
        txt_totalItemCount = (TextView) rootView.findViewById(R.id.txt_totalItemCount);
        txt_SubTotal = (TextView) rootView.findViewById(R.id.txt_SubTotal);
        txt_deliveryprice = (TextView) rootView.findViewById(R.id.txt_deliveryprice);
        txt_totalamount = (TextView) rootView.findViewById(R.id.txt_totalamount);
        txt_clearcart = (TextView) rootView.findViewById(R.id.txt_clearcart);
        relative=(RelativeLayout)rootView.findViewById(R.id.relative);
        spn_date = (Spinner) rootView.findViewById(R.id.spn_date);
        spn_time = (Spinner) rootView.findViewById(R.id.spn_time);
        spn_area = (Spinner) rootView.findViewById(R.id.spn_area);



        // Every selection, the placeholder at position 0 included, records the text and asks for
        // that date's times, so the placeholder text itself is also sent as a schedule date.
        spn_date.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spn_date_str = parent.getSelectedItem().toString();
                getTimes(spn_date_str);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spn_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the displayed text; the next button compares it with the placeholder to
                // decide whether a time was chosen.
                spn_time_str = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spn_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The name is kept for the placeholder check, and the id is looked up by the same
                // position because both lists line up with the adapter's entries.
                spn_location_str = parent.getSelectedItem().toString();
                // Before the area list has loaded, locationId is empty and get(position) would
                // throw, so the id is left as it was.
                if (!(locationId.size()<= 0)){
                    location_id=locationId.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Both requests run concurrently and their replies can arrive in either order; each fills
        // only its own spinner.
        locationdata();
        getDates();

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or unloaded cart is reported through the host activity no matter what
                // the spinners show.
                if (proceed) {
                    // These placeholder strings must match exactly the first entries added when
                    // each spinner list is built and the fields' initial values; renaming one on
                    // either side lets the placeholder pass as a real choice.
                    if (spn_location_str.equals("Select Area")) {
                        Snackbar snackbar = Snackbar.make(relative, "Please select Area", Snackbar.LENGTH_LONG);
                        snackbar.show();
                    } else if(spn_date_str.equals("Select Date")) {
                        Snackbar snackbar = Snackbar.make(relative, "Please select Date", Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                    else if(spn_time_str.equals("Select Time")) {
                        Snackbar snackbar = Snackbar.make(relative, "Please select Time", Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                  else {
                        // The intent carries the totals and the chosen date and time; the area is
                        // sent as its id under the key "spn_type_str".
                        Intent i = new Intent(getActivity(), PaymentActivity.class);
                        getActivity().overridePendingTransition(R.anim.animation_enter,
                                R.anim.animation_leave);
                        i.putExtra("gd_total", gd_total);
                        i.putExtra("gd_quantity", gd_quantity);
                        i.putExtra("spn_date_str", spn_date_str);
                        i.putExtra("spn_time_str", spn_time_str);
                        i.putExtra("spn_type_str",location_id);
                        startActivity(i);
                    }
                } else {
                    ((NavigationActivity) getActivity()).set_snack_bar("Cart Cannot be Empty");
                }
            }
        });

        txt_clearcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "Yes" clears the cart; "No" just closes the dialog and leaves the cart
                // untouched.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Are You Sure ?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                clearCart();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        // Started last, after every view it updates has been looked up above.
        fetchCart();

        return rootView;
    }

    /**
     * Posts the user id to the cart endpoint. A "Valid" reply carries the items in "garnments" and
     * the price block as the first element of "responce"; any other status is treated as an empty
     * cart. The parsed items are redrawn by garmentsLayoutInfilate, and the price block feeds both
     * the labels and the extras later sent to the payment screen.
     */
    private void fetchCart() {

        progressBar_garments.setVisibility(View.VISIBLE);

        String url = "https://api.laundry-service.example/smart/api/apk.php?rquest=retrieve_cart";
        HashMap<String, String> params = new HashMap();
        params.put("userid", userid);

        Log.d(TAG, url);
        Log.d(TAG, params.toString());

        CustomJsonObjectRequest jsonObjReq = new CustomJsonObjectRequest(
                Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar_garments.setVisibility(View.GONE);
                        Log.d(TAG, response.toString());

                        ArrayList<Garments> cartItems = new ArrayList();
                        cartItems.clear();

                        try {

                            // Only the exact string "Valid" counts; a reply without "status"
                            // throws, which skips to the catch and then redraws whatever list has
                            // been built, here an empty one.
                            if (response.getString("status").equals("Valid")) {

                                JSONArray array = response.getJSONArray("garnments");
                                proceed = true;
                                // Every element must carry all eight keys read below. A missing
                                // key throws JSONException, skips the price block, and the items
                                // read before it are still drawn after the catch.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject garnmentObject = array.getJSONObject(i);
                                    Garments garments = new Garments();

                                    garments.setId(garnmentObject.getString("garment_id"));
                                    garments.setImage(garnmentObject.getString("Image"));
                                    garments.setName(garnmentObject.getString("name"));
                                    garments.setPrice(garnmentObject.getString("price"));
                                    garments.setQuantity(garnmentObject.getString("quantity"));
                                    garments.setServiceId(garnmentObject.getString("serviceId"));
                                    garments.setCategoryID(garnmentObject.getString("CategoryId"));
                                    garments.setServiceName(garnmentObject.getString("service_name"));
                                    cartItems.add(garments);

                                }
                                // price layout
                                JSONArray priceArray = response.getJSONArray("responce");
                                // Only the first element of the price array is read.
                                JSONObject priceObject = priceArray.getJSONObject(0);
                                gd_quantity = priceObject.getString("TotalQuantity");
                                gd_total = priceObject.getString("GrandTotal");
                                txt_SubTotal.setText("SUBTOTAL:  \u20B9 " + priceObject.getString("SubTotal"));
                                txt_deliveryprice.setText("DELIVERY  \u20B9 " + priceObject.getString("DeliveryCharge"));
                                txt_totalItemCount.setText("Total QTY: "+gd_quantity);
                                txt_totalamount.setText("TOTAL: \u20B9 "+gd_total);

                            } else {
                                proceed = false;
                                cartItems.clear();
                                garmentsLayoutInfilate(cartItems);
                                // Replaces any earlier message text and makes the empty-cart
                                // notice visible.
                                txt_norec.setText("Cart is empty");
                                txt_norec.setVisibility(View.VISIBLE);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Runs for both branches and after a JSON failure, so the list built so
                        // far is always passed on.
                        garmentsLayoutInfilate(cartItems);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar_garments.setVisibility(View.GONE);
                // The progress bar is hidden first; the toasts below need the activity, which is
                // null once the fragment is detached.
                if (!isAdded()) {
                    return;
                }
                // Only these four Volley error types produce a message; any other VolleyError is
                // dropped silently.
                if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(),
                            "Request Time out error. Your internet connection is too slow to work", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "Connection Server error", Toast.LENGTH_LONG).show();

                } else if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), "Network connection error! Check your internet Setting", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {

                    Toast.makeText(getActivity(), "Parsing error", Toast.LENGTH_LONG).show();
                }
            }
        });
        jsonObjReq.setShouldCache(false);
        // 20 * 10000 gives an initial timeout of 200,000 ms, that is 200 seconds, with zero
        // retries, so a slow cart request is never sent twice.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20 * 10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Redraws every cart row from the given list, only when the list has items and the fragment is
     * attached to an activity. Each row shows the item's name, unit price and service, its
     * quantity and line total and a circular image; its plus and minus buttons post the new
     * quantity through addItemsToCart, whose reply calls back into this method to rebuild all
     * rows.
     */
    private void garmentsLayoutInfilate(final ArrayList<Garments> cartItems) {

        // An empty list returns at once without touching the existing rows or the container.
        if (!cartItems.isEmpty() && getActivity() != null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            garmentsrootlinearlayout = (LinearLayout) rootView.findViewById(R.id.garments_rootlinear);

            // Clearing first makes each call replace the rows instead of appending a second copy
            // of the cart.
            garmentsrootlinearlayout.removeAllViews();

            if (inflater != null) {
                for (int i = 0; i < cartItems.size(); i++) {

                    final Garments cartItem = cartItems.get(i);
                    String product_price = cartItem.getPrice();
                    String product_qty = cartItem.getQuantity();
                    // The price may have decimals and the quantity must be a whole-number string;
                    // anything else throws NumberFormatException and stops the redraw at this row.
                    double price = Double.parseDouble(product_price);
                    int qty = Integer.parseInt(product_qty);
                    // The container is passed only so the row gets its layout parameters; the row
                    // is added explicitly at the end of the loop.
                    View view = inflater.inflate(R.layout.checkout_list_items, garmentsrootlinearlayout, false);

                    TextView tv_name = (TextView) view.findViewById(R.id.garnment_name);
                    ImageView imageView=(ImageView) view.findViewById(R.id.garnment_img);
                    RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.linear_add);
                    TextView onadd=(TextView) view.findViewById(R.id.onadd);
                    // Each row shows the plus and minus controls and hides the single add label.
                    onadd.setVisibility(View.GONE);
                    LinearLayout liner_plus_minus=(LinearLayout)view.findViewById(R.id.liner_plus_minus);
                    liner_plus_minus.setVisibility(View.VISIBLE);
                    final ImageView item_qty_minus = (ImageView) view.findViewById(R.id.id_minus);
                    final ImageView item_qty_plus = (ImageView)view.findViewById(R.id.id_plus);
                    final TextView txt_qty_count = (TextView)view.findViewById(R.id.id_quantity);
                    final TextView qty_price=(TextView)view.findViewById(R.id.garnment_qty_price);
                    txt_qty_count.setText(String.valueOf(qty));
                   qty_price.setText(String.valueOf(price));
                   // Line total is unit price times quantity: a price of "37.5" with quantity "2"
                   // gives 75.0, which df prints as "₹ 75".
                   double totalprice=price*qty;
                    qty_price.setText("\u20B9 "+df.format(totalprice));
                    // The unit price here is the server's raw string, not passed through df, so it
                    // can differ in format from the line total.
                    tv_name.setText(cartItem.getName() + "\n\u20B9 " + cartItem.getPrice() + " /-"+"\n@ "+cartItem.getServiceName());
                    String url=cartItem.getImage();
                    // Picasso shows the placeholder drawable while loading, scales the image to
                    // 256 by 256 and crops it to a circle.
                    Picasso.with(getActivity()).load(url).resize(256, 256).placeholder(R.drawable.placeholder).transform(new CropCircleTransformation()).into(imageView);


                    item_qty_plus.setTag(i);
                    item_qty_plus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The quantity is read back from the row's own TextView, so the
                            // displayed count is the value each tap starts from.
                            String text = txt_qty_count.getText().toString();
                            int text_quantity = Integer.parseInt(text)+1;
                            // The count changes on screen before the server answers; the reply
                            // then rebuilds every row from the server's data.
                            txt_qty_count.setText(String.valueOf(text_quantity));

                            // The update object has the same keys as the cart item, with the new
                            // count as a string: a row showing "2" sends quantity "3".
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("garment_id",cartItem.getId());
                                obj.put("name",cartItem.getName());
                                obj.put("price", cartItem.getPrice());
                                obj.put("quantity", txt_qty_count.getText().toString());
                                obj.put("serviceId",cartItem.getServiceId());
                                obj.put("CategoryId",cartItem.getCategoryID());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            addItemsToCart(obj);
                        }
                    });
                    item_qty_minus.setTag(i);
                    item_qty_minus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String text = txt_qty_count.getText().toString();
                            // Above 1 the count drops by one and is posted; at 1 the displayed
                            // count is left as it is and quantity "0" is posted instead, so a row
                            // showing "1" sends "0".
                            if(Integer.parseInt(text)> 1){
                                int text_quantity = Integer.parseInt(text)-1;
                                txt_qty_count.setText(String.valueOf(text_quantity));

                                JSONObject obj = new JSONObject();
                                try {
                                    obj.put("garment_id",cartItem.getId());
                                    obj.put("name",cartItem.getName());
                                    obj.put("price", cartItem.getPrice());
                                    obj.put("quantity",txt_qty_count.getText().toString());
                                    obj.put("serviceId",cartItem.getServiceId());
                                    obj.put("CategoryId",cartItem.getCategoryID());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                addItemsToCart(obj);
                            } else {

                                JSONObject obj = new JSONObject();
                                try {
                                    obj.put("garment_id",cartItem.getId());
                                    obj.put("name",cartItem.getName());
                                    obj.put("price", cartItem.getPrice());
                                    obj.put("quantity","0");
                                    obj.put("serviceId",cartItem.getServiceId());
                                    obj.put("CategoryId",cartItem.getCategoryID());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                addItemsToCart(obj);

                            }
                        }
                    });
                    // Inserting at index i keeps the rows in the server's order.
                    garmentsrootlinearlayout.addView(view, i);
                }
            }
        }
    }

    /**
     * Posts the user id and the whole item object, serialized to a string under "garnment", to the
     * update endpoint. A "Valid" reply has the same shape as the cart reply and redraws the rows
     * and totals. Any other status clears proceed, shows the empty-cart notice and replaces this
     * screen with HomeFragment.
     */
    private void addItemsToCart(JSONObject obj) {

        progressBar_garments.setVisibility(View.VISIBLE);

        String url = "https://api.laundry-service.example/smart/api/apk.php?rquest=update_cart";
        HashMap<String, String> params = new HashMap();
        params.put("userid", userid);
        params.put("garnment",obj.toString());

        Log.d(TAG, url);
        Log.d(TAG, params.toString());

        CustomJsonObjectRequest jsonObjReq = new CustomJsonObjectRequest(
                Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Checked before any view is touched, since the reply can arrive after the
                        // user has left the screen.
                        if (!isAdded()) {
                            return;
                        }
                        progressBar_garments.setVisibility(View.GONE);
                        Log.d(TAG, response.toString());

                        ArrayList<Garments> cartItems = new ArrayList();
                        cartItems.clear();

                        try {

                            // proceed is not changed here; it stays at whatever the last cart
                            // fetch set.
                            if (response.getString("status").equals("Valid")) {

                                JSONArray array = response.getJSONArray("garnments");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject garnmentObject = array.getJSONObject(i);
                                    Garments garments = new Garments();

                                    garments.setId(garnmentObject.getString("garment_id"));
                                    garments.setImage(garnmentObject.getString("Image"));
                                    garments.setName(garnmentObject.getString("name"));
                                    garments.setPrice(garnmentObject.getString("price"));
                                    garments.setQuantity(garnmentObject.getString("quantity"));
                                    garments.setServiceId(garnmentObject.getString("serviceId"));
                                    garments.setCategoryID(garnmentObject.getString("CategoryId"));
                                    garments.setServiceName(garnmentObject.getString("service_name"));

                                    cartItems.add(garments);

                                }
                                JSONArray priceArray = response.getJSONArray("responce");
                                JSONObject priceObject = priceArray.getJSONObject(0);
                                gd_quantity = priceObject.getString("TotalQuantity");
                                gd_total = priceObject.getString("GrandTotal");
                                txt_SubTotal.setText("SUBTOTAL:  \u20B9 " + priceObject.getString("SubTotal"));
                                txt_deliveryprice.setText("DELIVERY  \u20B9 " + priceObject.getString("DeliveryCharge"));
                                txt_totalItemCount.setText("Total QTY: "+gd_quantity);
                                txt_totalamount.setText("TOTAL: \u20B9 "+gd_total);

                            } else {
                                // getActivity() is safe to use here because of the isAdded check
                                // at the top of this callback.
                                proceed = false;
                                cartItems.clear();
                                txt_norec.setText("Cart is empty");
                                txt_norec.setVisibility(View.VISIBLE);
                                // commit() schedules the replacement rather than running it at
                                // once, so the code below still runs on this fragment.
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.content_frame, new HomeFragment()).commit();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // After the non-"Valid" branch the list is empty, so this call leaves the
                        // rows as they were.
                        garmentsLayoutInfilate(cartItems);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar_garments.setVisibility(View.GONE);
                if (!isAdded()) {
                    return;
                }
                if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(),
                            "Request Time out error. Your internet connection is too slow to work", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "Connection Server error", Toast.LENGTH_LONG).show();

                } else if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), "Network connection error! Check your internet Setting", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error", Toast.LENGTH_LONG).show();
                }
            }
        });
        jsonObjReq.setShouldCache(false);
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20 * 10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Posts the user id to the clear endpoint and moves to HomeFragment only on a "Valid" reply;
     * any other status just hides the progress bar and leaves the checkout screen showing the old
     * cart.
     */
    private void clearCart() {
        progressBar_garments.setVisibility(View.VISIBLE);

        String url = "https://api.laundry-service.example/smart/api/apk.php?rquest=clear_cart";
        HashMap<String, String> params = new HashMap();
        params.put("userid", userid);

        Log.d(TAG, url);
        Log.d(TAG, params.toString());

        CustomJsonObjectRequest jsonObjReq = new CustomJsonObjectRequest(
                Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (!isAdded()) {
                            return;
                        }
                        progressBar_garments.setVisibility(View.GONE);
                        Log.d(TAG, response.toString());

                        try {

                            if (response.getString("status").equals("Valid")) {
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.content_frame, new HomeFragment()).commit();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the other error handlers, this one returns before hiding the progress bar
                // when the fragment is detached.
                if (!isAdded()) {
                    return;
                }
                progressBar_garments.setVisibility(View.GONE);

                if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(),
                            "Request Time out error. Your internet connection is too slow to work", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "Connection Server error", Toast.LENGTH_LONG).show();

                } else if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), "Network connection error! Check your internet Setting", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error", Toast.LENGTH_LONG).show();
                }
            }
        });
        jsonObjReq.setShouldCache(false);
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20 * 10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Asks the server for the schedule dates and fills the date spinner with the placeholder
     * followed by date1 to date4. The adapter is set even when the status is not "Valid", leaving
     * only the placeholder to choose.
     */
    private void getDates() {
        String url = "https://api.laundry-service.example/smart/api/apk.php?rquest=schedule_dates";

        HashMap<String, String> params = new HashMap();
        params.put("", "");

        Log.d(VolleyLog.TAG, url);
        Log.d(VolleyLog.TAG, params.toString());

        CustomJsonObjectRequest jsonObjReq = new CustomJsonObjectRequest(
                Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (!isAdded()) {
                            return;
                        }

                        Log.d(TAG, response.toString());

                        ArrayList<String> datesList = new ArrayList<>();
                        datesList.clear();

                        // The placeholder goes first, so position 0 is always the "no choice"
                        // entry that the next button rejects.
                        datesList.add("Select Date");

                        try {

                            if (response.getString("status").equals("Valid")) {
                                datesList.add(response.getString("date1"));
                                datesList.add(response.getString("date2"));
                                // Exactly four dates are read; if any key is missing,
                                // JSONException skips setAdapter and the spinner keeps whatever
                                // list it had.
                                datesList.add(response.getString("date3"));
                                datesList.add(response.getString("date4"));
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                                    R.layout.spinner_text_item_checkout, datesList);
                            // The open dropdown uses a different row layout from the closed
                            // spinner.
                            adapter.setDropDownViewResource(R.layout.spinner_text_item);
                            spn_date.setAdapter(adapter);

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) {
                    return;
                }
                if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(),
                            "Request Time out error. Your internet connection is too slow to work", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "Connection Server error", Toast.LENGTH_LONG).show();

                } else if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), "Network connection error! Check your internet Setting", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error", Toast.LENGTH_LONG).show();
                }
            }
        });

        jsonObjReq.setShouldCache(false);
        // Initial timeout of 0 ms with one retry, unlike the 200-second, no-retry policy of the
        // cart requests.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }

    /**
     * Posts the chosen date and fills the time spinner from the reply, a top-level JSON array
     * whose objects each carry a "time" string. That is why it uses the array request type rather
     * than the object request used elsewhere.
     */
    private void getTimes(String selecteddate) {
        String url = "https://api.laundry-service.example/smart/api/apk.php?rquest=schedule_times";

        HashMap<String, String> params = new HashMap();
        params.put("schedule_date", selecteddate);

        Log.d(VolleyLog.TAG, url);
        Log.d(VolleyLog.TAG, params.toString());

        CustomJsonArrayRequest jsonObjReq = new CustomJsonArrayRequest(
                Request.Method.POST, url, params, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // A reply for a date that is no longer the chosen one would offer its times for
                // the new date, so it is dropped.
                if (!isAdded() || !selecteddate.equals(spn_date_str)) {
                    return;
                }
                Log.d(TAG, response.toString());

                try {
                    ArrayList<String> TimeList = new ArrayList<>();
                    TimeList.clear();
                    TimeList.add("Select Time");

                    // An empty array leaves only the placeholder, so no time of a previous date
                    // stays on offer.
                    if (response.length() > 0) {

                        for (int i = 0; i < response.length(); i++) {
                            JSONObject timeobject = response.getJSONObject(i);
                            // An element without "time" throws JSONException, which skips
                            // setAdapter and leaves the previous time list in place.
                            TimeList.add(timeobject.getString("time"));
                        }
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                            R.layout.spinner_text_item_checkout, TimeList);
                    adapter.setDropDownViewResource(R.layout.spinner_text_item);
                    // Setting a new adapter replaces the previous date's times in one step.
                    spn_time.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) {
                    return;
                }
                if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(),
                            "Request Time out error. Your internet connection is too slow to work", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "Connection Server error", Toast.LENGTH_LONG).show();

                } else if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), "Network connection error! Check your internet Setting", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error", Toast.LENGTH_LONG).show();
                }
            }
        });
        jsonObjReq.setShouldCache(false);
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Fetches the areas for this user with a GET request, the user id in the query string, through
     * VolleySingleton's queue rather than AppController's. It rebuilds the parallel id and name
     * lists, each starting with the placeholder, and hands the names to the area spinner.
     */
    private void locationdata() {

        final String url = "https://api.laundry-service.example/smart/api/apk.php?rquest=schedule_areas&userid="+userid;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }
                try {
                    // A body that is not a JSON array throws here, before the lists are cleared,
                    // so the earlier lists and spinner stay as they were.
                    JSONArray jsonArray = new JSONArray(response);
                    Log.d("url",url);

                    Log.d("location",response);

                    // The lists are fields of the fragment and outlive its view, so they are
                    // emptied first; without this a second onCreateView, for example on return
                    // from the back stack, would append a duplicate set.
                    locationId.clear();
                    locationName.clear();
                    locationId.add("Select Area");
                    locationName.add("Select Area");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        locationId.add(jsonObject.getString("area_id"));
                        locationName.add(jsonObject.getString("Name"));
                    }
                    // Only the names go to the adapter; ids stay in locationId at the same
                    // positions.
                    setSpinnerview(locationName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Uses the application context from FacebookSdk rather than the fragment's
                // activity, so the toast needs no isAdded check.
                Toast.makeText(FacebookSdk.getApplicationContext(),error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * Binds the given names to the area spinner, using the same row layout for the closed spinner
     * and its dropdown.
     */
    private void setSpinnerview(ArrayList<String> location) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_text_item_checkout, location);
        adapter.setDropDownViewResource(R.layout.spinner_text_item_checkout);
        spn_area.setAdapter(adapter);
    }

}
