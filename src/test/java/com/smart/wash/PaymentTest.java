/*
 * Checks PaymentActivity's pay button against the local backend, which records each checksum
 * request, and against PaidGateway, which decides whether the gateway reports the payment as paid.
 * The gateway answers unpaid unless PaidGateway.install is called, and the @After method restores
 * it. A failed payment leaves the user on the screen with a status and a toast; a paid one opens
 * PaymentSuccessActivity with the order id the server saw. A server that cannot be reached is
 * reported and leaves the pay button enabled.
 */
package com.smart.wash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.smart.wash.activities.NavigationActivity;
import com.smart.wash.activities.PaymentActivity;
import com.smart.wash.singleton.Constants;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Map;

import gateway.PaidGateway;

/** Paying the total checkout hands over: checksum from the stand-in server, then the gateway's answer. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentTest extends ServerTest {

    @After
    public void unpaidGateway() {
        // Undoes any install, so a test that switched to paid does not leave that answer for the
        // next test.
        PaidGateway.restore();
    }

    /** Opens PaymentActivity as CheckOutFragment does. */
    private static PaymentActivity openFromCheckout() {
        // Total 70 for 2 garments, with pickup date, time and type as string extras.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        i.putExtra("gd_total", "70");
        i.putExtra("gd_quantity", "2");
        i.putExtra("spn_date_str", "12-05-2025");
        i.putExtra("spn_time_str", "10:00 AM");
        i.putExtra("spn_type_str", "1");
        return Robolectric.buildActivity(PaymentActivity.class, i).setup().get();
    }

    @Test
    public void payUnpaidFailsThenPaidOpensSuccessAndHome() throws Exception {
        signedInAs(7);
        final PaymentActivity activity = openFromCheckout();
        final View screen = activity.getWindow().getDecorView();
        assertEquals("Amount : Rs. 70", text(screen, R.id.txt_amount));
        assertEquals("Pickup date : 12-05-2025", text(screen, R.id.txt_pickup_date));
        screenshot(activity, "payment");

        // The stand-in gateway answers unpaid: the user is told and stays.
        activity.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> text(screen, R.id.txt_payment_status).startsWith("Payment failed"));
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // The first recorded request carries the merchant id constant, the amount, the signed-in
        // user 7 as customer and a non-empty order id.
        Map<String, String> sent = server.checksumRequests().get(0);
        assertEquals(Constants.M_ID, sent.get("MID"));
        assertEquals("70", sent.get("TXN_AMOUNT"));
        assertEquals("7", sent.get("CUST_ID"));
        assertTrue(sent.get("ORDER_ID").length() > 0);

        // Paid: PaymentSuccessActivity opens with the order id the server saw.
        PaidGateway.install();
        activity.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = started(activity, PaymentSuccessActivity.class);
        // The second pay makes the second recorded request, whose order id is the one the success
        // screen receives.
        String orderId = server.checksumRequests().get(1).get("ORDER_ID");
        assertEquals(orderId, started.getStringExtra("orderid"));
        assertTrue(activity.isFinishing());

        PaymentSuccessActivity success = Robolectric.buildActivity(PaymentSuccessActivity.class, started).setup().get();
        assertEquals("ORDER ID : " + orderId, text(success.getWindow().getDecorView(), R.id.txt_order_id));
        // The home button starts NavigationActivity.
        success.findViewById(R.id.btn_home).performClick();
        started(success, NavigationActivity.class);
    }

    @Test
    public void serverDownTellsTheUserAndStays() throws Exception {
        signedInAs(7);
        // Binding port 0 gets a free loopback port, and closing it leaves nothing listening there;
        // stopServer clears wash.server afterwards.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty("wash.server", "http://127.0.0.1:" + closed.getLocalPort());
        final PaymentActivity activity = openFromCheckout();
        final View screen = activity.getWindow().getDecorView();
        activity.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> "Could not reach the payment server".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Could not reach the payment server", text(screen, R.id.txt_payment_status));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // After the failure the pay button is enabled again, so the user can retry.
        assertTrue(activity.findViewById(R.id.btn_pay).isEnabled());
    }
}
