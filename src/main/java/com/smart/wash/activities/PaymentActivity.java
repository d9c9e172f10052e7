/*
 * Reads the amount, the garment count and the optional pickup date and time from its intent and
 * shows them. Pay then runs two asynchronous steps. A Retrofit call to Api.getChecksum, with its
 * base URL passed through AppController.serverUrl, sends the order fields. The checksum hash it
 * returns, together with the same fields, forms the order map given to
 * PaymentGateway.startTransaction, and the gateway's Bundle decides the outcome. The Pay button
 * stays disabled for the whole attempt and is re-enabled on every failure path, and each callback
 * returns early once the activity is finishing.
 */
package com.smart.wash.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.wash.AppController;
import com.smart.wash.PaymentSuccessActivity;
import com.smart.wash.R;
import com.smart.wash.singleton.Api;
import com.smart.wash.singleton.Checksum;
import com.smart.wash.singleton.Constants;

import java.util.HashMap;
import java.util.Map;

import gateway.PaymentGateway;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Pays the total it is handed (extras gd_total and gd_quantity; from checkout also spn_date_str,
 * spn_time_str and spn_type_str, the area id). Pay asks generateChecksum.php for the order's
 * checksum and hands the order to the payment gateway; a paid answer opens
 * PaymentSuccessActivity with extra "orderid", anything else leaves the user here.
 */
public class PaymentActivity extends AppCompatActivity {

    TextView txt_amount, txt_quantity, txt_pickup_date, txt_pickup_time, txt_payment_status;
    Button btn_pay;

    String gd_total, gd_quantity, spn_date_str, spn_time_str;
    /**
     * Set on each pay attempt and read in the gateway callback, so the success screen gets the id
     * of the attempt that was paid.
     */
    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        txt_amount = (TextView) findViewById(R.id.txt_amount);
        txt_quantity = (TextView) findViewById(R.id.txt_quantity);
        txt_pickup_date = (TextView) findViewById(R.id.txt_pickup_date);
        txt_pickup_time = (TextView) findViewById(R.id.txt_pickup_time);
        txt_payment_status = (TextView) findViewById(R.id.txt_payment_status);
        btn_pay = (Button) findViewById(R.id.btn_pay);

        Intent intent = getIntent();
        gd_total = intent.getStringExtra("gd_total");
        gd_quantity = intent.getStringExtra("gd_quantity");
        spn_date_str = intent.getStringExtra("spn_date_str");
        spn_time_str = intent.getStringExtra("spn_time_str");

        // Missing extras show as blank rather than the text "null".
        txt_amount.setText("Amount : Rs. " + (gd_total == null ? "" : gd_total));
        txt_quantity.setText("Garments : " + (gd_quantity == null ? "" : gd_quantity));
        // Only checkout sends the pickup date and time; the local carts don't.
        if (spn_date_str != null && spn_date_str.length() > 0) {
            txt_pickup_date.setText("Pickup date : " + spn_date_str);
            txt_pickup_date.setVisibility(View.VISIBLE);
        }
        if (spn_time_str != null && spn_time_str.length() > 0) {
            txt_pickup_time.setText("Pickup time : " + spn_time_str);
            txt_pickup_time.setVisibility(View.VISIBLE);
        }

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        });
    }

    private void pay() {
        btn_pay.setEnabled(false);
        txt_payment_status.setText("Please wait...");
        // A new id on every tap, built from the current time in milliseconds: a tap at
        // 1234567890123 ms gives ORDER1234567890123.
        orderId = "ORDER" + System.currentTimeMillis();
        // Customer id read from keyid in the smartwash preferences, which becomes "0" when none is
        // stored.
        final String custId = String.valueOf(getSharedPreferences("smartwash",
                Context.MODE_PRIVATE).getInt("keyid", 0));
        // The order map below reuses these same values, so it carries exactly what the checksum
        // was requested for.
        final String amount = gd_total;

        // Retrofit is built on each tap, and serverUrl may replace the host from the wash.server
        // property while keeping the path.
        Api api = new Retrofit.Builder()
                .baseUrl(AppController.serverUrl(Api.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);

        Call<Checksum> call = api.getChecksum(Constants.M_ID, orderId, custId,
                Constants.CHANNEL_ID, amount, Constants.WEBSITE, Constants.CALLBACK_URL,
                Constants.INDUSTRY_TYPE_ID);
        call.enqueue(new Callback<Checksum>() {
            @Override
            public void onResponse(Call<Checksum> call, Response<Checksum> response) {
                // Retrofit calls back on the main thread even after the user leaves, so a
                // finishing screen is left alone.
                if (isFinishing()) {
                    return;
                }
                Checksum checksum = response.body();
                // A non-2xx answer gives a null body, and an answer without the hash field leaves
                // it null; both are handled as an unreachable server.
                if (checksum == null || checksum.getChecksumHash() == null) {
                    serverUnreachable();
                    return;
                }
                Map<String, String> order = new HashMap<>();
                order.put("MID", Constants.M_ID);
                order.put("ORDER_ID", orderId);
                order.put("CUST_ID", custId);
                order.put("CHANNEL_ID", Constants.CHANNEL_ID);
                order.put("TXN_AMOUNT", amount);
                order.put("WEBSITE", Constants.WEBSITE);
                order.put("CALLBACK_URL", Constants.CALLBACK_URL);
                order.put("INDUSTRY_TYPE_ID", Constants.INDUSTRY_TYPE_ID);
                order.put("CHECKSUMHASH", checksum.getChecksumHash());
                startTransaction(order);
            }

            @Override
            public void onFailure(Call<Checksum> call, Throwable t) {
                if (isFinishing()) {
                    return;
                }
                serverUnreachable();
            }
        });
    }

    private void startTransaction(Map<String, String> order) {
        PaymentGateway.getService().startTransaction(this, order, new PaymentGateway.Callback() {
            @Override
            public void onTransactionResponse(Bundle response) {
                if (isFinishing()) {
                    return;
                }
                // A null bundle counts as a failure.
                String status = response == null ? null : response.getString("STATUS");
                // Only the exact status TXN_SUCCESS counts as paid, and with the constant first a
                // null status simply compares false.
                if ("TXN_SUCCESS".equals(status)) {
                    Intent intent = new Intent(PaymentActivity.this, PaymentSuccessActivity.class);
                    intent.putExtra("orderid", orderId);
                    overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                    startActivity(intent);
                    // Finishing removes this screen, so Back from the success screen can't start
                    // another payment here.
                    finish();
                } else {
                    String msg = response == null ? null : response.getString("RESPMSG");
                    btn_pay.setEnabled(true);
                    Toast.makeText(PaymentActivity.this, "Payment failed", Toast.LENGTH_LONG).show();
                    // Appends the gateway's RESPMSG when there is one, as "Payment failed: "
                    // followed by that message.
                    txt_payment_status.setText(msg == null ? "Payment failed"
                            : "Payment failed: " + msg);
                }
            }
        });
    }

    /**
     * Used by both checksum failures: a missing hash and a failed call.
     */
    private void serverUnreachable() {
        showMessage("Could not reach the payment server");
    }

    /**
     * Re-enables Pay so the user can retry, and shows msg both as a toast and in the status line.
     */
    private void showMessage(String msg) {
        btn_pay.setEnabled(true);
        Toast.makeText(PaymentActivity.this, msg, Toast.LENGTH_LONG).show();
        txt_payment_status.setText(msg);
    }
}
