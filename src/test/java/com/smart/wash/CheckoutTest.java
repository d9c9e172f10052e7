/*
 * Drives the checkout screen, opened from NavigationActivity's drawer, against the test server.
 * Carts are seeded with addToCart, the screen's edits are checked by querying the server with
 * post, and waitFor lets each step settle before asserting. The tests cover editing quantities
 * until the cart empties, clearing the cart behind a confirmation, the order of missing-field
 * messages on Proceed, and a date with no pickup times. Steps depend on one another, because plus
 * and minus clicks change the server cart that the next assertion reads.
 */
package com.smart.wash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.smart.wash.activities.NavigationActivity;
import com.smart.wash.activities.PaymentActivity;
import com.smart.wash.fragments.HomeFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Checkout from the drawer against the stand-in server; its screen as target/screens/checkout.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckoutTest extends ServerTest {

    @Test
    public void checkoutChangesTheServerCartAndOpensPayment() throws Exception {
        registerUser();
        // Two one-piece lines, Shirt at 40 and Trousers at 30, are put in the server cart before
        // the screen loads it.
        addToCart("1", "Shirt", "40", "1");
        addToCart("2", "Trousers", "30", "1");
        final NavigationActivity activity = openFromDrawer(R.id.nav_checkout);
        final ViewGroup rows = (ViewGroup) activity.findViewById(R.id.garments_rootlinear);
        final View screen = activity.getWindow().getDecorView();
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Shirt\n\u20B9 40 /-\n@ Dry Cleaning", text(rows.getChildAt(0), R.id.garnment_name));
        assertEquals("\u20B9 40", text(rows.getChildAt(0), R.id.garnment_qty_price));

        // Plus on Shirt takes it from 1 to 2: its line shows 2 × 40 = 80 and the item count
        // becomes 2 + 1 = 3.
        rows.getChildAt(0).findViewById(R.id.id_plus).performClick();
        waitFor(() -> text(screen, R.id.txt_totalItemCount).equals("Total QTY: 3"));
        assertEquals("2", text(rows.getChildAt(0), R.id.id_quantity));
        assertEquals("\u20B9 80", text(rows.getChildAt(0), R.id.garnment_qty_price));
        // Minus on Trousers at quantity 1 removes its row rather than showing 0.
        rows.getChildAt(1).findViewById(R.id.id_minus).performClick();
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("TOTAL: \u20B9 130", text(screen, R.id.txt_totalamount));

        final Spinner area = (Spinner) activity.findViewById(R.id.spn_area);
        final Spinner date = (Spinner) activity.findViewById(R.id.spn_date);
        final Spinner time = (Spinner) activity.findViewById(R.id.spn_time);
        // Time holds a single entry until a date is chosen; picking date 1 fills it to five.
        waitFor(() -> area.getCount() == 4 && date.getCount() == 5 && time.getCount() == 1);
        area.setSelection(2);
        date.setSelection(1);
        waitFor(() -> time.getCount() == 5);
        time.setSelection(2);
        // The condition is already true, so the call only gives pending selection work a turn
        // before the screenshot.
        waitFor(() -> true);
        screenshot(activity, "checkout");

        activity.findViewById(R.id.btn_procc).performClick();
        // Payment must have been started with the total, the quantity and the chosen date, time
        // and area as string extras.
        Intent payment = started(activity, PaymentActivity.class);
        assertEquals("130", payment.getStringExtra("gd_total"));
        assertEquals("2", payment.getStringExtra("gd_quantity"));
        assertEquals(date.getItemAtPosition(1), payment.getStringExtra("spn_date_str"));
        assertEquals("10:00 AM - 12:00 PM", payment.getStringExtra("spn_time_str"));
        assertEquals("2", payment.getStringExtra("spn_type_str"));

        // Shirt goes from 2 to 1, so its line is back to 40, then from 1 to 0. With the last line
        // gone, the screen hands over to HomeFragment and the server cart reads Empty.
        rows.getChildAt(0).findViewById(R.id.id_minus).performClick();
        waitFor(() -> text(rows.getChildAt(0), R.id.garnment_qty_price).equals("\u20B9 40"));
        rows.getChildAt(0).findViewById(R.id.id_minus).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        assertEquals("{\"status\":\"Empty\"}", post("retrieve_cart", "userid", "1"));
    }

    @Test
    public void clearCartAsksFirstThenEmptiesAndGoesHome() throws Exception {
        addToCart("1", "Shirt", "40", "2");
        final NavigationActivity activity = openFromDrawer(R.id.nav_checkout);
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.garments_rootlinear)).getChildCount() == 1);

        // Clear first asks for confirmation; the negative button must leave the Shirt on the
        // server.
        activity.findViewById(R.id.txt_clearcart).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are You Sure ?", text(ask.getWindow().getDecorView(), android.R.id.message));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertTrue(post("retrieve_cart", "userid", "1").contains("Shirt"));

        // This time the positive button empties the server cart and the screen returns to
        // HomeFragment.
        activity.findViewById(R.id.txt_clearcart).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        assertEquals("{\"status\":\"Empty\"}", post("retrieve_cart", "userid", "1"));
    }

    @Test
    public void proceedNamesWhatIsMissing() throws Exception {
        registerUser();
        final NavigationActivity activity = openFromDrawer(R.id.nav_checkout);
        final View screen = activity.getWindow().getDecorView();
        // With nothing in the cart the no-records label shows, and Proceed stops at the empty-cart
        // message.
        waitFor(() -> activity.findViewById(R.id.txt_norec).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btn_procc).performClick();
        waitFor(() -> snackbarShows(screen, "Cart Cannot be Empty"));

        addToCart("1", "Shirt", "40", "1");
        // Choosing checkout again from the drawer reloads the screen, so it picks up the Shirt
        // just added.
        pick(activity, R.id.nav_checkout);
        final Spinner area = (Spinner) activity.findViewById(R.id.spn_area);
        final Spinner date = (Spinner) activity.findViewById(R.id.spn_date);
        final Spinner time = (Spinner) activity.findViewById(R.id.spn_time);
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.garments_rootlinear)).getChildCount() == 1
                && area.getCount() == 4 && date.getCount() == 5);
        // Checks run in the order area, date, time: each message appears only once the fields
        // before it are set.
        activity.findViewById(R.id.btn_procc).performClick();
        waitFor(() -> snackbarShows(screen, "Please select Area"));
        area.setSelection(1);
        waitFor(() -> true);
        activity.findViewById(R.id.btn_procc).performClick();
        waitFor(() -> snackbarShows(screen, "Please select Date"));
        date.setSelection(4);
        waitFor(() -> time.getCount() == 5);
        activity.findViewById(R.id.btn_procc).performClick();
        waitFor(() -> snackbarShows(screen, "Please select Time"));
        // None of the failed Proceed clicks may start an activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Back to no date: its empty time list replaces the date's times.
        time.setSelection(1);
        // Position 0 is the no-date choice; selecting it shrinks time back to its one entry, even
        // after a time was picked.
        date.setSelection(0);
        waitFor(() -> time.getCount() == 1);
    }

    @Test
    public void aDateWithoutPickupTimesCannotBePaid() throws Exception {
        // Renames the time_slots list in the catalogue so dates come with no pickup times, moving
        // the old slots under an unused key.
        catalogueWith("\"time_slots\": [\"08:00 AM", "\"time_slots\": [], \"unused\": [\"08:00 AM");
        registerUser();
        addToCart("1", "Shirt", "40", "1");
        final NavigationActivity activity = openFromDrawer(R.id.nav_checkout);
        final Spinner area = (Spinner) activity.findViewById(R.id.spn_area);
        final Spinner date = (Spinner) activity.findViewById(R.id.spn_date);
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.garments_rootlinear)).getChildCount() == 1
                && area.getCount() == 4 && date.getCount() == 5);
        area.setSelection(1);
        date.setSelection(1);
        waitFor(() -> true);
        // Area and date are set but no time can be, so Proceed must stop at the time message and
        // start nothing.
        activity.findViewById(R.id.btn_procc).performClick();
        waitFor(() -> snackbarShows(activity.getWindow().getDecorView(), "Please select Time"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
