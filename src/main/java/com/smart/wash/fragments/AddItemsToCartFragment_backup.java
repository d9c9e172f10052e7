/*
 * Shows a service picker and a garment list for one category, and keeps a server-side cart in step
 * with the user's taps. onCreateView wires four service tiles: picking one writes
 * AppController.SERVICE_ID and calls getGarments, which fetches the garments for
 * AppController.CATEGORY_ID and that service. getGarments hands the parsed list to
 * garmentsLayoutInfilate, which builds one row per garment. Every add, plus or minus tap on a row
 * posts that garment as JSON through addItemsToCart, and that reply, like the one from
 * getcartPrice_quantity, carries cart totals that go to the host through SetQtyAndPriceinterface.
 * The static AppController fields are the state shared by tile handlers, requests and rows, and
 * mListener must be set before any cart reply or local total is reported.
 */
package com.smart.wash.fragments;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.android.volley.toolbox.StringRequest;
import com.smart.wash.AppController;
import com.smart.wash.CustomJsonObjectRequest;
import com.smart.wash.R;
import com.smart.wash.activities.NavigationActivity;
import com.smart.wash.model.CartList;
import com.smart.wash.model.Garments;
import com.smart.wash.model.services;
import com.smart.wash.singleton.VolleySingleton;
import com.smart.wash.utilities.CropCircleTransformation;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for one cart tab; instances are made through newInstance so the tab position travels in
 * the arguments Bundle and survives recreation.
 */
@SuppressLint("ValidFragment")
public class AddItemsToCartFragment_backup extends Fragment {

    /**
     * Containers refilled on each reply: linear_rootview takes service rows and
     * garmentsrootlinearlayout takes garment rows. Both are looked up again and cleared before
     * every refill, so old rows never stack up.
     */
    LinearLayout linear_rootview, garmentsrootlinearlayout;
    /**
     * progressBar_garments is shown by every garments and cart request and hidden at the start of
     * each success callback; an error reply leaves it as it was.
     */
    ProgressBar progressBar_services, progressBar_garments;
    /**
     * The four service tiles; the selected one gets the blue stroke background and the other three
     * the black one.
     */
    RelativeLayout rl_drycleaning, rl_ironing, rl_petrolwash, rl_washiron;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private FragmentActivity mcontext = getActivity();
    /**
     * Read from the ARG_PARAM2 argument in onCreate.
     */
    private int tabPosition;

    /**
     * Host callback for totals, assigned from outside the fragment. It must be set before the
     * first cart reply arrives, since getcartPrice_quantity starts from onCreateView and its reply
     * calls it.
     */
    public SetQtyAndPriceinterface mListener;
    String TAG = "AddItemsToCartFragment";
    View rootView;
    /**
     * True when the latest server total quantity is non-zero. It is passed to the host with every
     * total report; calculation_total does not recompute it, so it is false until a server reply
     * sets it.
     */
    boolean proceed = false;
    /**
     * Selection flags for the tiles. Each tile handler sets its own flag and clears the other
     * three, so at most one is true, and a tap on the already selected tile does nothing.
     */
    boolean drycleanig_flag = false;
    boolean ironing_flag = false;
    boolean petrolwash_flag = false;
    boolean washiron_flag = false;


    //================No-arg constructor required================================================//
    public AddItemsToCartFragment_backup() {
    }

    /**
     * Stores param2 as the tab position under ARG_PARAM2 for onCreate to read back; param1 is not
     * written to the Bundle.
     */
    public static AddItemsToCartFragment_backup newInstance(String param1, int param2) {
        AddItemsToCartFragment_backup fragment = new AddItemsToCartFragment_backup();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments tabPosition keeps its default of 0.
        if (getArguments() != null) {
            tabPosition = getArguments().getInt(ARG_PARAM2);
        }
    }

    //================On create view================================================//
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Casts the host to NavigationActivity, so attaching this fragment to any other activity
        // throws ClassCastException here. The activity's floating button is hidden while this
        // screen shows.
        FloatingActionButton floatingActionButton = ((NavigationActivity) getActivity()).getFloatingActionButton();
        if (floatingActionButton != null) {
            floatingActionButton.hide();
        }

