/*
 * Confirms a completed payment and shows the order id from the "orderid" extra. Both the home
 * button and the Back key start NavigationActivity and finish this screen, instead of returning to
 * the previous one.
 */
package com.smart.wash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.smart.wash.activities.NavigationActivity;

public class PaymentSuccessActivity extends AppCompatActivity {

    private Button btn_home;

    TextView txt_order_id, txt_successmsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_payment);



        txt_successmsg = (TextView) findViewById(R.id.txt_successmsg);
        txt_order_id = (TextView) findViewById(R.id.txt_order_id);
        btn_home = (Button)findViewById(R.id.btn_home);

        Bundle b = getIntent().getExtras();
        // Without extras, the order line keeps its layout text; with extras but no "orderid" key,
        // string concatenation makes the label read "ORDER ID : null".
        if(b != null) {
            String orderid = b.getString("orderid");
            txt_order_id.setText("ORDER ID : " +orderid);
        }
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaymentSuccessActivity.this, NavigationActivity.class);
                overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                startActivity(intent);
                finish();
            }
        });


    }

    /**
     * Overrides Back without calling super, so the default pop is replaced by the same route the
     * home button takes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(PaymentSuccessActivity.this, NavigationActivity.class);
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        startActivity(intent);
        finish();
    }
}
