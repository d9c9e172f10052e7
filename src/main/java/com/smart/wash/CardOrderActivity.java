package com.smart.wash;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Static screen the card flow ends on; it only shows that the card order is placed.
 */
public class CardOrderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_order);
    }
}
