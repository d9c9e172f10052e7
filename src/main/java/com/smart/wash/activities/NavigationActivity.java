/*
 * Builds the drawer, wires its toggle into the action bar and shows HomeFragment in the content
 * frame on a fresh start. Each drawer item either swaps a new fragment into R.id.content_frame or
 * starts a separate activity, and then the drawer closes. Hosted fragments can reach back through
 * getFloatingActionButton, showProgressDialog, hideProgressDialog and set_snack_bar. The progress
 * dialog is built once on first use and dismissed in onDestroy.
 */
package com.smart.wash.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.smart.wash.CardsActivity;
import com.smart.wash.CartActivity;
import com.smart.wash.HomeActivity;
import com.smart.wash.R;
import com.smart.wash.ReferEarnauseActivity;
import com.smart.wash.SecondCartActivity;
import com.smart.wash.fragments.CheckOutFragment;
import com.smart.wash.fragments.HomeFragment;
import com.smart.wash.fragments.PlaceOrderFragment1;
import com.smart.wash.fragments.PriceCompareFragment;

/**
 * The app's hub: hosts the fragments in R.id.content_frame (HomeFragment first), owns the
 * floating cart button, the progress dialog and the snackbar the fragments use, and starts every
 * other screen from its navigation drawer.
 */
public class NavigationActivity extends AppCompatActivity {
    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    NavigationView navigationView;
    CoordinatorLayout coordinatorLayout;
    FloatingActionButton fab;
    /**
     * Null until the first showProgressDialog call, then reused.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        fab = (FloatingActionButton) findViewById(R.id.fab);

        // The floating button opens the local cart that PlaceOrderFragment1's garments fill.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NavigationActivity.this, CartActivity.class);
                overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                startActivity(intent);
            }
        });

        // The toggle listens to the drawer so its icon follows drawer slides, and syncState after
        // setup makes the icon match the drawer's current state.
        toggle = new ActionBarDrawerToggle(this, drawer,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // The action bar can be absent, depending on the theme, so the home button is enabled only
        // when there is one.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Fragment items replace the content with a fresh instance and add no back-stack
                // entry, so Back leaves the activity instead of returning to the previous
                // fragment. Activity items open on top of this one.
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content_frame, new HomeFragment()).commit();
                        break;
                    case R.id.nav_place_order:
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content_frame, new PlaceOrderFragment1()).commit();
                        break;
                    case R.id.nav_rate_card:
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content_frame, new PriceCompareFragment()).commit();
                        break;
                    case R.id.nav_checkout:
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content_frame, new CheckOutFragment()).commit();
                        break;
                    case R.id.nav_services:
                        startActivity(new Intent(NavigationActivity.this, HomeActivity.class));
                        break;
                    case R.id.nav_my_cart:
                        startActivity(new Intent(NavigationActivity.this, SecondCartActivity.class));
                        break;
                    case R.id.nav_cards:
                        startActivity(new Intent(NavigationActivity.this, CardsActivity.class));
                        break;
                    case R.id.nav_refer_earn:
                        startActivity(new Intent(NavigationActivity.this, ReferEarnauseActivity.class));
                        break;
                }
                // The drawer closes for every item, including any this switch doesn't handle, and
                // returning true shows the item as selected.
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }
        });

        // Only on a fresh start: after a re-creation the fragment manager restores the shown one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new HomeFragment()).commit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the change on so the toggle's indicator fits the new configuration.
        toggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button opens and closes the drawer.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only with the drawer closed does it leave the
        // screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * PlaceOrderFragment1 shows this button and AddItemsToCartFragment hides it.
     */
    public FloatingActionButton getFloatingActionButton() {
        return fab;
    }

    public void showProgressDialog() {
        // Not cancelable, so Back can't dismiss it, and only hideProgressDialog or onDestroy
        // removes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }
        // The isShowing check makes repeated calls harmless, so overlapping loads share one
        // dialog.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        // Does nothing when the dialog was never built or is already gone, so callers may call it
        // on every response path.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows msg in a Snackbar over the content; the CoordinatorLayout moves the floating button
     * out of its way.
     */
    public void set_snack_bar(String msg) {
        // coordinatorLayout is found in onCreate, so this works only after onCreate has run.
        // LENGTH_LONG lets the snackbar dismiss itself.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps the dialog from outliving its window.
        hideProgressDialog();
        super.onDestroy();
    }
}
