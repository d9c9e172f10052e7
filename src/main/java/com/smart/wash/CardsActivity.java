/*
 * Displays the cards layout; tapping the card image opens CardPaymentActivity without finishing,
 * so Back returns here.
 */
package com.smart.wash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class CardsActivity extends AppCompatActivity {

    ImageView img_card;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards);

        img_card = (ImageView)findViewById(R.id.card_pay);

        img_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CardsActivity.this, CardPaymentActivity.class);
                // This screen stays on the back stack, unlike CardPaymentActivity, which finishes
                // itself after its delay.
                startActivity(intent);
            }
        });
    }
}
