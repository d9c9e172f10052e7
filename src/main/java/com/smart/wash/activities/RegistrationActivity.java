/*
 * Collects sign-up details, checks them locally, and posts them to a remote register endpoint. On
 * success it stores the returned customer and moves to the login screen. onCreate binds the views
 * and starts locationdata, whose response fills two parallel lists of ids and names and hands the
 * names to the spinner. The spinner listener copies the chosen id into location_id, which
 * registerUser reads both as its last check and as a request parameter, so a sign-up is sent only
 * once a real location is picked. Both network calls go through the shared Volley queue and report
 * back on callbacks that update the progress bar, toasts and navigation.
 */
package com.smart.wash.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends Activity implements View.OnClickListener {
    EditText user_name;
    EditText editpassword;
    EditText emailid;
    EditText mobilnumber;
    EditText adress;
    Spinner spn_location;
    ProgressBar progressBar;
    Button btn_sign;
    TextView tv_login;
    private LinearLayout linear;
    /**
     * Selected location id. The string "Select Location" is the sentinel for no choice; it matches
     * index 0 of locationId, and registerUser refuses to submit while the field holds it.
     */
    String location_id="Select Location";
    /**
     * Parallel to locationName: the same index in both lists refers to one location, and index 0
     * of each is the sentinel entry, so a spinner position can be used directly as an index here.
     */
    ArrayList<String>locationId=new ArrayList<>();
    ArrayList<String>locationName=new ArrayList<>();

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing here destroys the activity whenever it leaves the foreground, including when
        // it opens LoginActivity, so coming back always builds a fresh form.
        finish();
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; Back opens LoginActivity instead, and onPause above
        // then finishes this screen.
        Intent intent=new Intent(RegistrationActivity.this,LoginActivity.class);
        overridePendingTransition(R.anim.animation_enter,R.anim.animation_leave);
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        user_name=(EditText)findViewById(R.id.input_user_name);
        editpassword=(EditText) findViewById(R.id.input_pass);
        mobilnumber=(EditText)findViewById(R.id.input_mobile);
        emailid=(EditText)findViewById(R.id.input_email);
        adress=(EditText)findViewById(R.id.input_location);
        spn_location=(Spinner)findViewById(R.id.spn_location);
        progressBar=(ProgressBar) findViewById(R.id.progressBar);
        btn_sign=(Button)findViewById(R.id.btn_sign_up);
        btn_sign.setOnClickListener(this);
        tv_login=(TextView)findViewById(R.id.txt_login);
        linear=(LinearLayout)findViewById(R.id.linear);
        tv_login.setOnClickListener(this);
        // The spinner stays empty until the location request answers, so location_id keeps its
        // sentinel value until then.
        locationdata();
        spn_location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position maps straight into locationId because both lists are built in the
                // same order as the names shown. For example, with ids [Select Location, 7],
                // choosing position 1 gives location_id "7" and position 0 gives the sentinel
                // back.
                location_id = locationId.get(i);
                Log.d("Register", "onItemSelected: "+ location_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Resetting to the sentinel makes a cleared selection block submission.
                location_id = "Select Location";
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The sign-up button runs validation and the request; the login text opens
            // LoginActivity.
            case R.id.btn_sign_up:registerUser();
            break;
            case R.id.txt_login:
                Intent intent=new Intent(RegistrationActivity.this,LoginActivity.class);
                overridePendingTransition(R.anim.animation_enter,R.anim.animation_leave);
                startActivity(intent);
                break;
        }
    }
    private void registerUser() {
        // Shown first, then hidden again in every failing branch and in both response callbacks,
        // so it stays visible only while a request is in flight.
        progressBar.setVisibility(View.VISIBLE);
        final String username = user_name.getText().toString().trim();
        final String password = editpassword.getText().toString().trim();
        final String email = emailid.getText().toString().trim();
        final String mobile= mobilnumber.getText().toString().trim();
        final String str_adress= adress.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure. Only that field gets an error
        // and focus, so fixing one problem may reveal the next one on the following tap.
        if (TextUtils.isEmpty(username)) {
            user_name.setError("Please enter username");
            user_name.requestFocus();
            progressBar.setVisibility(View.GONE);
        }
        else if (TextUtils.isEmpty(password)) {
            editpassword.setError("Please Enter a password");
            editpassword.requestFocus();
            progressBar.setVisibility(View.GONE);
        }
        else if (TextUtils.isEmpty(mobile)) {
            mobilnumber.setError("Please Enter mobile number");
            mobilnumber.requestFocus();
            progressBar.setVisibility(View.GONE);
        }
        else if (mobile.length()<10) {
            mobilnumber.setError("Please enter valid number");
            mobilnumber.requestFocus();
            progressBar.setVisibility(View.GONE);
        }
        else if (TextUtils.isEmpty(email)) {
            emailid.setError("Please enter your email");
            emailid.requestFocus();
            progressBar.setVisibility(View.GONE);
        }
        else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailid.setError("Please Enter valid email");
            emailid.requestFocus();
            progressBar.setVisibility(View.GONE);
        }
        else if (TextUtils.isEmpty(str_adress)) {
            adress.setError("Please Enter address");
            adress.requestFocus();
            progressBar.setVisibility(View.GONE);
        }
        else if (location_id.equals("Select Location")){
            Snackbar snackbar=Snackbar.make(linear,"Please select Location",Snackbar.LENGTH_LONG);
            snackbar.show();
            progressBar.setVisibility(View.GONE);
        }
        else{
            // Form values are captured in final locals for getParams. location_id is read from the
            // field at the moment Volley asks for the body.
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://service-host.example/smart/api/apk.php?rquest=register",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressBar.setVisibility(View.GONE);
                            try {
                                JSONObject obj = new JSONObject(response);

                                // Any status other than "Existed" is treated as success. A
                                // response missing "status" or any of the user fields throws
                                // JSONException and ends in the Parsing error toast.
                                if (obj.getString("status").equals("Existed")) {
                                    Toast.makeText(getApplicationContext(),
                                            "User Already Exist", Toast.LENGTH_SHORT).show();
                                } else {
                                    customer user = new customer();
                                    user.setId(obj.getInt("User_id"));
                                    user.setUsername(obj.getString("User_Name"));
                                    user.setEmail(obj.getString("Email"));
                                    user.setMobile(obj.getString("Mobile"));
                                    user.setAddress(obj.getString("Address"));
                                    user.setPassword(obj.getString("Password"));


                                    // Saves the returned customer through SharedPrefManager before
                                    // leaving, then finishes this screen and opens LoginActivity.
                                    SharedPrefManager.getInstance(getApplicationContext()).userLogin(user);
                                    overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                                    finish();
                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Parsing error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Sent as form fields of the POST body, under the keys the endpoint reads.
                    Map<String, String> params = new HashMap<>();
                    params.put("username", username);
                    params.put("email", email);
                    params.put("password", password);
                    params.put("mobile",mobile);
                    params.put("address",str_adress);
                    params.put("location_id",location_id);
                    return params;
                }
            };
            // Volley delivers the response and error callbacks above on the main thread, so they
            // can touch the views directly.
            VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
        }
    }
    private void locationdata() {
        String url="https://service-host.example/smart/api/apk.php?rquest=locations";

        StringRequest stringRequest=new StringRequest(Request.Method.GET,
                url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray= new JSONArray(response);
                    Log.d("location", response);

                    // Clearing both lists before refilling stops a repeated load from duplicating
                    // entries. Adding the sentinel first again keeps index 0 meaning no choice.
                    locationId.clear();
                    locationName.clear();
                    locationId.add("Select Location");
                    locationName.add("Select Location");

                    // Each element must carry location_id and Name. A missing key throws, which
                    // leaves the lists partly filled and the spinner not updated.
                    for (int i = 0; i < jsonArray.length() ; i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        locationId.add(object.getString("location_id"));
                        locationName.add(object.getString("Name"));

                    }
                    //send your location name to spinner
                    setSpinnerview(locationName);

                } catch (JSONException e) {
                    // After a failed first load the spinner stays empty, so location_id remains
                    // the sentinel and registration stays blocked.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
    private void setSpinnerview(ArrayList<String> location) {
        // Uses the same item layout for the closed spinner and its drop-down. The adapter's
        // positions line up with locationId because both come from the same loop.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_text_item, location);
        adapter.setDropDownViewResource(R.layout.spinner_text_item);
        spn_location.setAdapter(adapter);
    }
}
