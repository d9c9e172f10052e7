/*
 * Checks that both fields are filled, then posts them as a form, under the keys mobile and
 * password, to URLs.URL_LOGIN through VolleySingleton. The answer must be a JSON object. When its
 * status is "Valid", the user fields are copied into a customer, stored through SharedPrefManager,
 * and NavigationActivity replaces this screen. Any other status, or JSON that can't be read, shows
 * the same invalid-credentials toast, and a network failure shows Volley's error message. The
 * progress bar appears on each tap and is hidden on every path that ends the attempt.
 */
package com.smart.wash.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.smart.wash.R;
import com.smart.wash.model.customer;
import com.smart.wash.sharedpref.SharedPrefManager;
import com.smart.wash.singleton.VolleySingleton;
import com.smart.wash.urls.URLs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in screen and the app's launcher: posts mobile (or email) and password to URLs.URL_LOGIN,
 * stores the user on a "Valid" answer and opens NavigationActivity; the sign-up link opens
 * RegistrationActivity.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    EditText editmobile;
    EditText editpassword;
    Button btn_sign_in;
    ProgressBar progressBar;
    TextView tv_signup;
    /**
     * Log tag for the raw login answer.
     */
    String TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        editmobile = (EditText) findViewById(R.id.input_mobile);
        editpassword = (EditText) findViewById(R.id.input_pass);
        btn_sign_in = (Button) findViewById(R.id.btn_sign_in);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tv_signup = (TextView) findViewById(R.id.txt_signup);
        // The button and the sign-up link share onClick, which tells them apart by view id.
        btn_sign_in.setOnClickListener(this);
        tv_signup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_in:
                userLogin();
                break;
            case R.id.txt_signup:
                Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                startActivity(intent);
                // RegistrationActivity starts a new LoginActivity when it is done, so this one
                // closes instead of waiting underneath it.
                finish();
                break;
        }
    }

    /**
     * Both fields are trimmed before the empty check, so input of only spaces counts as empty. The
     * mobile field is checked first, so only one error shows at a time, and a failed check hides
     * the bar it just showed.
     */
    private void userLogin() {
        progressBar.setVisibility(View.VISIBLE);
        // Final so the anonymous getParams below can still read them when Volley builds the body,
        // which happens after this method returns.
        final String mobile = editmobile.getText().toString().trim();
        final String password = editpassword.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            editmobile.setError("Please enter mobile number or email");
            editmobile.requestFocus();
            progressBar.setVisibility(View.GONE);
        }
        else if (TextUtils.isEmpty(password)) {
            editpassword.setError("Please enter your password");
            editpassword.requestFocus();
            progressBar.setVisibility(View.GONE);
        }
        else {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.URL_LOGIN,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressBar.setVisibility(View.GONE);
                            Log.d(TAG, response);
                            try {
                                // getString and getInt throw JSONException when a key is missing,
                                // so a "Valid" answer that lacks any user field ends in the catch
                                // below with the invalid toast.
                                JSONObject obj = new JSONObject(response);

                                if (obj.getString("status").equals("Valid")) {
                                    customer user = new customer();
                                    user.setId(obj.getInt("User_id"));
                                    user.setUsername(obj.getString("User_Name"));
                                    user.setEmail(obj.getString("Email"));
                                    user.setMobile(obj.getString("Mobile"));
                                    user.setAddress(obj.getString("Address"));
                                    user.setPassword(obj.getString("Password"));

                                    // Given the application context rather than this activity,
                                    // which is finished just after.
                                    SharedPrefManager.getInstance(getApplicationContext()).userLogin(user);
                                    overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                                    startActivity(new Intent(LoginActivity.this, NavigationActivity.class));
                                    // Finishing removes the login screen, so Back from
                                    // NavigationActivity doesn't return here.
                                    finish();
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            "Invalid mobile or password", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(),
                                        "Invalid mobile or password", Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressBar.setVisibility(View.GONE);
                            // Shows Volley's own message for timeout, connection and server
                            // failures alike.
                            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("mobile", mobile);
                    params.put("password", password);
                    return params;
                }
            };
            // The answer comes back on the main thread through one of the two listeners above.
            VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
        }
    }
}
