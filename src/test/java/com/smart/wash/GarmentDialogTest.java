/*
 * Checks the garment dialog's quantity, starch and total rules and the order it sends, using a
 * list built in the test from the server's garment answer. openKurti builds the list, mounts it
 * inside a NavigationActivity and opens Kurti's dialog; tap and shown then click and read views
 * inside that dialog. Prices used below are Kurti at 60 a piece, with starch at 15 high, 10 medium
 * and 5 low.
 */
package com.smart.wash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.smart.wash.activities.NavigationActivity;
import com.smart.wash.adaptors.GarnmentAdaptor;
import com.smart.wash.model.Garments;
import com.smart.wash.model.services;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * GarnmentAdaptor's dialog, the adaptor built as PlaceOrderFragment1.setup_view_Garments would (nothing calls it),
 * for category Women (2), service Dry Cleaning (1): Saree 150, Kurti 60 (starch 15/10/5), Blouse 40.
 */
public class GarmentDialogTest extends ServerTest {
    /**
     * Set by openKurti and read by the tests and helpers, so openKurti must run first in each
     * test.
     */
    NavigationActivity activity;
    Dialog dialog;

    /** Opens the dialog of Kurti (row 1) from the garment list in the hub. */
    private void openKurti() throws Exception {
        // The server answers with a JSON array of garments for category 2 under service 1.
        JSONArray answer = new JSONArray(post("Garments", "cat_id", "2", "service_id", "1"));
        ArrayList<Garments> garmentsList = new ArrayList<>();
        for (int i = 0; i < answer.length(); i++) {
            JSONObject o = answer.getJSONObject(i);
            Garments g = new Garments();
            g.setId(o.getString("garment_id"));
            g.setName(o.getString("Name"));
            g.setImage(o.getString("Image"));
            g.setPrice(o.getString("Price"));
            g.setHighStarch(o.getString("High Starch"));
            g.setMediumStarch(o.getString("Medium Starch"));
            g.setLowStarch(o.getString("Low Starch"));
            garmentsList.add(g);
        }
        services serv = new services();
        serv.setName("Dry Cleaning");
        // Signs in as user 1 before the activity is built, so the order later carries user_id 1.
        signedInAs(1);
        activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        final RecyclerView garments = new RecyclerView(activity);
        garments.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // Service id "1" and category id "2" given here come back as service_id and category_id in
        // the order.
        garments.setAdapter(new GarnmentAdaptor(activity, garmentsList, serv, "1", "2"));
        ((ViewGroup) activity.findViewById(R.id.content_frame)).addView(garments);
        waitFor(() -> garments.getChildCount() == 3);
        // Row 1 is Kurti; its add area opens the dialog, which then becomes the latest dialog.
        garments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linear_add).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Kurti @ Dry Cleaning @ 60 \u20B9", shown(R.id.txt_item_info));
    }

    private void tap(int id, int times) {
        for (int i = 0; i < times; i++) dialog.findViewById(id).performClick();
    }

    private String shown(int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    @Test
    public void addToCartPlacesTheOrder() throws Exception {
        openKurti();
        // Quantity starts at 0, so two plus taps give 2; one high-starch piece makes 2 × 60 + 15 =
        // 135.
        tap(R.id.id_plus_popup, 2);
        tap(R.id.rb_high, 1);
        tap(R.id.id_high_plus_popup, 1);
        assertEquals("TOTAL = 135 \u20B9", shown(R.id.txt_total_amount));

        tap(R.id.btn_addtocart, 1);
        waitFor(() -> !dialog.isShowing());
        waitFor(() -> snackbarShows(activity.getWindow().getDecorView(), "Item added to cart successfully"));
        // Exactly one order with quantity 2 and amount 135: starch adds to the amount but not to
        // the count.
        List<Map<String, Object>> orders = server.orders();
        assertEquals(1, orders.size());
        assertEquals("1", orders.get(0).get("user_id"));
        assertEquals("2", orders.get(0).get("quantity"));
        assertEquals("135", orders.get(0).get("amount"));
        Map<?, ?> line = (Map<?, ?>) ((List<?>) orders.get(0).get("garnments")).get(0);
        assertEquals("5", line.get("product_id"));
        assertEquals("1", line.get("service_id"));
        assertEquals("2", line.get("category_id"));
    }

    @Test
    public void totalCountsStarchAndStarchCannotPassTheQuantity() throws Exception {
        openKurti();
        // Minus at 0 stays at 0, so the total is 0; then 3 plus and 1 minus leave 2 × 60 = 120.
        tap(R.id.id_minus_popup, 1);
        assertEquals("TOTAL = 0 \u20B9", shown(R.id.txt_total_amount));
        tap(R.id.id_plus_popup, 3);
        tap(R.id.id_minus_popup, 1);
        assertEquals("2", shown(R.id.id_quantity_popup_tv));
        assertEquals("TOTAL = 120 \u20B9", shown(R.id.txt_total_amount));

        tap(R.id.rb_medium, 1);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.id_medium_starch_linear).getVisibility());
        tap(R.id.id_medium_plus_popup, 1);
        tap(R.id.rb_low, 1);
        tap(R.id.id_low_plus_popup, 1);
        assertEquals("TOTAL = 135 \u20B9", shown(R.id.txt_total_amount));
        // Medium 1 plus low 1 already equals the quantity of 2, so a second low is refused with a
        // snackbar and nothing changes.
        tap(R.id.id_low_plus_popup, 1);
        assertEquals("TOTAL = 135 \u20B9", shown(R.id.txt_total_amount));
        assertEquals("1", shown(R.id.id_low_quantity_popup_tv));
        waitFor(() -> snackbarShows(dialog.getWindow().getDecorView(), "Starch count should not greater than Item count"));
        // Lowering the quantity to 1 would leave fewer pieces than the 2 starched ones, so it is
        // refused too.
        tap(R.id.id_minus_popup, 1);
        assertEquals("2", shown(R.id.id_quantity_popup_tv));
        assertEquals("TOTAL = 135 \u20B9", shown(R.id.txt_total_amount));

        // Medium going from 1 to 0 unchecks it, hides its row and drops 10 from the total;
        // unchecking low then drops its 5.
        tap(R.id.id_medium_minus_popup, 2);
        assertFalse(((android.widget.CheckBox) dialog.findViewById(R.id.rb_medium)).isChecked());
        assertEquals(View.GONE, dialog.findViewById(R.id.id_medium_starch_linear).getVisibility());
        assertEquals("TOTAL = 125 \u20B9", shown(R.id.txt_total_amount));
        tap(R.id.rb_low, 1);
        assertEquals("TOTAL = 120 \u20B9", shown(R.id.txt_total_amount));
    }
}
