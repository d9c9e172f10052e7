package com.smart.wash;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.wash.activities.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Helpers of the tests that run screens of the hub: setup calls to the server, the drawer, snackbars. */
public abstract class ServerHelpers extends ServerTest {

    /** Spinner.setSelection as on a phone: Robolectric's own version fires the listener a second time. */
    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void clearSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Setup only: posts form fields (name, value, ...) to rquest=NAME and returns the answer's body. */
    protected String post(String rquest, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/smart/api/apk.php?rquest=" + rquest).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) answer.write(buf, 0, n);
        }
        return answer.toString("UTF-8");
    }

    /** Setup only: registers user 1 in North City (areas Hill Road 1, Lake View 2, Market Street 3). */
    protected void registerUser() throws Exception {
        post("register", "username", "Asha", "email", "asha@mail.test", "password", "pw1234",
                "mobile", "9000000001", "address", "1 Hill Road", "location_id", "1");
    }

    /** Setup only: puts a line in the server cart of user 1. */
    protected void addToCart(String garmentId, String name, String price, String quantity) throws Exception {
        post("add_to_cart", "userid", "1", "garnment", "{\"garment_id\":\"" + garmentId + "\",\"name\":\"" + name
                + "\",\"price\":\"" + price + "\",\"quantity\":\"" + quantity + "\",\"serviceId\":\"1\",\"CategoryId\":\"1\"}");
    }

    /** Starts the hub signed in as user 1 and picks the drawer item. */
    protected NavigationActivity openFromDrawer(final int item) throws Exception {
        signedInAs(1);
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        pick(activity, item);
        return activity;
    }

    protected static void pick(NavigationActivity activity, int item) throws Exception {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        waitFor(() -> true);
    }

    /** True when a snackbar under root shows exactly text. */
    protected static boolean snackbarShows(View root, String text) {
        if (root.getId() == android.support.design.R.id.snackbar_text) {
            return text.equals(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (snackbarShows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
