/*
 * Opens the rate card from the drawer and checks that each garment lists its price per service, in
 * server order, once loading ends.
 */
package com.smart.wash;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.smart.wash.activities.NavigationActivity;

import org.junit.Test;

/** Rate card from the drawer: each garment with its price per service, from rquest=ratecard. */
public class RateCardTest extends ServerTest {

    @Test
    public void rateCardListsEachGarmentsPricePerService() throws Exception {
        NavigationActivity activity = openFromDrawer(R.id.nav_rate_card);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_pricecompare);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Nine garments reach the adapter, though not every row needs to be laid out.
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar_order).getVisibility());

        // Position 1 is laid out on screen, so its view holder exists; Trousers has three services
        // with their prices.
        View trousers = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Trousers", text(trousers, R.id.txt_garmentName));
        ViewGroup prices = (ViewGroup) trousers.findViewById(R.id.linear_service_name_price);
        String[][] expected = {{"Dry Cleaning", "\u20B9 30"}, {"Wash & Iron", "\u20B9 20"}, {"Ironing", "\u20B9 10"}};
        assertEquals(expected.length, prices.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], text(prices.getChildAt(i), R.id.txt_serviceName));
            assertEquals(expected[i][1], text(prices.getChildAt(i), R.id.txt_serviceprice));
        }
    }
}
