/*
 * Builds a three-step order picker from server data. On view creation it fetches services into a
 * horizontal list. Tapping a service stores its id and object and fetches categories into a second
 * horizontal list. Tapping a category stores its id and fetches the garments for that category and
 * service pair, which are inflated by hand as rows into a LinearLayout. Each row's add area opens
 * CartpopupActivity with the garment, the current service and category ids, and a quantity of one.
 * The three lists and the two ids are fields shared by the Volley callbacks, so each step relies
 * on the earlier tap having set them.
 */
package com.smart.wash.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookSdk;
import com.smart.wash.CartpopupActivity;
import com.smart.wash.R;
import com.smart.wash.RecyclerItemClickListener;
import com.smart.wash.activities.NavigationActivity;
import com.smart.wash.adaptors.GarnmentAdaptor;
import com.smart.wash.adaptors.ServiceAdaptor;
import com.smart.wash.adaptors.categoryAdaptor;
import com.smart.wash.model.Garments;
import com.smart.wash.model.category;
import com.smart.wash.model.services;
import com.smart.wash.singleton.VolleySingleton;
import com.smart.wash.utilities.CropCircleTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The click and animation listener interfaces are implemented so this fragment can register itself
 * on the three animations; all of those callbacks are empty.
 */
public class PlaceOrderFragment1 extends Fragment implements View.OnClickListener, Animation.AnimationListener {
    private View rootView;
    private RecyclerView recyclerView, recyclerView_cat, recyclerView_garnments;
    /**
     * Each list is cleared and refilled in place by its response handler, and the adapters built
     * from it keep a reference to the same list object.
     */
    private ArrayList<services> servicesList = new ArrayList<>();
    private ArrayList<category> categoryList = new ArrayList<>();
    private ArrayList<Garments> garmentsList = new ArrayList<>();

    private Animation anim_zoomin, anim_zoomout, anim_shake;
    /**
     * Both ids are null until the first service or category tap; the garments URL and the cart
     * intent read them.
     */
    private String serviceid, categoryid;
    /**
     * Holds the last tapped service object, which is passed to GarnmentAdaptor; the parsing loop
     * in getServices uses a local variable of the same name and leaves this field alone.
     */
    services serv;
    //View & Field initialization
    ProgressBar progressBar;
    ProgressBar progressBar_garments;
    ProgressBar process_service;
    LinearLayout rootlinearlayout;
    String TAG = "PlaceOrderFragment1";
    int lastpostion = 0;

