/*
 * onCreateView wires the proceed button and asks the server for the category list. The answer
 * fills categoryList, and setup_tabs builds one tab per category plus the ViewPager adapter,
 * passing this fragment to it as the listener. The AddItemsToCartFragment pages call
 * onFragmentInteraction with the cart's item count, its price and whether checkout may go ahead,
 * which updates the bottom bar and the proceed flag the button checks. The current category
 * travels through the static AppController.CATEGORY_ID, which setup_tabs and the tab listener set.
 */
package com.smart.wash.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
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
import com.smart.wash.AppController;
import com.smart.wash.R;
import com.smart.wash.adaptors.CatagoriesViewPagerAdapter;
import com.smart.wash.model.category;
import com.smart.wash.singleton.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: one tab per category over a ViewPager of AddItemsToCartFragment pages, and a bar
 * with the server cart's quantity and price whose button leads to CheckOutFragment.
 */
public class HomeFragment extends Fragment implements AddItemsToCartFragment.SetQtyAndPriceinterface {
    private View rootView;
    TabLayout tabLayout;
    ViewPager viewPager;
    ProgressBar progressBar;
    TextView txt_quantity, txt_price;
    Button btn_proceed;
    CatagoriesViewPagerAdapter adapter;
    /**
     * The go-ahead for checkout, as last reported by a page (true when the cart is not empty).
     */
    boolean proceed = false;
    /**
     * Tab positions index into this list, so tab i shows category i.
     */
    private ArrayList<category> categoryList = new ArrayList<>();
    String TAG = "HomeFragment";

    //Constructor with no argument
    public HomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view creation inflates a new layout and fetches the categories again.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar_home);
        txt_quantity = (TextView) rootView.findViewById(R.id.txt_cart_quantity);
        txt_price = (TextView) rootView.findViewById(R.id.txt_cart_price);
        btn_proceed = (Button) rootView.findViewById(R.id.btn_proceed);

        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // proceed stays false until a page reports a cart total, so a tap before any page
                // loads says the cart is empty.
                if (proceed) {
                    // Replaces this fragment in the activity's content frame without a back-stack
                    // entry.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, new CheckOutFragment()).commit();
                } else {
                    Toast.makeText(getActivity(), "Your cart is empty", Toast.LENGTH_SHORT).show();
                }
            }
        });

        getCategories();
        return rootView;
    }

    //Categories, read as PlaceOrderFragment1 reads them
    private void getCategories() {
        // Hidden again in both listeners once an answer arrives on an attached fragment.
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://api.example/smart/api/apk.php?rquest=Categories",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The answer may come after this screen was replaced; then there is
                        // nothing to fill.
                        if (!isAdded()) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        // Cleared so a repeated answer doesn't add categories twice. If an entry
                        // lacks cat_id, Name or Image, getString throws, setup_tabs is skipped and
                        // no tabs appear.
                        categoryList.clear();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            Log.d(TAG, "Categories: " + response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject catObject = jsonArray.getJSONObject(i);
                                category cats = new category();
                                cats.setId(catObject.getString("cat_id"));
                                cats.setName(catObject.getString("Name"));
                                cats.setImage(catObject.getString("Image"));
                                categoryList.add(cats);
                            }
                            setup_tabs();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (!isAdded()) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        // Only these error types get a message; any other VolleyError just hides
                        // the spinner.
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
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * One tab per category. Every page reads AppController.CATEGORY_ID when it is created, so the
     * first category is set before the adapter makes any page, and a tab choice sets its category
     * and has the adapter (POSITION_NONE) create the pages again.
     */
    private void setup_tabs() {
        // With no categories, the tabs and pager are left as they were.
        if (categoryList.isEmpty()) {
            return;
        }
        // Old tabs are removed so that a second answer doesn't append a second set.
        tabLayout.removeAllTabs();
        for (int i = 0; i < categoryList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(categoryList.get(i).getName()));
        }
        AppController.CATEGORY_ID = categoryList.get(0).getId();
        // The tab count tells the adapter how many pages to make. The child fragment manager ties
        // the pages to this fragment, and passing this makes it the receiver of their totals.
        adapter = new CatagoriesViewPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), this);
        viewPager.setAdapter(adapter);
        // Swiping the pager moves the tab indicator, and the tab listener below moves the pager,
        // so the two stay in step both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Choosing tab 2, for example, sets CATEGORY_ID to the id of categoryList.get(2)
                // before notifyDataSetChanged rebuilds the pages, so the new pages load that
                // category.
                AppController.CATEGORY_ID = categoryList.get(tab.getPosition()).getId();
                Log.d(TAG, "categoryId: " + AppController.CATEGORY_ID);
                viewPager.setCurrentItem(tab.getPosition());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Called by the AddItemsToCartFragment pages with every cart total they get.
     */
    @Override
    public void onFragmentInteraction(String Quantities, String Price, boolean proceedtocart) {
        // Each call overwrites the last, so the bar shows the totals from whichever page reported
        // most recently.
        proceed = proceedtocart;
        // Guards calls that arrive before the views exist, while the flag is still stored for the
        // button.
        if (txt_quantity != null) {
            // Quantities "3" and Price "150", for example, show as "3 Items" and "₹ 150".
            txt_quantity.setText(Quantities + " Items");
            txt_price.setText("\u20B9 " + Price);
        }
    }
}
