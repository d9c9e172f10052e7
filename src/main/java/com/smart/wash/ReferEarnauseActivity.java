/*
 * Only inflates activity_refer_earnause; the screen sets up no listeners or other behaviour in
 * code.
 */
package com.smart.wash;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ReferEarnauseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_earnause);
    }
}