    //Constructor with no argument
    public PlaceOrderFragment1() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_placeorder1, container, false);

        //Get Layout reference
        NavigationActivity activity = (NavigationActivity) getActivity();
        // The host is cast to NavigationActivity, so hosting this fragment in any other activity
        // throws ClassCastException; its floating action button is shown on each view creation
        // when one exists.
        FloatingActionButton fab = activity.getFloatingActionButton();
        if (fab != null) {
            fab.show();
        }
        // Each animation is loaded once per view creation with the application context; zoom_in
        // and shake are later used on the services list, zoom_out and shake on the categories
        // list.
        anim_zoomout = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.zoom_out);
        anim_zoomout.setAnimationListener(this);

        anim_zoomin = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.zoom_in);
        anim_zoomin.setAnimationListener(this);

        anim_shake = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.shake);
        anim_shake.setAnimationListener(this);
        //Initialize view

        process_service = (ProgressBar) rootView.findViewById(R.id.process_service);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar_hom);
        progressBar_garments = (ProgressBar) rootView.findViewById(R.id.progressBar_garment);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView_cat = (RecyclerView) rootView.findViewById(R.id.recyclerView_category);
        recyclerView_garnments = (RecyclerView) rootView.findViewById(R.id.recyclerView_garnments);

        //Call webservices
        getServices();
        // The services request is already queued when the view is returned; its response fills the
        // list asynchronously on the main thread.
        return rootView;
    }
    @Override
    public void onClick(View view) {
    }

    //Services
    private void getServices() {
        //Get Data from server
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://api.example/smart/api/apk.php?rquest=Services",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A response can arrive after the fragment is removed, when getActivity()
                        // can be null, so nothing is touched in that case.
                        if (!isAdded()) {
                            return;
                        }
                        JSONArray jsonArray;
                        try {
                            Log.d(TAG, "URL https://api.example/smart/api/apk.php?rquest=Services");
                            // A body that is not a JSON array, or an element without service_id,
                            // Name or Image, throws JSONException; the catch only prints it, so
                            // the spinner stays visible if the array itself fails to parse.
                            jsonArray = new JSONArray(response);
                            Log.d("primarycat", response + " lenght: " + jsonArray.length());
                            process_service.setVisibility(View.GONE);
                            // Clearing before the loop keeps a repeated load from appending
                            // duplicates to the same list the adapter will show.
                            servicesList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject serviceObject = jsonArray.getJSONObject(i);
                                services serv = new services();
                                serv.setId(serviceObject.getString("service_id"));
                                serv.setName(serviceObject.getString("Name"));
                                serv.setImage(serviceObject.getString("Image"));
                                servicesList.add(serv);

                            }
                            // Called only after the whole array parsed, so the adapter never sees
                            // a half-filled list.
                            SetupView_Service();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The spinner is hidden before the isAdded check, so it is hidden even
                        // when no toast can be shown.
                        process_service.setVisibility(View.GONE);
                        if (!isAdded()) {
                            return;
                        }
                        // Only these error types show a message. Any other VolleyError is silent.
                        if (volleyError instanceof TimeoutError) {
                            Toast.makeText(getActivity(), "Request Time out error. Your internet connection is too slow to work", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ServerError) {
                            Toast.makeText(getActivity(), "Connection Server error", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof NetworkError || volleyError instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "Network connection error! Check your internet Setting", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ParseError) {
                            Toast.makeText(getActivity(), "Parsing error", Toast.LENGTH_LONG).show();
                        }
                    }
                }) {


        };
        // The request goes to the shared VolleySingleton queue, obtained with the activity as
        // context.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    //Set Up Recyclerview_Services
    private void SetupView_Service() {
        // A view keeps a single current animation, so the shake started below replaces this
        // zoom-in.
        recyclerView.startAnimation(anim_zoomin);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // Tells the RecyclerView that adapter changes do not change its own size, which lets it
        // skip relayout of itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        ServiceAdaptor adaptor = new ServiceAdaptor(getActivity(), servicesList);
        recyclerView.setAdapter(adaptor);
        recyclerView.startAnimation(anim_shake);
        // Taps are detected by a touch listener on the list rather than by the adapter; position
        // indexes servicesList.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f);
                anim.setDuration(1000);
                view.startAnimation(anim);
                // Resets everything below the services row: categories cleared, both lower lists
                // hidden, hand-inflated garment rows removed, and the spinner shown until
                // categories arrive.
                categoryList.clear();
                recyclerView_cat.startAnimation(anim_zoomout);
                recyclerView_cat.setVisibility(View.GONE);
                recyclerView_garnments.setVisibility(View.GONE);
                ((LinearLayout) rootView.findViewById(R.id.rootlinear)).removeAllViews();
                progressBar.setVisibility(View.VISIBLE);
                // serviceid and serv are set before the request so a later category tap builds the
                // garments URL with this service.
                serviceid = servicesList.get(position).getId();
                serv = servicesList.get(position);
                Log.d(TAG, "serviceid: " + serviceid);
                // The categories URL has no service id, so every service gets the same category
                // list; the service choice matters only for garments.
                getCategories();
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

    }

    //Categories of Services
    private void getCategories() {
        //Get Data from server
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://api.example/smart/api/apk.php?rquest=Categories",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) {
                            return;
                        }
                        // Unlike the services handler, the spinner is hidden before parsing, so it
                        // disappears even when the JSON is rejected.
                        progressBar.setVisibility(View.GONE);
                        categoryList.clear();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            Log.d(TAG, "URL https://api.example/smart/api/apk.php?rquest=Categories");
                            Log.d("Category", response + " lenght: " + jsonArray.length());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject catObject = jsonArray.getJSONObject(i);
                                category cats = new category();
                                cats.setId(catObject.getString("cat_id"));
                                cats.setName(catObject.getString("Name"));
                                cats.setImage(catObject.getString("Image"));
                                categoryList.add(cats);
                            }
                            // The categories list is rebuilt with a new layout manager and adapter
                            // on every response, replacing the previous adapter.
                            setup_view_Categories();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The spinner is hidden first so it does not stay on screen when the
                        // fragment was removed.
                        progressBar.setVisibility(View.GONE);
                        if (!isAdded()) {
                            return;
                        }
                        if (volleyError instanceof TimeoutError) {
                            Toast.makeText(getActivity(), "Request Time out error. Your internet connection is too slow to work", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ServerError) {
                            Toast.makeText(getActivity(), "Connection Server error", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof NetworkError || volleyError instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "Network connection error! Check your internet Setting", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ParseError) {
                            Toast.makeText(getActivity(), "Parsing error", Toast.LENGTH_LONG).show();
                        }
                    }
                }) {


        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    //Setup Recycler view Categories
    private void setup_view_Categories() {
        LinearLayoutManager horizontalLayoutManager_cat = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView_cat.setLayoutManager(horizontalLayoutManager_cat);
        categoryAdaptor cat_adaptor = new categoryAdaptor(getActivity(), categoryList);
        recyclerView_cat.setAdapter(cat_adaptor);
        // Shown again here because a service tap hid it while the request was in flight.
        recyclerView_cat.setVisibility(View.VISIBLE);
        recyclerView_cat.startAnimation(anim_shake);

        recyclerView_cat.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f);
                anim.setDuration(1000);
                view.startAnimation(anim);
                // The previous garment list is hidden and cleared before the new request so stale
                // rows are not shown meanwhile.
                recyclerView_garnments.setVisibility(View.GONE);
                garmentsList.clear();
                // categoryid must be set before getGarments, because that method reads it while
                // building the URL.
                categoryid = categoryList.get(position).getId();
                Log.d(TAG, "categoryId: " + categoryid);
                getGarments();
                // Volley delivers responses on the main thread, so the spinner is always shown
                // before the garments callback can hide it.
                progressBar_garments.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    //Garmnets
    private void getGarments() {
        //Get All Garments
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://api.example/smart/api/apk.php?rquest=Garments&cat_id=" + categoryid + "&service_id=" + serviceid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) {
                            return;
                        }
                        JSONArray jsonArray;
                        try {
                            jsonArray = new JSONArray(response);
                            Log.d(TAG, "URL https://api.example/smart/api/apk.php?rquest=Garments&cat_id=" + categoryid + "&service_id=" + serviceid);
                            Log.d("garments", response + " lenght: " + jsonArray.length());
                            // The spinner is hidden only after the body parsed as an array; a
                            // malformed body leaves it visible.
                            progressBar_garments.setVisibility(View.GONE);
                            // Cleared again even though the tap cleared it, since two quick taps
                            // can queue two requests whose responses both land here.
                            garmentsList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject garnmentObject = jsonArray.getJSONObject(i);
                                Garments garments = new Garments();
                                garments.setId(garnmentObject.getString("garment_id"));
                                garments.setName(garnmentObject.getString("Name"));
                                garments.setImage(garnmentObject.getString("Image"));
                                garments.setPrice(garnmentObject.getString("Price"));
                                // The starch keys contain spaces and must match the server keys
                                // exactly; any missing key throws, leaving earlier garments in the
                                // list without the rows being rebuilt.
                                garments.setHighStarch(garnmentObject.getString("High Starch"));
                                garments.setMediumStarch(garnmentObject.getString("Medium Starch"));
                                garments.setLowStarch(garnmentObject.getString("Low Starch"));
                                garmentsList.add(garments);
                            }
                            // Rows are built by hand into the rootlinear layout;
                            // recyclerView_garnments stays hidden on this path.
                            garmentsLayoutInfilate();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressBar_garments.setVisibility(View.GONE);
                        if (!isAdded()) {
                            return;
                        }
                        if (volleyError instanceof TimeoutError) {
                            Toast.makeText(getActivity(), "Request Time out error. Your internet connection is too slow to work", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ServerError) {
                            Toast.makeText(getActivity(), "Connection Server error", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof NetworkError || volleyError instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "Network connection error! Check your internet Setting", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ParseError) {
                            Toast.makeText(getActivity(), "Parsing error", Toast.LENGTH_LONG).show();
                        }
                    }
                });
        // The URL was fixed when the request was built, so for categoryid "3" and serviceid "7" it
        // ends in &cat_id=3&service_id=7 even if another tap changes the fields before the
        // response.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    //Set Up View Garmnets
    private void setup_view_Garments() {
        // A vertical list whose adapter also receives the chosen service object and both ids.
        LinearLayoutManager verticalLayoutManager_garments = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView_garnments.setLayoutManager(verticalLayoutManager_garments);
        GarnmentAdaptor garmentAdaptor = new GarnmentAdaptor(getActivity(), garmentsList, serv, serviceid, categoryid);

        // The layout animation is set before the adapter so the first layout of the items plays
        // the fall-down animation.
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        recyclerView_garnments.setLayoutAnimation(animation);
        recyclerView_garnments.setAdapter(garmentAdaptor);
        recyclerView_garnments.setVisibility(View.VISIBLE);
    }




    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
    //Infilate View
    private void garmentsLayoutInfilate()
    {
        // getActivity() is not null here because the caller returns early when the fragment is not
        // added.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The container is looked up again on each call and emptied, so rows from an earlier
        // category or service never accumulate.
        rootlinearlayout=(LinearLayout)rootView.findViewById(R.id.rootlinear);
        //Clear All Views
        rootlinearlayout.removeAllViews();
        if(inflater!=null)
        {
            for(int i=0;i<garmentsList.size();i++)
            {
                Garments gar=garmentsList.get(i);

                // Inflating with the parent supplies its layout params, while attachToRoot false
                // leaves the adding to addView below.
                View view = inflater.inflate(R.layout.garments_list_childview,rootlinearlayout,false);
                TextView tv_name=(TextView)view.findViewById(R.id.garnment_name);
                ImageView imageView=(ImageView)view.findViewById(R.id.garnment_img);
                RelativeLayout linear_add=(RelativeLayout)view.findViewById(R.id.linear_add);

                // For a garment named "Shirt" with price "20" the text reads "Shirt", a line
                // break, then the rupee sign followed by " 20 /-".
                tv_name.setText(gar.getName() + "\n\u20B9 " + gar.getPrice() + " /-");
                String url = gar.getImage();
                // Picasso shows the placeholder while loading and crops the loaded image to a
                // circle.
                Picasso.with(getActivity()).load(url).placeholder(R.drawable.placeholder).transform(new CropCircleTransformation()).into(imageView);
                // Both the row and its add area carry the row index i as tag.
                view.setTag(i);
                linear_add.setTag(i);
                linear_add.setOnClickListener(new View.OnClickListener() {
                    // These fields are set when the listener is created, so gar_tag keeps this
                    // row's garment even if garmentsList is cleared later.
                    int tag = (int) view.getTag();
                    Garments gar_tag = garmentsList.get(tag);
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getActivity(),"position: " + gar_tag.getName() ,Toast.LENGTH_SHORT).show();
                        // serviceid and categoryid are read when the user clicks, so they reflect
                        // the selection at that moment rather than when the row was built.
                        Intent intent = new Intent(getActivity(), CartpopupActivity.class);
                        intent.putExtra("pro_id", gar_tag.getId());
                        intent.putExtra("pro_name", gar_tag.getName());
                        // The quantity is always sent as the string "1".
                        intent.putExtra("pro_qua", "1");
                        intent.putExtra("pro_serv", serviceid);
                        intent.putExtra("pro_cat", categoryid);
                        intent.putExtra("pro_price", gar_tag.getPrice());
                        // A new random UUID per click gives each intent a distinct ran_val extra.
                        intent.putExtra("ran_val", UUID.randomUUID().toString());
                        startActivity(intent);
                    }
                });
                // Because the container was emptied before the loop, index i always equals the
                // current child count, so rows keep the list order.
                rootlinearlayout.addView(view, i);
            }
    }

    }

}
