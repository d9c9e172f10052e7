/*
 * Exercises the cart kept on the device, in the cart table of the SQLite database named by
 * CartActivity.DATABASE_NAME, rather than the server cart. Place order writes to it through
 * CartpopupActivity, and CartActivity lists rows and deletes them after a dialog.
 * SecondCartActivity edits quantities and starch in the table and adds a flat 50 to the total.
 * HomeActivity's service buttons lead to ItemsActivity and then to CartActivity. All these screens
 * share the one table, so within a test later checks see earlier writes. Activities are built by
 * hand from the intents their predecessor started.
 */
package com.smart.wash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.smart.wash.activities.NavigationActivity;
import com.smart.wash.activities.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The local cart (table cart of cartdb): place order, the popup, CartActivity, SecondCartActivity. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalCartTest extends ServerTest {

    @Test
    public void placeOrderAddsGarmentsThroughThePopupToTheCart() throws Exception {
        // Signs in as user 1 and opens the place-order fragment, which lists services from the
        // server.
        NavigationActivity nav = openFromDrawer(R.id.nav_place_order);
        final RecyclerView services = (RecyclerView) nav.findViewById(R.id.recyclerView);
        waitFor(() -> services.getChildCount() > 0);
        assertEquals("Dry Cleaning", text(services.getChildAt(0), R.id.serv_name));
        tap(services, 0);
        final RecyclerView categories = (RecyclerView) nav.findViewById(R.id.recyclerView_category);
        waitFor(() -> categories.getVisibility() == View.VISIBLE && categories.getChildCount() > 0);
        assertEquals("Men", text(categories.getChildAt(0), R.id.cat_serv_name));
        tap(categories, 0);
        // Garment rows for service 1 and category 1 fill rootlinear after the category tap.
        final LinearLayout rows = (LinearLayout) nav.findViewById(R.id.rootlinear);
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("Shirt\n\u20B9 40 /-", text(rows.getChildAt(0), R.id.garnment_name));

        // Shirt: plus twice gives 3; the popup's extras are the row's garment, service 1, category 1.
        rows.getChildAt(0).findViewById(R.id.linear_add).performClick();
        // The popup gets garment id, name, quantity 1, service, category and price as string
        // extras, joined here for a single compare.
        Intent extras = started(nav, CartpopupActivity.class);
        assertEquals("1|Shirt|1|1|1|40", extras.getStringExtra("pro_id") + "|" + extras.getStringExtra("pro_name")
                + "|" + extras.getStringExtra("pro_qua") + "|" + extras.getStringExtra("pro_serv")
                + "|" + extras.getStringExtra("pro_cat") + "|" + extras.getStringExtra("pro_price"));
        CartpopupActivity popup = Robolectric.buildActivity(CartpopupActivity.class, extras).setup().get();
        popup.findViewById(R.id.id_plus_popup).performClick();
        popup.findViewById(R.id.id_plus_popup).performClick();
        // Two plus taps from the starting quantity 1 give 3.
        assertEquals("3", text(popup.getWindow().getDecorView(), R.id.id_quantity_popup_tv));
        popup.findViewById(R.id.id_add_cart).performClick();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, started(popup, CartActivity.class)).setup().get();
        // Each row reads name, quantity, unit price and subtotal; 3 × 40 gives 120.
        assertRows(cart, "Shirt 3 \u0930 40 \u0930 120");
        assertEquals("\u0930 120", text(cart.getWindow().getDecorView(), R.id.id_grand_total));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.btn_procc).getVisibility());
        cart.findViewById(R.id.btn_procc).performClick();
        Intent pay = started(cart, PaymentActivity.class);
        // Proceed hands the grand total and the item count to PaymentActivity as strings.
        assertEquals("120 3", pay.getStringExtra("gd_total") + " " + pay.getStringExtra("gd_quantity"));

        // Trousers: minus stays at 1, and "add to cart" at 1 keeps quantity 1; a fresh row id.
        rows.getChildAt(1).findViewById(R.id.linear_add).performClick();
        Intent second = started(nav, CartpopupActivity.class);
        // A different ran_val shows that the second add inserts a new row rather than overwriting
        // the Shirt row.
        assertNotEquals(extras.getStringExtra("ran_val"), second.getStringExtra("ran_val"));
        popup = Robolectric.buildActivity(CartpopupActivity.class, second).setup().get();
        popup.findViewById(R.id.id_minus_popup).performClick();
        // Minus at quantity 1 leaves it at 1.
        assertEquals("1", text(popup.getWindow().getDecorView(), R.id.id_quantity_popup_tv));
        popup.findViewById(R.id.id_add_cart).performClick();
        cart = Robolectric.buildActivity(CartActivity.class, started(popup, CartActivity.class)).setup().get();
        assertRows(cart, "Shirt 3 \u0930 40 \u0930 120", "Trousers 1 \u0930 30 \u0930 30");
        // The grand total is 120 + 30 = 150.
        assertEquals("\u0930 150", text(cart.getWindow().getDecorView(), R.id.id_grand_total));
        screenshot(cart, "cart");

        // Delete: Cancel keeps the row, Yes removes it and reopens the cart; an empty cart hides proceed.
        ListView list = (ListView) cart.findViewById(R.id.listViewEmployees);
        list.getChildAt(0).findViewById(R.id.relative_del).performClick();
        // Cancel starts nothing; the check uses the application's record of started activities.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        list.getChildAt(0).findViewById(R.id.relative_del).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Yes deletes the row and starts CartActivity again, which is built from that intent to
        // see the table afterwards.
        CartActivity after = Robolectric.buildActivity(CartActivity.class, started(cart, CartActivity.class)).setup().get();
        assertRows(after, "Trousers 1 \u0930 30 \u0930 30");
        ((ListView) after.findViewById(R.id.listViewEmployees)).getChildAt(0).findViewById(R.id.relative_del).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        after = Robolectric.buildActivity(CartActivity.class, started(after, CartActivity.class)).setup().get();
        assertRows(after);
        // With no rows left, the proceed button is hidden.
        assertEquals(View.GONE, after.findViewById(R.id.btn_procc).getVisibility());
    }

    @Test
    public void secondCartChangesQuantityAndStarchAndPaysSubtotalPlus50() throws Exception {
        // Seeds the table directly. Ids "a" and "b" sort in insert order for `table`: Shirt has
        // quantity 3 at 40, Trousers quantity 1 at 30.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(CartActivity.DATABASE_NAME, 0, null);
        String insert = "INSERT INTO cart(id,product_id,product_name,quantity,service_id,category_id,product_price)VALUES (?, ?, ?, ?, ?, ?, ?)";
        db.execSQL(insert, new String[]{"a", "1", "Shirt", "3", "1", "1", "40"});
        db.execSQL(insert, new String[]{"b", "2", "Trousers", "1", "1", "1", "30"});
        // No screen of the app writes starch to this table: seeded here as SecondCartAdapter's UPDATE does.
        db.execSQL("UPDATE cart SET strach_type = ?, strach_qty = ?, strach_price = ? WHERE id = ?", new String[]{"High", "2", "10", "a"});

        NavigationActivity nav = openFromDrawer(R.id.nav_my_cart);
        SecondCartActivity cart = Robolectric.buildActivity(SecondCartActivity.class,
                started(nav, SecondCartActivity.class)).setup().get();
        RecyclerView rv = (RecyclerView) cart.findViewById(R.id.rv_cartitems);
        View shirt = rv.getChildAt(0), trousers = rv.getChildAt(1);
        // Shirt subtotal 3 × 40 = 120, starch subtotal 2 × 10 = 20.
        assertEquals("Shirt 3 \u20B9 120 High 2 \u20B9 20", text(shirt, R.id.txt_itemname) + " " + text(shirt, R.id.id_quantity_popup_tv)
                + " " + text(shirt, R.id.txt_item_subtotal_price) + " " + text(shirt, R.id.txt_starch_type)
                + " " + text(shirt, R.id.txt_starch_quantity) + " " + text(shirt, R.id.txt_strach_subtotal));
        assertEquals(View.VISIBLE, shirt.findViewById(R.id.linear_starch).getVisibility());
        assertEquals("Trousers 1", text(trousers, R.id.txt_itemname) + " " + text(trousers, R.id.id_quantity_popup_tv));
        // The starch section shows only on a row that has starch.
        assertEquals(View.GONE, trousers.findViewById(R.id.linear_starch).getVisibility());
        View screen = cart.getWindow().getDecorView();
        // Garments 4 = 3 + 1, subtotal 170 = 120 + 30 + 20, and total 220 = 170 + 50.
        assertEquals("Garments: 4|SUBTOTAL  \u20B9 170|TOTAL  \u20B9 220", text(screen, R.id.txt_totalItemCount) + "|"
                + text(screen, R.id.txt_SubTotal) + "|" + text(screen, R.id.txt_totalamount));
        screenshot(cart, "second_cart");

        // Each row counts from its own quantity; minus stops at 1.
        shirt.findViewById(R.id.id_plus_popup).performClick();
        // Shirt plus goes from 3 to 4, so its subtotal is 4 × 40 = 160.
        assertEquals("4 \u20B9 160", text(shirt, R.id.id_quantity_popup_tv) + " " + text(shirt, R.id.txt_item_subtotal_price));
        shirt.findViewById(R.id.txt_starch_plus).performClick();
        shirt.findViewById(R.id.txt_starch_plus).performClick();
        shirt.findViewById(R.id.img_starch_minus).performClick();
        trousers.findViewById(R.id.id_minus_popup).performClick();
        // Every tap writes through to the table. Starch goes 2 → 4 → 3, and Trousers minus stays
        // at 1. Unset starch columns read back as "0".
        assertEquals("a 4 3 10|b 1 0 0", table(db));

        // Reopened, the totals follow the table, and proceed hands them to PaymentActivity.
        pick(nav, R.id.nav_my_cart);
        cart = Robolectric.buildActivity(SecondCartActivity.class, started(nav, SecondCartActivity.class)).setup().get();
        screen = cart.getWindow().getDecorView();
        // Garments 5 = 4 + 1, subtotal 160 + 30 + 3 × 10 = 220, and total 270.
        assertEquals("Garments: 5|SUBTOTAL  \u20B9 220|TOTAL  \u20B9 270", text(screen, R.id.txt_totalItemCount) + "|"
                + text(screen, R.id.txt_SubTotal) + "|" + text(screen, R.id.txt_totalamount));
        cart.findViewById(R.id.btn_procc).performClick();
        Intent pay = started(cart, PaymentActivity.class);
        assertEquals("270 5", pay.getStringExtra("gd_total") + " " + pay.getStringExtra("gd_quantity"));
        db.close();
    }

    @Test
    public void servicesOpenItemsWhichOpensTheCart() throws Exception {
        NavigationActivity nav = openFromDrawer(R.id.nav_services);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started(nav, HomeActivity.class)).setup().get();
        Intent opened = null;
        // Each of the four service buttons starts ItemsActivity; the loop consumes each intent and
        // keeps only the last.
        for (int id : new int[]{R.id.btn_dc, R.id.btn_laundry, R.id.btn_pw, R.id.btn_cw}) {
            home.findViewById(id).performClick();
            opened = started(home, ItemsActivity.class);
        }
        ItemsActivity items = Robolectric.buildActivity(ItemsActivity.class, opened).setup().get();
        items.findViewById(R.id.img_items).performClick();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, started(items, CartActivity.class)).setup().get();
        // Nothing was added in this test, so the cart opened from the items screen has no proceed
        // button.
        assertEquals(View.GONE, cart.findViewById(R.id.btn_procc).getVisibility());
    }

    /** Presses a button of the latest dialog; the dialog hands the click on through the main looper. */
    private static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertRows(CartActivity cart, String... expected) {
        // Idling first lets the ListView lay out its rows from the adapter; with no expected rows,
        // the list must be empty.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) cart.findViewById(R.id.listViewEmployees);
        assertEquals(expected.length, list.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(expected[i], text(row, R.id.cart_pro_name) + " " + text(row, R.id.cart_pro_quantity)
                    + " " + text(row, R.id.cart_pro_price) + " " + text(row, R.id.cart_pro_sub));
        }
    }

    private static String table(SQLiteDatabase db) {
        StringBuilder rows = new StringBuilder();
        // Reads id, quantity, strach_qty and strach_price in id order, joined as "id q sq sp" with
        // '|' between rows, so one compare checks the whole table.
        Cursor c = db.rawQuery("SELECT id, quantity, strach_qty, strach_price FROM cart ORDER BY id", null);
        while (c.moveToNext()) {
            rows.append(rows.length() > 0 ? "|" : "").append(c.getString(0)).append(' ').append(c.getString(1))
                    .append(' ').append(c.getString(2)).append(' ').append(c.getString(3));
        }
        c.close();
        return rows.toString();
    }
}
