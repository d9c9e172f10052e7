/*
 * Screen fragment where the user picks one of four laundry services and sets garment quantities,
 * with each change posted to a cart web API. On view creation it hides the host's floating button
 * and fetches the current cart totals. It then selects dry cleaning, which loads that service's
 * garments into a list of rows. Every garment response clears and rebuilds the rows from JSON, and
 * each add, plus or minus tap posts one garment's new quantity. Every valid cart reply passes
 * total quantity, total price and a proceed flag to mListener. SERVICE_ID is the shared state:
 * card and service clicks set it before reloading, and row taps read it when they build the cart
 * item.
 */
package com.smart.wash.fragments;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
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
 * Lets the user pick a service and add garments to the cart.
 * Use the {@link AddItemsToCartFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@SuppressLint("ValidFragment")
public class AddItemsToCartFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle key for the int that newInstance stores and that onCreate reads back into
     * tabPosition.
     */
    private static final String ARG_PARAM2 = "param2";
    LinearLayout linear_rootview;
    LinearLayout garmentsrootlinearlayout;
    ProgressBar progressBar_services;
    ProgressBar progressBar_garments;
    /**
     * Tab position read from the arguments in onCreate; it keeps its default of 0 when the
     * fragment was created without arguments.
     */
    private int tabPosition;
    private FragmentActivity mcontext = getActivity();
    String TAG = "AddItemsToCartFragment";
    View rootView;
    TextView txt_drycleaning;
    TextView txt_ironing;
    TextView txt_powerwash;
    TextView txt_wash_iron;
    CardView rl_ironing, rl_drycleaning, rl_petrolwash, rl_washiron;
    /**
     * True when the last valid cart reply had a non-zero total_quantity, false when it had 0 or no
     * reply has come yet.
     */
    boolean proceed = false;

    /**
     * Builds the fragment with an arguments bundle, so the value is handed back when the framework
     * recreates it. Only param2 is stored, under ARG_PARAM2; param1 is accepted but not put into
     * the bundle, so the recreated fragment gets back the tab position alone.
     */
    public static AddItemsToCartFragment newInstance(String param1, int param2) {
        AddItemsToCartFragment fragment = new AddItemsToCartFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public AddItemsToCartFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabPosition = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host must be a NavigationActivity or this cast throws ClassCastException; a null
        // button is tolerated and simply left alone.
        FloatingActionButton floatingActionButton = ((NavigationActivity) getActivity()).getFloatingActionButton();
        if (floatingActionButton != null) {
            floatingActionButton.hide();
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_add_items_to_cart, container, false);
        progressBar_services = (ProgressBar) rootView.findViewById(R.id.progressBar_services);
        progressBar_garments = (ProgressBar) rootView.findViewById(R.id.progressBar_garment);
        // Must run after progressBar_garments is looked up, since it makes that bar visible at
        // once. The get_cart reply reports the existing cart totals to mListener before any
        // garment is changed.
        getcartPrice_quantity();
        SERVICE_ID = "1";
        // Starts a garment request for service "1" straight away; the dry-cleaning click at the
        // end of this method sets the same ID and requests the list again while highlighting the
        // card.
        getGarments();
        rl_drycleaning = (CardView) rootView.findViewById(R.id.rl_drycleaning);
        rl_ironing = (CardView) rootView.findViewById(R.id.rl_ironing);
        rl_petrolwash = (CardView) rootView.findViewById(R.id.rl_petrolwash);
        rl_washiron = (CardView) rootView.findViewById(R.id.rl_washiron);

        img_drycleaning = (ImageView) rootView.findViewById(R.id.img_drycleaning);
        img_ironing = (ImageView) rootView.findViewById(R.id.img_ironing);
        img_powerwash = (ImageView) rootView.findViewById(R.id.img_powerwash);
        img_wash_iron = (ImageView) rootView.findViewById(R.id.img_wash_iron);

        txt_drycleaning = (TextView) rootView.findViewById(R.id.txt_drycleaning);
        txt_ironing = (TextView) rootView.findViewById(R.id.txt_ironing);
        txt_powerwash = (TextView) rootView.findViewById(R.id.txt_powerwash);
        txt_wash_iron = (TextView) rootView.findViewById(R.id.txt_wash_iron);

        // Each of the four cards follows the same steps: mark its own icon and label as selected,
        // put the other three back to their plain drawables and black text, clear the other three
        // flags, set SERVICE_ID and reload the garment list.
        rl_drycleaning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the card that is already selected does nothing, so no repeat request is
                // sent; the flag only goes false again when another card is chosen.
                if (!drycleanig_flag) {
                    drycleanig_flag = true;
                    img_drycleaning.setBackgroundResource(R.drawable.ic_dry_cleaning_selected);
                    txt_drycleaning.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorslected));
                    img_ironing.setBackgroundResource(R.drawable.ic_ironing);
                    img_powerwash.setBackgroundResource(R.drawable.ic_petrol_wash);
                    img_wash_iron.setBackgroundResource(R.drawable.ic_wash_iron);
                    txt_ironing.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    txt_powerwash.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    txt_wash_iron.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    ironing_flag = false;
                    petrolwash_flag = false;
                    washiron_flag = false;
                    // Dry cleaning maps to service ID "1". The ID is read by getGarments when it
                    // builds its URL and by every cart item posted afterwards.
                    SERVICE_ID = "1";
                    getGarments();
                }
            }
        });
        rl_ironing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ironing_flag) {
                    ironing_flag = true;
                    img_ironing.setBackgroundResource(R.drawable.ic_ironing_selected);
                    txt_ironing.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorslected));
                    img_drycleaning.setBackgroundResource(R.drawable.ic_dry_cleaning_);
                    img_powerwash.setBackgroundResource(R.drawable.ic_petrol_wash);
                    img_wash_iron.setBackgroundResource(R.drawable.ic_wash_iron);
                    txt_drycleaning.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    txt_powerwash.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    txt_wash_iron.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    drycleanig_flag = false;
                    petrolwash_flag = false;
                    washiron_flag = false;
                    // Ironing selects service ID "7", so the garments and prices shown next come
                    // from that service.
                    SERVICE_ID = "7";
                    getGarments();

                }
            }
        });
        rl_petrolwash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!petrolwash_flag) {
                    petrolwash_flag = true;
                    img_powerwash.setBackgroundResource(R.drawable.ic_petrol_wash_selected);
                    txt_powerwash.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorslected));
                    img_drycleaning.setBackgroundResource(R.drawable.ic_dry_cleaning_);
                    img_ironing.setBackgroundResource(R.drawable.ic_ironing);
                    img_wash_iron.setBackgroundResource(R.drawable.ic_wash_iron);
                    txt_drycleaning.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    txt_ironing.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    txt_wash_iron.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    drycleanig_flag = false;
                    ironing_flag = false;
                    washiron_flag = false;
                    // The petrol-wash card selects service ID "6".
                    SERVICE_ID = "6";
                    getGarments();
                }
            }

        });

        rl_washiron.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!washiron_flag) {
                    washiron_flag = true;
                    img_wash_iron.setBackgroundResource(R.drawable.ic_wash_iron_selected);
                    txt_wash_iron.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorslected));
                    img_drycleaning.setBackgroundResource(R.drawable.ic_dry_cleaning_);
                    img_ironing.setBackgroundResource(R.drawable.ic_ironing);
                    img_powerwash.setBackgroundResource(R.drawable.ic_petrol_wash);
                    txt_drycleaning.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    txt_ironing.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    txt_powerwash.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    drycleanig_flag = false;
                    ironing_flag = false;
                    petrolwash_flag = false;
                    // Wash and iron selects service ID "2".
                    SERVICE_ID = "2";
                    getGarments();
                }
            }
        });
        // drycleanig_flag is cleared first, also when this view is built again for the same
        // fragment, so this click passes the guard: dry cleaning is highlighted and service "1"
        // is loaded.
        drycleanig_flag = false;
        rl_drycleaning.performClick();
        return rootView;
    }

    /**
     * Service the garment list belongs to. Card and service-row clicks set it before calling
     * getGarments, and each garment row reads it at tap time, so a row posts whichever service is
     * selected at that moment.
     */
    String SERVICE_ID = "1";
    ImageView img_drycleaning, img_ironing, img_powerwash, img_wash_iron;
    /**
     * Selection flags for the four cards. After any card click exactly one is true, and the true
     * one blocks repeat taps on its own card.
     */
    boolean drycleanig_flag = false, ironing_flag = false, petrolwash_flag = false, washiron_flag = false;

    /**
     * Fetches the service list as a JSON array and hands it to SetupView_Service, which builds one
     * row per service and selects the first. The progress bar is hidden as soon as a response
     * arrives, before parsing starts.
     */
    private void getServices() {

        progressBar_services.setVisibility(View.VISIBLE);
        Activity activity = getActivity();
        if (!isAdded() || activity == null) {
            return;
        }
        String api_url = "https://api.smartwash.example/smart/api/apk.php?rquest=Services";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, api_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressBar_services.setVisibility(View.GONE);
                            Log.d(TAG, "URL https://api.smartwash.example/smart/api/apk.php?rquest=Services");
                            // The body must be a top-level JSON array whose objects carry
                            // service_id, Name and Image. Any other shape or a missing key throws
                            // JSONException, which is only printed, so the strip is not rebuilt.
                            JSONArray jsonArray = new JSONArray(response);
                            Log.d("primarycat", response + " lenght: " + jsonArray.length());
                            ArrayList<services> servicesList = new ArrayList<>();
                            servicesList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject serviceObject = jsonArray.getJSONObject(i);
                                services serv = new services();
                                serv.setId(serviceObject.getString("service_id"));
                                serv.setName(serviceObject.getString("Name"));
                                serv.setImage(serviceObject.getString("Image"));
                                servicesList.add(serv);
                            }
                            // The list is handed over only after every object has parsed; one bad
                            // entry means no rows are built at all.
                            SetupView_Service(servicesList);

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
                // Volley's NoConnectionError extends NetworkError, so both land in the third
                // branch. VolleyError types not listed here, such as AuthFailureError, show no
                // toast.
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
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    /**
     * Rebuilds the service strip from the parsed list. Each row gets its name, a circle-cropped
     * image, its index as a tag and a click handler that toggles its image background and loads
     * that service's garments.
     */
    private void SetupView_Service(ArrayList<services> servicesList) {
        Activity activity = getActivity();
        if (!isAdded() || activity == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linear_rootview = (LinearLayout) rootView.findViewById(R.id.linear_rootview);
        // Old rows are removed first, so a repeated load replaces the strip instead of appending
        // to it.
        linear_rootview.removeAllViews();
        if (inflater != null) {
            for (int i = 0; i < servicesList.size(); i++) {
                // Each service view only reads its own slot, so only slot i is initialised
                Boolean[] btnptpressed = new Boolean[servicesList.size()];
                for (int j = 0; j < btnptpressed.length; j++) {
                    btnptpressed[i] = true;
                }
                final services serv = servicesList.get(i);
                // Inflated with the strip as parent for layout params but not attached; it is
                // added at index i below, before the first row is clicked.
                final View view = inflater.inflate(R.layout.layout_tabservices_list_, linear_rootview, false);
                final ImageView img_service = (ImageView) view.findViewById(R.id.img_service);
                TextView txt_servname = (TextView) view.findViewById(R.id.txt_servname);

                txt_servname.setText(serv.getName());

                String profilepic = serv.getImage();
                Picasso.with(getActivity()).load(profilepic)
                        .transform(new CropCircleTransformation())
                        .into(img_service);
                Log.d(TAG, "Views: " + i);

                view.setTag(i);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the row's index, so it selects this row's slot in
                        // btnptpressed.
                        int tag = (int) v.getTag();
                        Animation alpha = new AlphaAnimation(0.3F, 1.0F);
                        alpha.setDuration(1000L);
                        v.startAnimation(alpha);

                        // The slot starts true, so the first tap turns the background red and sets
                        // the slot false, and the second turns it blue and back to true. Other
                        // rows keep whatever background they had.
                        if (btnptpressed[tag]) {
                            img_service.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.circular_stoke_red_bng));
                            btnptpressed[tag] = false;

                        } else {
                            img_service.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.circular_stoke_blue_bng));
                            btnptpressed[tag] = true;
                        }
                        // Unlike the cards, a service row has no guard: tapping the same row again
                        // sets the same ID and requests the garments again.
                        SERVICE_ID = serv.getId();
                        Log.d(TAG, "Service ID: " + SERVICE_ID + " Service_name: " + serv.getName());
                        getGarments();
                    }
                });
                linear_rootview.addView(view, i);
                // Clicking row 0 right after it is added selects the first service and loads its
                // garments. An empty list adds no rows and loads nothing.
                if (i == 0) {
                    Log.d(TAG, "if block, ClickView1: " + i);
                    view.performClick();
                }
            }

        }

    }

    /**
     * Loads garments with category and service both fixed to 1, whatever is currently selected,
     * and builds the rows from the response in the same way as getGarments.
     */
    private void getGarmentsfirsttime() {
        SharedPreferences mpref = getActivity().getSharedPreferences("smartwash", Context.MODE_PRIVATE);
        // A user with no stored keyid is sent as "0".
        int userId = mpref.getInt("keyid", 0);
        String user_id = String.valueOf(userId);

        progressBar_garments.setVisibility(View.VISIBLE);
        Activity activity = getActivity();
        if (!isAdded() || activity == null) {
            return;
        }
        String URL_Regular = "https://api.smartwash.example/smart/api/apk.php?rquest=Garments&cat_id=" + 1 + "&service_id=" + 1 + "&userid=" + user_id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_Regular,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressBar_garments.setVisibility(View.GONE);
                            JSONArray jsonArray = new JSONArray(response);
                            Log.d(TAG, "URL_FirstTime https://api.smartwash.example/smart/api/apk.php?rquest=Garments&cat_id=" + AppController.CATEGORY_ID + "&service_id=" + SERVICE_ID + "&userid=" + user_id);
                            Log.d("garments_First", " lenght: " + jsonArray.length() + "\n" + response);
                            ArrayList<Garments> garmentsList = new ArrayList<>();
                            garmentsList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject garnmentObject = jsonArray.getJSONObject(i);

                                Garments garments = new Garments();

                                garments.setId(garnmentObject.getString("garment_id"));
                                garments.setName(garnmentObject.getString("Name"));
                                garments.setImage(garnmentObject.getString("Image"));
                                garments.setPrice(garnmentObject.getString("Price"));
                                // Here quantity is read with getInt, so it must be a number or a
                                // numeric string; getGarments reads the same key with getString
                                // instead.
                                String quantity = String.valueOf(garnmentObject.getInt("quantity"));
                                garments.setQuantity(quantity);

                                garmentsList.add(garments);

                            }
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
                    Toast.makeText(getActivity(), "Request Time out error. Your internet connection is too slow to work", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "Connection Server error", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), "Network connection error! Check your internet Setting", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error", Toast.LENGTH_LONG).show();
                }

            }
        });
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    /**
     * Loads the garments of the current category and SERVICE_ID for the stored user, each with the
     * quantity the server reports for that user, and rebuilds the rows. A progress dialog is shown
     * until the response or an error arrives.
     */
    private void getGarments() {

        SharedPreferences mpref = getActivity().getSharedPreferences("smartwash", Context.MODE_PRIVATE);
        int userId = mpref.getInt("keyid", 0);
        String user_id = String.valueOf(userId);
        // A new dialog is made on each call, and each request dismisses only its own, so
        // overlapping requests each open and close their own dialog.
        ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading ...");
        Activity activity = getActivity();
        if (!isAdded() || activity == null) {
            return;
        }
        pDialog.show();
        // SERVICE_ID is read once here, so a later selection does not change this request. Each
        // response clears and rebuilds the list, so whichever garment response arrives last
        // decides the rows shown.
        String URL_Regular = "https://api.smartwash.example/smart/api/apk.php?rquest=Garments&cat_id=" + AppController.CATEGORY_ID + "&service_id=" + SERVICE_ID + "&userid=" + user_id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_Regular,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed before parsing, so a malformed body does not leave the
                            // dialog up; on JSONException the previous rows stay as they were.
                            pDialog.dismiss();
                            JSONArray jsonArray = new JSONArray(response);
                            Log.d(TAG, "URL_Regular https://api.smartwash.example/smart/api/apk.php?rquest=Garments&cat_id=" + AppController.CATEGORY_ID + "&service_id=" + SERVICE_ID + "&Userid=" + user_id);
                            Log.d("garments_Regular ", " Length " + jsonArray.length() + "\n" + response);
                            ArrayList<Garments> garmentsList = new ArrayList<>();
                            garmentsList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject garnmentObject = jsonArray.getJSONObject(i);
                                Garments garments = new Garments();
                                garments.setId(garnmentObject.getString("garment_id"));
                                garments.setName(garnmentObject.getString("Name"));
                                garments.setImage(garnmentObject.getString("Image"));
                                garments.setPrice(garnmentObject.getString("Price"));
                                // getString also accepts a numeric quantity, turning 2 into "2";
                                // garmentsLayoutInfilate later parses it with Integer.parseInt.
                                garments.setQuantity(garnmentObject.getString("quantity"));
                                garmentsList.add(garments);
                            }
                            garmentsLayoutInfilate(garmentsList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed on every error, before the matching toast is shown.
                pDialog.dismiss();
                if (!isAdded()) {
                    return;
                }
                if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "Request Time out error. Your internet connection is too slow to work", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "Connection Server error", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), "Network connection error! Check your internet Setting", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error", Toast.LENGTH_LONG).show();
                }

            }
        });
        stringRequest.setShouldCache(false);
        // 200000 ms timeout with Volley's default single retry and multiplier 1.0, so a retried
        // attempt waits 200000 + 200000 × 1.0 = 400000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    /**
     * Receives totals from the cart replies and from calculation_total. It is a public field with
     * no null check, so it must be assigned before the get_cart reply that onCreateView requests
     * at once.
     */
    public SetQtyAndPriceinterface mListener;

    /**
     * Rebuilds the garment rows. Each row shows name, price and image, and starts with either the
     * add button or, when the server quantity is above 0, the plus/minus control showing that
     * count. Its taps post the garment with its new quantity through addItemsToCart.
     */
    private void garmentsLayoutInfilate(ArrayList<Garments> garmentsList) {
        Activity activity = getActivity();
        if (!isAdded() || activity == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        garmentsrootlinearlayout = (LinearLayout) rootView.findViewById(R.id.garments_rootlinear);
        garmentsrootlinearlayout.removeAllViews();
        if (inflater != null) {
            // Runs before any row is built. It reports totals from AppController's cart list to
            // mListener and does nothing when that list is empty.
            calculation_total();
            for (int i = 0; i < garmentsList.size(); i++) {
                final Garments gar = garmentsList.get(i);
                final String product_price = gar.getPrice();
                // Throws if the price is not a number; decimals such as "40.50" are prices too
                Double.parseDouble(product_price);
                final View view = inflater.inflate(R.layout.garments_list_childview, garmentsrootlinearlayout, false);

                final TextView tv_name = (TextView) view.findViewById(R.id.garnment_name);
                final ImageView imageView = (ImageView) view.findViewById(R.id.garnment_img);
                RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.linear_add);
                final TextView onadd = (TextView) view.findViewById(R.id.onadd);

                final LinearLayout liner_plus_minus = (LinearLayout) view.findViewById(R.id.liner_plus_minus);
                final ImageView item_qty_minus = (ImageView) view.findViewById(R.id.id_minus);
                final ImageView item_qty_plus = (ImageView) view.findViewById(R.id.id_plus);
                final TextView txt_qty_count = (TextView) view.findViewById(R.id.id_quantity);

                final TextView txt_garnment_price = (TextView) view.findViewById(R.id.garnment_price);
                txt_garnment_price.setText(product_price);
                // The label is the name, a line break and the price with the rupee sign and " /-",
                // for example a price "40" gives "₹ 40 /-" on the second line.
                tv_name.setText(gar.getName() + "\n" + "₹ " + gar.getPrice() + " /-");
                String url = gar.getImage();
                // Picasso loads the image in the background, scaled to 256 × 256 and cropped to a
                // circle, with the placeholder showing until it arrives.
                Picasso.with(getActivity())
                        .load(url)
                        .resize(256, 256)
                        .placeholder(R.drawable.placeholder)
                        .transform(new CropCircleTransformation())
                        .into(imageView);

                // The quantity must be an integer string. "0" or a negative value leaves the add
                // button showing, and anything non-numeric throws NumberFormatException.
                int qty = Integer.parseInt(gar.getQuantity());
                if (qty > 0) {
                    onadd.setVisibility(View.GONE);
                    onadd.animate().alpha(0F);
                    liner_plus_minus.setVisibility(View.VISIBLE);
                    liner_plus_minus.animate().alpha(1F);
                    txt_qty_count.setText(gar.getQuantity());
                }
                // Add swaps the button for the plus/minus control, flips the control once, and
                // posts the garment with the count view's current text as its quantity. For a row
                // that started at 0, that is the text the layout gives the view.
                onadd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onadd.setVisibility(View.GONE);
                        onadd.animate().alpha(0F);
                        liner_plus_minus.setVisibility(View.VISIBLE);
                        liner_plus_minus.animate().alpha(1F);
                        flipIt(liner_plus_minus);
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("garment_id", gar.getId());
                            obj.put("name", gar.getName());
                            obj.put("price", gar.getPrice());
                            obj.put("quantity", txt_qty_count.getText().toString());
                            // SERVICE_ID is read at tap time, so the item carries the service
                            // selected now.
                            obj.put("serviceId", SERVICE_ID);
                            obj.put("CategoryId", AppController.CATEGORY_ID);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        addItemsToCart(obj);
                    }
                });
                item_qty_plus.setTag(i);
                txt_garnment_price.setTag(i);
                // Plus reads the shown count, adds one and posts the new value: a row showing "2"
                // then shows and sends "3". The cart totals come from the server reply, not from
                // this view.
                item_qty_plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String text = txt_qty_count.getText().toString();
                        int text_quantity = Integer.parseInt(text);
                        text_quantity = text_quantity + 1;
                        txt_qty_count.setText(String.valueOf(text_quantity));
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("garment_id", gar.getId());
                            obj.put("name", gar.getName());
                            obj.put("price", gar.getPrice());
                            obj.put("quantity", txt_qty_count.getText().toString());
                            obj.put("serviceId", SERVICE_ID);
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
                item_qty_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String text = txt_qty_count.getText().toString();
                        int text_quantity = Integer.parseInt(text);
                        // Above 1 the count drops by one and is posted, so "3" becomes "2". At 1
                        // or less the else branch removes the item instead.
                        if (text_quantity > 1) {
                            text_quantity = Integer.parseInt(text);
                            text_quantity = text_quantity - 1;
                            txt_qty_count.setText(String.valueOf(text_quantity));
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("garment_id", gar.getId());
                                obj.put("name", gar.getName());
                                obj.put("price", gar.getPrice());
                                obj.put("quantity", txt_qty_count.getText().toString());
                                obj.put("serviceId", SERVICE_ID);
                                obj.put("CategoryId", AppController.CATEGORY_ID);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            addItemsToCart(obj);

                        } else {
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("garment_id", gar.getId());
                                obj.put("name", gar.getName());
                                obj.put("price", gar.getPrice());
                                // Quantity "0" is posted instead of a decrement, and the count
                                // view keeps its old text, so after minus at "1" a later add sends
                                // "1" again.
                                obj.put("quantity", "0");
                                obj.put("serviceId", SERVICE_ID);
                                obj.put("CategoryId", AppController.CATEGORY_ID);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            addItemsToCart(obj);
                            // The row goes back to its add button as soon as the zero quantity is
                            // sent, without waiting for the server's reply.
                            liner_plus_minus.setVisibility(View.GONE);
                            liner_plus_minus.animate().alpha(0F);
                            onadd.setVisibility(View.VISIBLE);
                            onadd.animate().alpha(1F);
                        }
                    }
                });

                // Rows are added in the order of the server's array.
                garmentsrootlinearlayout.addView(view, i);

            }

        }

    }

    /**
     * Posts one garment's JSON to add_to_cart together with the stored user id, then passes the
     * totals from a valid reply to mListener. progressBar_garments stays visible until the reply
     * or an error hides it.
     */
    private void addItemsToCart(JSONObject obj) {
        progressBar_garments.setVisibility(View.VISIBLE);
        SharedPreferences mpref = getActivity().getSharedPreferences("smartwash", Context.MODE_PRIVATE);
        int userId = mpref.getInt("keyid", 0);
        String userid = String.valueOf(userId);
        String url = "https://api.smartwash.example/smart/api/apk.php?rquest=add_to_cart";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        // The garment object travels as its JSON text in a single parameter, next to userid.
        params.put("garnment", obj.toString());

        Log.d(TAG, url);
        Log.d(TAG, params.toString());

        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar_garments.setVisibility(View.GONE);
                Log.d(TAG, response.toString());
                try {
                    String Status = response.getString("status");
                    // Only the status "Valid" is acted on; any other status leaves the totals and
                    // proceed unchanged and shows no message.
                    if (Status.equals("Valid")) {
                        String totalprice = response.getString("total_price");
                        String totalquantity = response.getString("total_quantity");
                        // total_quantity must be an integer string; a non-numeric value throws
                        // NumberFormatException, which the JSONException catch does not cover. "0"
                        // sets proceed false and any other number sets it true.
                        int count = Integer.parseInt(totalquantity);
                        if (count == 0) {
                            proceed = false;
                        } else {
                            proceed = true;
                        }
                        // Volley delivers responses on the main thread, so the listener can update
                        // views directly.
                        mListener.onFragmentInteraction(totalquantity, totalprice, proceed);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The bar is hidden even when the fragment is detached; only the toast depends on
                // isAdded.
                progressBar_garments.setVisibility(View.GONE);
                if (!isAdded()) {
                    return;
                }
                if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "Request Time out error. Your internet connection is too slow to work", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "Connection Server error", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), "Network connection error! Check your internet Setting", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error", Toast.LENGTH_LONG).show();
                }
            }
        });
        request.setShouldCache(false);
        // 200000 ms timeout and 0 retries, so a timed-out add is not sent a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Asks get_cart for the stored user's totals and handles the reply in the same way as
     * addItemsToCart. onCreateView calls it so the host shows the current cart before any change.
     */
    private void getcartPrice_quantity() {
        progressBar_garments.setVisibility(View.VISIBLE);
        SharedPreferences mpref = getActivity().getSharedPreferences("smartwash", Context.MODE_PRIVATE);
        int userId = mpref.getInt("keyid", 0);
        String userid = String.valueOf(userId);
        String url = "https://api.smartwash.example/smart/api/apk.php?rquest=get_cart";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        Log.d(TAG, url);
        Log.d(TAG, params.toString());
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar_garments.setVisibility(View.GONE);
                Log.d(TAG, response.toString());
                try {
                    String Status = response.getString("status");
                    // Any status other than "Valid" leaves mListener without totals from this
                    // call.
                    if (Status.equals("Valid")) {
                        String totalprice = response.getString("total_price");
                        String totalquantity = response.getString("total_quantity");
                        int count = Integer.parseInt(totalquantity);
                        if (count == 0) {
                            proceed = false;
                        } else {
                            proceed = true;
                        }
                        mListener.onFragmentInteraction(totalquantity, totalprice, proceed);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar_garments.setVisibility(View.GONE);
                if (!isAdded()) {
                    return;
                }
                if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "Request Time out error. Your internet connection is too slow to work", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "Connection Server error", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), "Network connection error! Check your internet Setting", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Parsing error", Toast.LENGTH_LONG).show();
                }
            }
        });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Spins the view once about its horizontal axis over one second. Going from 0 to 360 degrees
     * ends where it started, so the view is left unrotated.
     */
    private void flipIt(View viewToFlip) {
        ObjectAnimator flip = ObjectAnimator.ofFloat(viewToFlip, "rotationX", 0f, 360f);
        flip.setDuration(1000);
        flip.start();
    }

    /**
     * Sums price × quantity, and quantity alone, over AppController's cart list and reports both
     * with the current proceed flag. Example: items (40.5, 2) and (20, 1) give quantity 3 and
     * price 81.0 + 20.0 = 101.0, sent as "3" and "101.0".
     */
    private void calculation_total() {
        // An empty list sends nothing, so mListener keeps whatever totals it had before.
        if (!AppController.getInstance().getCartList().isEmpty()) {
            double total_price = 0;
            int total_qty = 0;
            for (int i = 0; i < AppController.getInstance().getCartList().size(); i++) {
                CartList cartItem = AppController.getInstance().getCartList().get(i);
                // Price and quantity are stored as strings; a non-numeric one throws
                // NumberFormatException out of garmentsLayoutInfilate before any row is built.
                double value = Double.parseDouble(cartItem.getPrice());
                int qty = Integer.parseInt(cartItem.getQuantity());
                total_qty = total_qty + qty;
                value = value * qty;
                total_price = total_price + value;

            }
            // "#.##" keeps at most two decimals, so 33.333 becomes 33.33. The rounded text, written
            // with a point whatever the device's locale, is then parsed back into a double, and
            // 121.0 is passed on as "121.0".
            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
            total_price = Double.valueOf(df.format(total_price));
            String totalquantity = String.valueOf(total_qty);
            String totalprice = String.valueOf(total_price);
            // proceed is not recomputed from total_qty here; it is whatever the last valid cart
            // reply left, or false if none has arrived.
            mListener.onFragmentInteraction(totalquantity, totalprice, proceed);
        }
    }

    /**
     * Implemented by whoever assigns mListener. It receives total quantity and total price as
     * strings, plus proceedtocart, which is true when the last valid server reply showed a
     * non-empty cart.
     */
    public interface SetQtyAndPriceinterface {
        void onFragmentInteraction(String Quantities, String Price, boolean proceedtocart);
    }
}
