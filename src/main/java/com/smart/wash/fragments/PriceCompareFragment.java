/*
 * Shows a rate card of garments with their prices per service. On view creation it POSTs to the
 * ratecard endpoint, parses each garment and its nested Price_list into RateCard objects, and
 * passes the list to a one-column grid RecyclerView. Each garment's prices become a child list of
 * RateCard objects that carry only a service name and a price. It also reads the stored user name
 * and id from the smartwash preferences and keeps the usual factory, argument and listener
 * plumbing of a fragment.
 */
package com.smart.wash.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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
import com.smart.wash.CustomJsonArrayRequest;
import com.smart.wash.R;
import com.smart.wash.adaptors.PriceCompareAdapter;
import com.smart.wash.model.RateCard;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass showing the price rate card.
 * Use the {@link PriceCompareFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PriceCompareFragment extends Fragment
{
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private String name;
    /**
     * Cleared and refilled by each response; the adapter built in add_data_to_view keeps a
     * reference to this list.
     */
    ArrayList<RateCard> ratecard = new ArrayList<>();
    /**
     * Cleared in onDetach; onButtonPressed forwards only while it is set.
     */
    private OnFragmentInteractionListener mListener;
    View rootView;
    private String id;

    ProgressBar progressBar;

    public PriceCompareFragment()
    {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PriceCompareFragment.
     */
    public static PriceCompareFragment newInstance(String param1, String param2)
    {
        // The parameters go into the arguments bundle, which the framework restores when it
        // recreates the fragment.
        PriceCompareFragment fragment = new PriceCompareFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made with the no-argument constructor, and then
        // both params stay null.
        if (getArguments() != null)
        {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_price_compare, container, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar_order);

        // The user id is stored as an int, so a missing "keyid" gives 0 and id becomes "0"; a
        // missing "keyusername" leaves name null.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("smartwash", Context.MODE_PRIVATE);
        name = sharedPreferences.getString("keyusername", null);
        id = String.valueOf(sharedPreferences.getInt("keyid", 0));


        // The rate card is fetched again on every view creation, since caching is turned off for
        // the request.
        GetRatecard();

        return rootView;
    }

    /**
     * Get the rate details from server
     */
    private void GetRatecard()
    {
        String url = "https://api.example/smart/api/apk.php?rquest=ratecard";

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("", "");

        Log.d(VolleyLog.TAG, url );
        Log.d(VolleyLog.TAG, params.toString());


        // CustomJsonArrayRequest hands the listener an already parsed JSONArray, so only the
        // per-object fields are parsed here.
        CustomJsonArrayRequest Req = new CustomJsonArrayRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONArray>()
                {
                    @Override
                    public void onResponse(JSONArray apiResponse)
                    {
                        // Hidden before parsing, so the spinner goes away even if the JSON is
                        // rejected.
                        progressBar.setVisibility(View.GONE);
                        try
                        {

                            Log.d(VolleyLog.TAG, apiResponse.toString());

                            ratecard.clear();
                            // An empty array skips the loop but still reaches add_data_to_view,
                            // which then shows an empty list.
                            if (apiResponse.length() > 0)
                            {
                                for (int i = 0; i < apiResponse.length(); i++)
                                {

                                    JSONObject garmentObject = apiResponse.getJSONObject(i);

                                    RateCard model = new RateCard();
                                    model.setId(garmentObject.getString("garment_id"));
                                    model.setName(garmentObject.getString("Name"));
                                    model.setImage(garmentObject.getString("Image"));

                                    // A garment whose Price_list holds two entries yields a model
                                    // with a two-item child list, one RateCard per service name
                                    // and price.
                                    ArrayList<RateCard> list = new ArrayList<RateCard>();

                                    // A missing Price_list or any missing key throws
                                    // JSONException, which skips add_data_to_view and leaves the
                                    // garments parsed so far in ratecard.
                                    JSONArray priceArray = garmentObject.getJSONArray("Price_list");
                                    for (int a = 0; a < priceArray.length(); a++)
                                    {
                                        RateCard serviceRate = new RateCard();
                                        JSONObject priceObject = priceArray.getJSONObject(a);
                                        serviceRate.setServiceName(priceObject.getString("Name"));
                                        serviceRate.setPrice(priceObject.getString("Price"));

                                        list.add(serviceRate);
                                    }

                                    model.setserviceArray(list);

                                    ratecard.add(model);
                                }

                            }

                            add_data_to_view();


                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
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
        });

        // Adding request to request queue
        Req.setShouldCache(false);
        // The retry policy uses an initial timeout of 0 ms, one retry and the default backoff
        // multiplier.
        Req.setRetryPolicy(new DefaultRetryPolicy(
                0,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // This request goes to the AppController queue, not to VolleySingleton.
        AppController.getInstance().addToRequestQueue(Req);

    }

    public void add_data_to_view()
    {
        progressBar.setVisibility(View.GONE);
        RecyclerView recyclerview = (RecyclerView) rootView.findViewById(R.id.rv_pricecompare);
        recyclerview.setNestedScrollingEnabled(false);
        // A grid with a span count of 1 lays items out as a single column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerview.setLayoutManager(mLayoutManager);
        PriceCompareAdapter adapter = new PriceCompareAdapter(getActivity(), ratecard);
        recyclerview.setAdapter(adapter);
    }


    /**
     * Forwards the uri to the host only while a listener is set.
     */
    public void onButtonPressed(Uri uri)
    {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Dropping the listener on detach keeps the fragment from holding on to the host after it
        // leaves.
        mListener = null;
    }

    /**
     * Callback for passing interaction events of this fragment
     * to its listener.
     */
    public interface OnFragmentInteractionListener
    {
        void onFragmentInteraction(Uri uri);
    }
}