        // attachToRoot is false because the container adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_add_items_to_cart, container, false);

        progressBar_services = (ProgressBar) rootView.findViewById(R.id.progressBar_services);
        progressBar_garments = (ProgressBar) rootView.findViewById(R.id.progressBar_garment);

        // Must come after the progress bar lookups, since it shows progressBar_garments at once.
        // Its reply reports the server's stored cart totals to mListener before the user taps
        // anything.
        getcartPrice_quantity();

        rl_drycleaning = (RelativeLayout) rootView.findViewById(R.id.rl_drycleaning);
        rl_ironing = (RelativeLayout) rootView.findViewById(R.id.rl_ironing);
        rl_petrolwash = (RelativeLayout) rootView.findViewById(R.id.rl_petrolwash);
        rl_washiron = (RelativeLayout) rootView.findViewById(R.id.rl_washiron);
        // Each tile handler follows one pattern. Only when its tile is not already selected does
        // it highlight itself, reset the other three backgrounds and flags, store its service id
        // in AppController.SERVICE_ID and reload the garments. The id must be written before
        // getGarments, which reads it to build the URL.
        rl_drycleaning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!drycleanig_flag) {
                    drycleanig_flag = true;
                    rl_drycleaning.setBackgroundResource(R.drawable.rectangle_stoke_blue_bg);
                    rl_ironing.setBackgroundResource(R.drawable.rectangle_stoke_black_bg);
                    rl_petrolwash.setBackgroundResource(R.drawable.rectangle_stoke_black_bg);
                    rl_washiron.setBackgroundResource(R.drawable.rectangle_stoke_black_bg);

                    ironing_flag = false;
                    petrolwash_flag = false;
                    washiron_flag = false;

                    AppController.SERVICE_ID = "1";
                    getGarments();
                }

            }
        });
        // Same pattern as the dry cleaning tile, with its own service id.
        rl_ironing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!ironing_flag) {
                    ironing_flag = true;
                    rl_ironing.setBackgroundResource(R.drawable.rectangle_stoke_blue_bg);
                    rl_drycleaning.setBackgroundResource(R.drawable.rectangle_stoke_black_bg);
                    rl_petrolwash.setBackgroundResource(R.drawable.rectangle_stoke_black_bg);
                    rl_washiron.setBackgroundResource(R.drawable.rectangle_stoke_black_bg);
                    drycleanig_flag = false;
                    petrolwash_flag = false;
                    washiron_flag = false;
                    AppController.SERVICE_ID = "7";
                    getGarments();
                }

            }
        });
        // Same pattern again; the flag check stops a second tap from sending another garments
        // request.
        rl_petrolwash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!petrolwash_flag) {
                    petrolwash_flag = true;
                    rl_petrolwash.setBackgroundResource(R.drawable.rectangle_stoke_blue_bg);
                    rl_drycleaning.setBackgroundResource(R.drawable.rectangle_stoke_black_bg);
                    rl_ironing.setBackgroundResource(R.drawable.rectangle_stoke_black_bg);
                    rl_washiron.setBackgroundResource(R.drawable.rectangle_stoke_black_bg);
                    drycleanig_flag = false;
                    ironing_flag = false;
                    washiron_flag = false;

                    AppController.SERVICE_ID = "6";
                    getGarments();
                }

            }
        });
        // Last of the four tile handlers; after it runs, only washiron_flag is true.
        rl_washiron.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!washiron_flag) {
                    washiron_flag = true;
                    rl_washiron.setBackgroundResource(R.drawable.rectangle_stoke_blue_bg);
                    rl_drycleaning.setBackgroundResource(R.drawable.rectangle_stoke_black_bg);
                    rl_ironing.setBackgroundResource(R.drawable.rectangle_stoke_black_bg);
                    rl_petrolwash.setBackgroundResource(R.drawable.rectangle_stoke_black_bg);
                    drycleanig_flag = false;
                    ironing_flag = false;
                    petrolwash_flag = false;

                    AppController.SERVICE_ID = "2";
                    getGarments();
                }

            }
        });
        // performClick runs the handler synchronously, so the first tile is highlighted and
        // SERVICE_ID is set before getGarmentsfirsttime below builds its URL.
        rl_drycleaning.performClick();

        // This sends a second garments request, for the same category and service, alongside the
        // one started by the click above. Both responses clear and refill the same container.
        getGarmentsfirsttime();

        return rootView;
    }

    //================get Services data from server================================================//
    private void getServices() {
        // Fetches the service list and hands it to SetupView_Service. Each JSON element must carry
        // service_id, Name and Image strings; a missing key throws JSONException, which is only
        // logged, and then no rows are built.
        progressBar_services.setVisibility(View.VISIBLE);
        Activity activity = getActivity();
        // A detached fragment has no activity, and VolleySingleton.getInstance below needs one, so
        // the request is skipped.
        if (!isAdded() || activity == null) {
            return;
        }
        // A plain GET with no parameters; the reply is expected to be the full service list.
        String api_url = "https://laundry-api.example/smart/api/apk.php?rquest=Services";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, api_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressBar_services.setVisibility(View.GONE);
                            Log.d(TAG, "URL https://laundry-api.example/smart/api/apk.php?rquest=Services");
                            // The reply must be a top-level JSON array. Anything else throws
                            // JSONException, and the container keeps its previous rows.
                            JSONArray jsonarray = new JSONArray(response);
                            Log.d("primarycat", response + " lenght: " + jsonarray.length());

                            ArrayList<services> servicesList = new ArrayList<>();
                            servicesList.clear();
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject serviceObject = jsonarray.getJSONObject(i);

                                services serv = new services();
                                serv.setId(serviceObject.getString("service_id"));
                                serv.setName(serviceObject.getString("Name"));
                                serv.setImage(serviceObject.getString("Image"));

                                servicesList.add(serv);
                            }

                            // Rows are built only after the whole array has parsed, so one bad
                            // element drops every service.
                            SetupView_Service(servicesList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A reply can arrive after the fragment is detached. There is then no activity to
                // show the Toast, so the error is dropped.
                if (!isAdded()) {
                    return;
                }
                // Volley errors of any other type match no branch and show nothing.
                if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "Request Time out error. Your internet connection is too slow to work", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "Connection Server error", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError || error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Network connection error! Check your internet Setting", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error", Toast.LENGTH_LONG).show();
                }
            }
        }) {
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    //================SetupView_Service================================================//
    private void SetupView_Service(ArrayList<services> servicesList) {
        // Builds one row per service into linear_rootview and clears the old rows first, so
        // repeated replies do not stack.
        Activity activity = getActivity();
        if (!isAdded() || activity == null) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        linear_rootview = (LinearLayout) rootView.findViewById(R.id.linear_rootview);
        linear_rootview.removeAllViews();

// check that its not null
        if (inflater != null) {

            for (int i = 0; i < servicesList.size(); i++) {
                // Each row gets its own array with only slot i set. The row's handler reads and
                // flips only that slot, so rows toggle independently, each starting from true.
                Boolean[] btnptpressed = new Boolean[servicesList.size()];
                btnptpressed[i] = true;
                final services serv = servicesList.get(i);
                final View view = inflater.inflate(R.layout
                        .layout_tabservices_list_, linear_rootview, false);
                final ImageView img_service = (ImageView) view.findViewById(R.id.img_service);

                TextView txt_servname = (TextView) view.findViewById(R.id.txt_servname);
                txt_servname.setText(serv.getName());
                String profilepic = serv.getImage();
                Picasso.with(getActivity()).load(profilepic)
                        .transform(new CropCircleTransformation()).into(img_service);

                Log.d(TAG, "Views: " + i);
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int click_id = (int) v.getTag();
                        // A fade animation will take one second to complete
                        Animation alpha = new AlphaAnimation(0.3f, 1.0f);
                        alpha.setDuration(1000);
                        // Start animation
                        v.startAnimation(alpha);
                        // Toggle: the first tap on a row sets the red stroke and clears the slot,
                        // and the next tap sets blue and sets the slot again.
                        if (btnptpressed[click_id]) {
                            img_service.setBackground(ContextCompat.getDrawable(getActivity(), R
                                    .drawable.circular_stoke_red_bng));
                            btnptpressed[click_id] = false;
                        } else {
                            img_service.setBackground(ContextCompat.getDrawable(getActivity(), R
                                    .drawable.circular_stoke_blue_bng));
                            btnptpressed[click_id] = true;
                        }

                        // The tapped service becomes the current one, both for getGarments and for
                        // any item added to the cart afterwards.
                        AppController.SERVICE_ID = serv.getId();


                        Log.d(TAG, "Service ID: " + AppController.SERVICE_ID
                                + " Service_name: " + serv.getName());

                        getGarments();

                    }
                });
                // Added at index i, so rows keep the order of the server's array.
                linear_rootview.addView(view, i);
                // The first row is clicked as soon as it is added, so the first service is
                // selected and its garments fetched without user input.
                if (i == 0) {
                    Log.d(TAG, "if block, ClickView1: " + i);
                    view.performClick();
                }
            }

        }


    }

    //================Get garments data from server================================================//
    private void getGarmentsfirsttime() {
        // Unlike getGarments, a JSONException in this reply is only logged and shows no Toast.
        progressBar_garments.setVisibility(View.VISIBLE);
        Activity activity = getActivity();
        if (!isAdded() || activity == null) {
            return;
        }
        // Category and service are read from AppController, as in getGarments, so whichever of the
        // two answers arrives last shows the selected garments.
        String api_url = "https://laundry-api.example/smart/api/apk.php?rquest=Garments&cat_id=" +
                AppController.CATEGORY_ID + "&service_id=" + AppController.SERVICE_ID;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, api_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Hidden before parsing, so the bar goes away even when the array
                            // fails to parse.
                            progressBar_garments.setVisibility(View.GONE);
                            JSONArray jsonarray = new JSONArray(response);

                            Log.d(TAG, "URL https://laundry-api.example/smart/api/apk.php?rquest=Garments" +
                                    "&cat_id=" + AppController.CATEGORY_ID + "&service_id=" +
                                    AppController.SERVICE_ID);
                            Log.d("garments", response + " lenght: " + jsonarray.length());

                            ArrayList<Garments> garmentsList = new ArrayList<>();
                            garmentsList.clear();

                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject garnmentObject = jsonarray.getJSONObject(i);

                                Garments garments = new Garments();
                                garments.setId(garnmentObject.getString("garment_id"));
                                garments.setName(garnmentObject.getString("Name"));
                                garments.setImage(garnmentObject.getString("Image"));
                                garments.setPrice(garnmentObject.getString("Price"));
                                // These keys contain spaces, such as "High Starch", and must match
                                // the server's field names exactly; any missing key aborts the
                                // whole list.
                                garments.setHighStarch(garnmentObject.getString("High Starch"));
                                garments.setMediumStarch(garnmentObject.getString("Medium Starch"));
                                garments.setLowStarch(garnmentObject.getString("Low Starch"));

                                garmentsList.add(garments);
                            }

                            // A response that arrives after a later tile tap still replaces the
                            // rows, since it clears and refills the same container.
                            garmentsLayoutInfilate(garmentsList);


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
                    Toast.makeText(getActivity(), "Request Time out error. Your internet " +
                            "connection is too slow to work", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "Connection Server error", Toast.LENGTH_LONG)
                            .show();
                } else if (error instanceof NetworkError || error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Network connection error! Check your internet" +
                            " Setting", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error", Toast.LENGTH_LONG).show();
                }
            }
        });
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    //================Get garments data from server================================================//
    private void getGarments() {
        // Called by each tile and service row click. Every call sends a new request and every
        // reply replaces the garment rows, so with quick taps the last reply to arrive wins, not
        // the last tap.
        progressBar_garments.setVisibility(View.VISIBLE);
        Activity activity = getActivity();
        if (!isAdded() || activity == null) {
            return;
        }
        // The URL takes CATEGORY_ID and SERVICE_ID as they are at call time. The log line in the
        // reply reads them again on arrival, so it can show later values.
        String api_url = "https://laundry-api.example/smart/api/apk.php?rquest=Garments&cat_id=" +
                AppController.CATEGORY_ID + "&service_id=" + AppController.SERVICE_ID;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, api_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressBar_garments.setVisibility(View.GONE);
                            JSONArray jsonarray = new JSONArray(response);

                            Log.d(TAG, "URL https://laundry-api.example/smart/api/apk.php?rquest=Garments" +
                                    "&cat_id=" + AppController.CATEGORY_ID + "&service_id=" +
                                    AppController.SERVICE_ID);
                            Log.d("garments", response + " lenght: " + jsonarray.length());

                            ArrayList<Garments> garmentsList = new ArrayList<>();
                            garmentsList.clear();

                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject garnmentObject = jsonarray.getJSONObject(i);

                                Garments garments = new Garments();
                                garments.setId(garnmentObject.getString("garment_id"));
                                garments.setName(garnmentObject.getString("Name"));
                                garments.setImage(garnmentObject.getString("Image"));
                                garments.setPrice(garnmentObject.getString("Price"));
                                garments.setHighStarch(garnmentObject.getString("High Starch"));
                                garments.setMediumStarch(garnmentObject.getString("Medium Starch"));
                                garments.setLowStarch(garnmentObject.getString("Low Starch"));

                                garmentsList.add(garments);
                            }

                            garmentsLayoutInfilate(garmentsList);


                        } catch (JSONException e) {
                            // A malformed reply also shows a Toast here. isAdded is checked first
                            // because the activity may be gone by then.
                            e.printStackTrace();
                            if (isAdded()) {
                                Toast.makeText(getActivity(), "Parsing error", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) {
                    return;
                }
                if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "Request Time out error. Your internet " +
                            "connection is too slow to work", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "Connection Server error", Toast.LENGTH_LONG)
                            .show();
                } else if (error instanceof NetworkError || error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Network connection error! Check your " +
                            "internet Setting", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error", Toast.LENGTH_LONG).show();
                }
            }
        });
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    //================Dynamic layout infilaters================================================//
    private void garmentsLayoutInfilate(ArrayList<Garments> garmentsList) {
        // Builds the garment rows. Each row's handlers capture its Garments object and its own
        // views, so taps act only on that row.
        Activity activity = getActivity();
        if (!isAdded() || activity == null) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        garmentsrootlinearlayout = (LinearLayout) rootView.findViewById(R.id.garments_rootlinear);
        // Old rows are removed first, so each garments reply shows only its own list.
        garmentsrootlinearlayout.removeAllViews();

// check that its not null
        if (inflater != null) {
            // Reports the totals from AppController's local cart list to mListener before the rows
            // are built; nothing is reported when that list is empty.
            calculation_total();

            for (int i = 0; i < garmentsList.size(); i++) {
                final Garments gar = garmentsList.get(i);

                // A price such as "120" or "120.50" passes the number check below, but a
                // non-numeric one throws NumberFormatException before this row is inflated.
                String product_price = gar.getPrice();
                // the price must be a number
                Double.parseDouble(product_price);
                final View view = inflater.inflate(R.layout.garments_list_childview,
                        garmentsrootlinearlayout, false);
                TextView tv_name = (TextView) view.findViewById(R.id.garnment_name);
                final ImageView imageView = (ImageView) view.findViewById(R.id.garnment_img);
                final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.linear_add);
                final TextView onadd = (TextView) view.findViewById(R.id.onadd);
                final LinearLayout liner_plus_minus = (LinearLayout) view.findViewById(R.id
                        .liner_plus_minus);
                final ImageView item_qty_minus = (ImageView) view.findViewById(R.id.id_minus);
                final ImageView item_qty_plus = (ImageView) view.findViewById(R.id.id_plus);
                final TextView txt_qty_count = (TextView) view.findViewById(R.id.id_quantity);
                final TextView txt_garnment_price = (TextView) view.findViewById(R.id.garnment_price);
                // The raw price string is shown alone, while the name line adds the rupee sign;
                // for example, a name followed by "₹ 120 /-" on a second line.
                txt_garnment_price.setText(product_price);
                tv_name.setText(gar.getName() + "\n₹ " + gar.getPrice() + " /-");
                String url = gar.getImage();
                // Picasso loads the image asynchronously and shows the placeholder until it
                // arrives.
                Picasso.with(getActivity()).load(url).placeholder(R.drawable.placeholder)
                        .transform(new CropCircleTransformation()).into(imageView);

                // Swaps the Add label for the plus/minus control with a flip, then posts the
                // garment with the quantity currently shown in txt_qty_count.
                onadd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onadd.setVisibility(View.GONE);
                        onadd.animate().alpha(0.0f);
                        liner_plus_minus.setVisibility(View.VISIBLE);
                        liner_plus_minus.animate().alpha(1.0f);
                        flipIt(liner_plus_minus);

                        // Every cart post carries the same six fields. serviceId and CategoryId
                        // are read at tap time, so they follow the current AppController values,
                        // not the ones in force when the row was built.
                        JSONObject obj = new JSONObject();
                        try {

                            obj.put("garment_id", gar.getId());
                            obj.put("name", gar.getName());
                            obj.put("price", gar.getPrice());
                            // The label is the only record of the row's count; no field holds it.
                            obj.put("quantity", txt_qty_count.getText().toString());
                            obj.put("serviceId", AppController.SERVICE_ID);
                            obj.put("CategoryId", AppController.CATEGORY_ID);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        addItemsToCart(obj);
                        ((NavigationActivity) getActivity()).set_snack_bar("Added to cart");
                    }
                });

                item_qty_plus.setTag(i);
                txt_garnment_price.setTag(i);
                // Reads the count from the label, adds one and writes it back before building the
                // JSON, so the server receives the new count; for example, "2" becomes "3" and "3"
                // is sent. The label must hold an integer, or parseInt throws.
                item_qty_plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = txt_qty_count.getText().toString();
                        int quantity = Integer.parseInt(text);
                        int text_quantity = quantity + 1;

                        txt_qty_count.setText(String.valueOf(text_quantity));

                        JSONObject obj = new JSONObject();
                        try {


                                obj.put("garment_id", gar.getId());
                                obj.put("name", gar.getName());
                                obj.put("price", gar.getPrice());
                                obj.put("quantity", txt_qty_count.getText().toString());
                                obj.put("serviceId", AppController.SERVICE_ID);
                                obj.put("CategoryId", AppController.CATEGORY_ID);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        addItemsToCart(obj);

                    }
                });

                view.setTag(i);
                item_qty_minus.setTag(i);
                txt_garnment_price.setTag(i);
                // Above 1, the count drops by one and the new value is posted. At 1, the label is
                // left unchanged, quantity "0" is posted and the row goes back to showing Add, so
                // a later Add posts "1" again.
                item_qty_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = txt_qty_count.getText().toString();
                        int quantity = Integer.parseInt(text);
                        // For example, "3" becomes "2" and "2" is sent; "1" falls through to the
                        // removal branch.
                        if (quantity > 1) {
                            int text_quantity = quantity - 1;
                            txt_qty_count.setText(String.valueOf(text_quantity));

                            JSONObject obj = new JSONObject();
                            try {

                                    obj.put("garment_id", gar.getId());
                                    obj.put("name", gar.getName());
                                    obj.put("price", gar.getPrice());
                                    obj.put("quantity", txt_qty_count.getText().toString());

                                obj.put("serviceId", AppController.SERVICE_ID);
                                obj.put("CategoryId", AppController.CATEGORY_ID);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            addItemsToCart(obj);

                        } else {
                            // last one removed: send quantity 0 to drop the item from the cart
                            JSONObject obj = new JSONObject();
                            try {

                                obj.put("garment_id", gar.getId());
                                obj.put("name", gar.getName());
                                obj.put("price", gar.getPrice());
                                // Sent as a literal because the label still reads "1" at this
                                // point.
                                obj.put("quantity", "0");

                                obj.put("serviceId", AppController.SERVICE_ID);
                                obj.put("CategoryId", AppController.CATEGORY_ID);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            addItemsToCart(obj);
                            ((NavigationActivity) getActivity()).set_snack_bar("Removed from cart");
                            liner_plus_minus.setVisibility(View.GONE);
                            liner_plus_minus.animate().alpha(0.0f);
                            onadd.setVisibility(View.VISIBLE);
                            onadd.animate().alpha(1.0f);
                        }
                    }
                });


                garmentsrootlinearlayout.addView(view, i);

            }
        }
    }

    //================Add items to cart in server================================================//
    private void addItemsToCart(JSONObject obj) {
        // Posts userid together with the garment JSON, as a string under the key garnment. The
        // totals in the reply are used only when its status equals "Valid"; any other status
        // reports nothing.
        progressBar_garments.setVisibility(View.VISIBLE);

        SharedPreferences prefs = getActivity().getSharedPreferences("smartwash", Context.MODE_PRIVATE);
        // The user id comes from the smartwash preferences; with no stored keyid it is sent as
        // "0".
        String userid = String.valueOf(prefs.getInt("keyid", 0));
        String url = "https://laundry-api.example/smart/api/apk.php?rquest=add_to_cart";
        HashMap<String, String> params = new HashMap<>();

        params.put("userid", userid);
        params.put("garnment", obj.toString());

        Log.d(TAG, url);
        Log.d(TAG, params.toString());
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, url,
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar_garments.setVisibility(View.GONE);
                Log.d(TAG, response.toString());
                try {

                    // getString throws JSONException when status is absent, and that exception is
                    // only logged.
                    if (response.getString("status").equals("Valid")) {

                        String TotalPrice = response.getString("total_price");
                        String Totalquantity = response.getString("total_quantity");
                        // total_quantity arrives as a string. A non-integer value throws
                        // NumberFormatException, which is not a JSONException and so is not caught
                        // here.
                        int count = Integer.parseInt(Totalquantity);
                        // For example, "0" gives proceed false and "3" gives true.
                        if (count == 0) {
                            proceed = false;
                        } else {
                            proceed = true;
                        }

                        // Volley delivers this callback on the main thread, so the host can update
                        // its views directly.
                        mListener.onFragmentInteraction(Totalquantity, TotalPrice, proceed);

                    }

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
                // In Volley, NoConnectionError is a subclass of NetworkError, so it also falls
                // into the network branch.
                if(error instanceof TimeoutError){
                    Toast.makeText(getActivity(), "Request Time out error. Your internet connection is too slow to work",Toast.LENGTH_LONG).show();
                }else if(error instanceof ServerError){
                    Toast.makeText(getActivity(),"Connection Server error",Toast.LENGTH_LONG).show();
                }else if(error instanceof NetworkError){
                    Toast.makeText(getActivity(),"Network connection error! Check your internet Setting",Toast.LENGTH_LONG).show();
                }else if(error instanceof ParseError){
                    Toast.makeText(getActivity(),"Parsing error",Toast.LENGTH_LONG).show();
                }
            }
        });
        // Responses are not cached. The retry policy waits up to 200000 ms (200 seconds) with zero
        // retries, so a timed-out post is not resent.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(200000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on AppController's queue, while the garment requests go through VolleySingleton.
        AppController.getInstance().addToRequestQueue(request);
    }

    //================Make a post request to get cart quantity, total and Price================================================//
    private void getcartPrice_quantity() {
        // Posts only userid to get_cart and reports the totals in the same way as addItemsToCart,
        // so the host shows the stored cart before any tap.
        progressBar_garments.setVisibility(View.VISIBLE);

        SharedPreferences prefs = getActivity().getSharedPreferences("smartwash", Context.MODE_PRIVATE);
        String userid = String.valueOf(prefs.getInt("keyid", 0));
        String url = "https://laundry-api.example/smart/api/apk.php?rquest=get_cart";

        HashMap<String, String> params = new HashMap<>();
        // The same preference lookup as addItemsToCart; a missing keyid again sends "0".
        params.put("userid", userid);

        Log.d(TAG, url);
        Log.d(TAG, params.toString());
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, url,
                params, new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {
                progressBar_garments.setVisibility(View.GONE);
                Log.d(TAG, response.toString());
                try {

                    // Only a "Valid" status updates proceed and the host; any other reply is
                    // logged and ignored.
                    if (response.getString("status").equals("Valid")) {

                        String TotalPrice = response.getString("total_price");
                        String Totalquantity = response.getString("total_quantity");
                        int count = Integer.parseInt(Totalquantity);
                        if (count == 0) {
                            proceed = false;
                        } else {
                            proceed = true;
                        }

                        mListener.onFragmentInteraction(Totalquantity, TotalPrice, proceed);
                    }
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
                if(error instanceof TimeoutError){
                    Toast.makeText(getActivity(), "Request Time out error. Your internet connection is too slow to work",Toast.LENGTH_LONG).show();
                }else if(error instanceof ServerError){
                    Toast.makeText(getActivity(),"Connection Server error",Toast.LENGTH_LONG).show();
                }else if(error instanceof NetworkError){
                    Toast.makeText(getActivity(),"Network connection error! Check your internet Setting",Toast.LENGTH_LONG).show();
                }else if(error instanceof ParseError){
                    Toast.makeText(getActivity(),"Parsing error",Toast.LENGTH_LONG).show();
                }
            }
        });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(200000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    //================Animate plus minus================================================//
    private void flipIt(View viewToFlip) {
        // Turns the view through one full turn around its horizontal axis over one second, ending
        // where it started.
        ObjectAnimator flip = ObjectAnimator.ofFloat(viewToFlip, "rotationX", 0f, 360f);
        flip.setDuration(1000);
        flip.start();
    }

    //================Claculate total items and price================================================//
    private void calculation_total() {
        // Sums quantity times price across AppController's cart list. For example, items priced
        // "50" with quantity "2" and "30.5" with quantity "1" give quantity 3 and price 130.5,
        // reported as "3" and "130.5".
        if (!AppController.getInstance().getCartList().isEmpty()) {
                double total_price = 0;
                int total_qty = 0;

                for (int i = 0; i < AppController.getInstance().getCartList().size(); i++) {
                    CartList cartItem = AppController.getInstance().getCartList().get(i);

                        // Each price and quantity must parse as a number, or the exception ends
                        // the method before anything is reported.
                        double value = Double.parseDouble(cartItem.getPrice());
                        int qty = Integer.parseInt(cartItem.getQuantity());
                        total_qty = total_qty + qty;
                        total_price = total_price + (qty * value);
                    }
                    DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                    // "#.##" keeps at most two decimals, written with a point in any locale. The
                    // string is then parsed back to a double, so a total of 100 is reported as
                    // "100.0", not "100".
                    String totalPrice = String.valueOf(Double.valueOf(df.format(total_price)));
                    String totalquantity = String.valueOf(total_qty);
                // proceed carries whatever the last server reply set, not a value derived from
                // this local sum.
                mListener.onFragmentInteraction(totalquantity, totalPrice, proceed);

        }
    }


    /**
     * Implemented by the host. It receives the total quantity and total price as strings, plus
     * whether the cart has items, from both server replies and from calculation_total.
     */
    public interface SetQtyAndPriceinterface {
        void onFragmentInteraction(final String Totalquantity, String TotalPrice, boolean proceed);

    }


}
