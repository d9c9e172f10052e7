/*
 * Exercises DBHelper and three adapters directly, against Robolectric's application and a bare
 * activity. The database test works through the user table: insert, update by phone, read back and
 * delete. It then works through the orders table, deleting by item, by user and in full, and
 * counts order rows with raw SQL through orders(). The adapter test puts two RecyclerViews and a
 * ViewPager in one vertical layout and waits until each has bound its rows. It then reads the
 * TextViews by id and compares them with the input data.
 */
package com.smart.wash;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.smart.wash.adaptors.AppreciationfromCustomer;
import com.smart.wash.adaptors.CartAdaptor;
import com.smart.wash.adaptors.OrderHistoryAdapter;
import com.smart.wash.model.OrderHistory;
import com.smart.wash.model.Testimonials;
import com.smart.wash.model.cart;
import com.smart.wash.utilities.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The parts the app never calls: DBHelper and four adapters, run as their code allows. */
public class UncalledPartsTest extends ServerTest {

    /**
     * Counts the orders_table rows that match a raw SQL predicate, which is spliced into the query
     * as is; pass 1=1 to count every row. COUNT(*) always returns exactly one row, so moving to
     * the first row has a value to read.
     */
    private static int orders(DBHelper db, String where) {
        Cursor c = db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM orders_table WHERE " + where, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void dbHelperKeepsUserAndOrderRows() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // Before any insert, the name reads back as an empty string rather than null.
        assertEquals("", db.getname());
        db.insertDetails("9000000001", "asha@mail.test", "Asha");
        // A row without a phone is expected not to count, since the count below stays at 1 after
        // both inserts.
        db.insertDetails(null, "no@phone.test", "Nobody");
        assertEquals(1, db.row_count());
        db.update_username("Asha K", "asha.k@mail.test", "9000000001");
        // This update names a phone that no row holds. The checks below expect the first row to
        // stay as the previous update left it, so updates match by phone.
        db.update_username("Other", "other@mail.test", "9999999999");
        assertEquals("Asha K", db.getname());
        assertEquals("asha.k@mail.test", db.getemail());
        assertEquals("9000000001", db.getphone());
        db.deleteQuery();
        assertEquals(0, db.row_count());

        db.insert_orders_Details("1", "11", "Shirt", "u1", 80, 2);
        db.insert_orders_Details("2", "12", "Saree", "u1", 150, 1);
        db.insert_orders_Details("3", "11", "Shirt", "u2", 40, 1);
        assertEquals(1, orders(db, "user_id='u1' AND sub_cat_name='Shirt' AND total_price=80 AND total_quantity=2"));
        // Rows 1 and 3 both carry item 11, so deleting by item leaves only row 2.
        db.deleteQuery_item("11");
        assertEquals(1, orders(db, "1=1"));
        db.insert_orders_Details("4", "13", "Kurti", "u2", 60, 1);
        // Before this delete the table holds row 2 (u1) and row 4 (u2); removing u1 leaves the
        // single u2 row.
        db.deleteQuery_particular_user("u1");
        assertEquals(1, orders(db, "user_id='u2'"));
        db.deleteQuery_table();
        assertEquals(0, orders(db, "1=1"));

        // A new schema version starts both tables afresh.
        db.insertDetails("9000000001", "asha@mail.test", "Asha");
        // Each table gets one row first, so the zero counts after the upgrade show that rows were
        // dropped rather than never written.
        db.insert_orders_Details("5", "14", "Suit", "u3", 250, 1);
        db.onUpgrade(db.getWritableDatabase(), 3, 4);
        assertEquals(0, db.row_count());
        assertEquals(0, orders(db, "1=1"));
    }

    @Test
    public void adaptersBindTheirRows() throws Exception {
        // A bare Activity set up by Robolectric hosts all three views, each given 150 pixels of
        // height so that its rows can be laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(screen);

        final RecyclerView orders = list(activity, screen);
        // The nine strings follow the argument order of OrderHistory's constructor and line up,
        // index by index, with the ids checked below.
        String[] order = {"17", "01-05-2024", "120", "3", "02-05-2024", "10:00 AM - 12:00 PM", "Pickup", "Delivered", "170"};
        orders.setAdapter(new OrderHistoryAdapter(activity, new ArrayList<>(Arrays.asList(new OrderHistory(
                order[0], order[1], order[2], order[3], order[4], order[5], order[6], order[7], order[8])))));
        final ViewPager pager = new ViewPager(activity);
        screen.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150));
        pager.setAdapter(new AppreciationfromCustomer(activity, new ArrayList<>(Arrays.asList(
                new Testimonials("Ravi", "Shirts came back crisp.", server.url() + "/smart/api/img/garment.png")))));
        final RecyclerView cartRows = list(activity, screen);
        cartRows.setAdapter(new CartAdaptor(activity, Arrays.asList(new cart("a", "1", "Shirt", "3", "1", "1", "40", null, "0", "0"),
                new cart("b", "2", "Trousers", "1", "1", "1", "30", null, "0", "0"))));
        // Rows are bound only during layout, so the reads below wait until the order list has one
        // child, the pager one page and the cart list two rows.
        waitFor(() -> orders.getChildCount() == 1 && pager.getChildCount() == 1 && cartRows.getChildCount() == 2);
        // The expected subtotal, 120, is 3 × 40: the quantity "3" and the price "40" given in the
        // first cart entry.
        assertEquals("Shirt 3 \u0930120", text(cartRows.getChildAt(0), R.id.cart_pro_name) + " "
                + text(cartRows.getChildAt(0), R.id.cart_pro_quantity) + " " + text(cartRows.getChildAt(0), R.id.cart_pro_sub));
        assertEquals("Trousers", text(cartRows.getChildAt(1), R.id.cart_pro_name));

        int[] ids = {R.id.txt_order_value, R.id.txt_bookingdate_value, R.id.txt_price_value, R.id.txt_quantity_value,
                R.id.txt_pickupdate_value, R.id.txt_pickuptime_value, R.id.txt_pickuptype_value, R.id.txt_status_value,
                R.id.txt_amount_value};
        // Each order field is expected in the TextView whose id sits at the same index of ids.
        for (int i = 0; i < ids.length; i++) assertEquals(order[i], text(orders.getChildAt(0), ids[i]));

        assertEquals("Ravi", text(pager.getChildAt(0), R.id.txttitle));
        assertEquals("Shirts came back crisp.", text(pager.getChildAt(0), R.id.txtdesc));
    }

    /**
     * Adds a RecyclerView of fixed 150-pixel height to the screen. A RecyclerView with no layout
     * manager lays out no children, so the LinearLayoutManager is needed for any row to appear.
     */
    private static RecyclerView list(Activity activity, LinearLayout screen) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        screen.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150));
        return list;
    }
}
