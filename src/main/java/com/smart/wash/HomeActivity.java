/*
 * Home screen with four image buttons, each registered to this activity's click handler. All four
 * cases start ItemsActivity the same way, with no extras, and HomeActivity stays on the back stack
 * beneath it.
 */
package com.smart.wash;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class HomeActivity extends AppCompatActivity  implements View.OnClickListener{


   ImageView dc,la,pw,cw;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        dc = (ImageView)findViewById(R.id.btn_dc);
        la = (ImageView)findViewById(R.id.btn_laundry);
        pw = (ImageView)findViewById(R.id.btn_pw);
        cw = (ImageView)findViewById(R.id.btn_cw);

        // Registering this activity as the single listener routes all four taps to onClick, which
        // tells them apart by view id.
        dc.setOnClickListener(this);
        la.setOnClickListener(this);
        pw.setOnClickListener(this);
        cw.setOnClickListener(this);


    }
    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case is a separate branch; any other view id matches no case and nothing happens.
        switch (v.getId()) {
            case R.id.btn_dc:
                intent = new Intent(HomeActivity.this, ItemsActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_laundry:
                intent = new Intent(HomeActivity.this, ItemsActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_pw:
                intent = new Intent(HomeActivity.this, ItemsActivity.class);
                startActivity(intent);
                break;
            // This last case has no break, but nothing follows it in the switch.
            case R.id.btn_cw:
                intent = new Intent(HomeActivity.this, ItemsActivity.class);
                startActivity(intent);
        }
    }
}
