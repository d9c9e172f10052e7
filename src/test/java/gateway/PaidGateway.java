package gateway;

import android.os.Bundle;

import java.util.Map;

/** Test-only gateway that answers paid; install() puts it in place, restore() puts the unpaid stand-in back. */
public class PaidGateway extends PaymentGateway {
    @Override
    protected Bundle answer(Map<String, String> order) {
        Bundle response = new Bundle();
        response.putString("ORDERID", order.get("ORDER_ID"));
        response.putString("STATUS", "TXN_SUCCESS");
        return response;
    }

    public static void install() {
        service = new PaidGateway();
    }

    public static void restore() {
        service = new PaymentGateway();
    }
}
