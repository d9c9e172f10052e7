/*
 * Shows the items layout; tapping its image opens CartActivity, which loads the cart from the
 * database. The tap is routed through onClick by view id, and this activity stays on the back
 * stack.
 */
package com.smart.wash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class ItemsActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView img_items;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items);

        img_items = (ImageView)findViewById(R.id.img_items);
        img_items.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Only img_items is handled; any other id does nothing.
        switch (view.getId()) {
            case R.id.img_items:
                intent = new Intent(ItemsActivity.this, CartActivity.class);
                startActivity(intent);
                break;

        }

    }
}
