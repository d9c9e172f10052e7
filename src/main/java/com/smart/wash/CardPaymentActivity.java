/*
 * Shows the card payment layout briefly, then a delayed task opens CardOrderActivity and finishes
 * this screen, so the screen acts as a timed hand-off.
 */
package com.smart.wash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

public class CardPaymentActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before moving on; 500 is about half a second.
     */
    private static int SPLASH_TIME_OUT = 500;

    ImageView img_crds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_payment);

        img_crds = (ImageView)findViewById(R.id.card_payment_final);
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                Intent mainIntent = new Intent(CardPaymentActivity.this, CardOrderActivity.class);
                startActivity(mainIntent);
                // Finishing removes this screen, so Back from the order screen does not land here
                // again.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
