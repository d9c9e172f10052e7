package gateway;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Stand-in for the payment gateway SDK. The real gateway is a billing service: it is not
 * rebuilt here, and this plain class takes its place so that the app compiles and runs.
 *
 * This stand-in answers unpaid, always: startTransaction posts on the main looper one
 * response whose STATUS is "TXN_FAILURE". Nothing in the app can make it answer paid; only
 * code among the tests can, by putting a subclass that overrides answer(Map) into the
 * package-private static field service (from a test class in package gateway, or by
 * reflection), and putting a plain PaymentGateway back afterwards.
 */
public class PaymentGateway {

    static PaymentGateway service = new PaymentGateway();

    public static PaymentGateway getService() {
        return service;
    }

    /**
     * Starts a transaction for the given order fields (MID, ORDER_ID, CUST_ID, TXN_AMOUNT,
     * CHECKSUMHASH, ...). The response reaches callback later, on the main looper.
     */
    public void startTransaction(Context context, final Map<String, String> order,
                                 final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(answer(order));
            }
        });
    }

    /**
     * The gateway's response to an order: here always unpaid.
     */
    protected Bundle answer(Map<String, String> order) {
        Bundle response = new Bundle();
        response.putString("ORDERID", order.get("ORDER_ID"));
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPMSG", "The payment gateway is not available");
        return response;
    }

    public interface Callback {
        void onTransactionResponse(Bundle response);
    }
}
