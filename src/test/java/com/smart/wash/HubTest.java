/*
 * Drives the signed-in side of the app end to end under Robolectric, against the local backend
 * that ServerTest starts for each test. It covers sign-up and sign-in, then NavigationActivity
 * with HomeFragment's tabs, garment pages and server cart totals, the checkout fragment and every
 * drawer item. Robolectric only records started intents, so each test builds the next activity
 * itself from the intent that `started` returns. That call also asserts the target class and
 * consumes the intent. Server answers are handed on through the main looper, so checks go through
 * `waitFor`, which idles the looper until a condition holds.
 */
package com.smart.wash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.smart.wash.activities.LoginActivity;
import com.smart.wash.activities.NavigationActivity;
import com.smart.wash.activities.RegistrationActivity;
import com.smart.wash.fragments.CheckOutFragment;
import com.smart.wash.fragments.HomeFragment;
import com.smart.wash.fragments.PlaceOrderFragment1;
import com.smart.wash.fragments.PriceCompareFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Sign up, sign in, the home screen with its server cart, and the drawer, as a new user goes through them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HubTest extends ServerTest {

    /**
     * Sets the text directly rather than by key events; the cast throws ClassCastException if the
     * id is not an EditText.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * The fragment now placed in the hub's content_frame, or null if there is none; tests check
     * its class to see which screen a drawer pick or button produced.
     */
    private static Fragment shown(NavigationActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The RegistrationActivity the sign-up link starts, with its location spinner filled by the server. */
    private RegistrationActivity openSignUp() throws Exception {
        // setup() runs create, start and resume, so the sign-up link exists and can take a click.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_signup).performClick();
        // The click only records an intent; building RegistrationActivity from it stands in for
        // the system starting it, and `started` first asserts that the intent's target class is
        // right.
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class,
                started(login, RegistrationActivity.class)).setup().get();
        final Spinner spinner = (Spinner) reg.findViewById(R.id.spn_location);
        // The adapter appears only once the location list comes back from the server; after this
        // wait, callers can select position 1.
        waitFor(() -> spinner.getAdapter() != null);
        return reg;
    }

    /**
     * Fills every field with a valid value except the email, which the caller picks. Position 1 is
     * the first real location, because position 0 holds the "Select Location" prompt.
     */
    private static void fillSignUp(RegistrationActivity reg, String email) {
        type(reg, R.id.input_user_name, "Asha");
        type(reg, R.id.input_pass, "secret1");
        type(reg, R.id.input_mobile, "9876543210");
        type(reg, R.id.input_email, email);
        type(reg, R.id.input_location, "12 Hill Road");
        ((Spinner) reg.findViewById(R.id.spn_location)).setSelection(1);
        // Lets the spinner's selection listener run before the sign-up click reads the chosen
        // location.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signUpFromTheSignInScreen() throws Exception {
        final RegistrationActivity reg = openSignUp();
        Spinner spinner = (Spinner) reg.findViewById(R.id.spn_location);
        // Three entries: the prompt followed by the two locations the server sends.
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("Select Location", spinner.getAdapter().getItem(0));
        assertEquals("North City", spinner.getAdapter().getItem(1));
        assertEquals("South City", spinner.getAdapter().getItem(2));

        fillSignUp(reg, "asha@mail");
        screenshot(reg, "registration");
        reg.findViewById(R.id.btn_sign_up).performClick();
        assertEquals("Please Enter valid email", ((EditText) reg.findViewById(R.id.input_email)).getError().toString());

        type(reg, R.id.input_email, "asha@mail.example");
        reg.findViewById(R.id.btn_sign_up).performClick();
        // A successful sign-up finishes the screen and starts LoginActivity; keyid 1 in the
        // "smartwash" preferences shows that the id the server gave the first user was stored.
        waitFor(() -> reg.isFinishing());
        started(reg, LoginActivity.class);
        assertEquals(1, reg.getSharedPreferences("smartwash", Context.MODE_PRIVATE).getInt("keyid", 0));

        // A second sign-up with another email but the same name and mobile gets the "User Already
        // Exist" toast, and no screen is started.
        final RegistrationActivity again = openSignUp();
        fillSignUp(again, "other@mail.example");
        again.findViewById(R.id.btn_sign_up).performClick();
        waitFor(() -> "User Already Exist".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void signInRefusesMistakesThenOpensTheHub() throws Exception {
        // Creates user 1 (mobile 9000000001, password pw1234) on the server by a direct post,
        // without using the UI.
        registerUser();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_mobile, "9000000001");
        // An empty password is refused on the field itself, with an error on input_pass.
        login.findViewById(R.id.btn_sign_in).performClick();
        assertEquals("Please enter your password", ((EditText) login.findViewById(R.id.input_pass)).getError().toString());

        type(login, R.id.input_pass, "wrong");
        login.findViewById(R.id.btn_sign_in).performClick();
        // A wrong password leads to a toast and no next screen.
        waitFor(() -> "Invalid mobile or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.input_pass, "pw1234");
        login.findViewById(R.id.btn_sign_in).performClick();
        // The right password finishes LoginActivity and stores user id 1 as keyid.
        waitFor(() -> login.isFinishing());
        assertEquals(1, login.getSharedPreferences("smartwash", Context.MODE_PRIVATE).getInt("keyid", 0));
        NavigationActivity hub = Robolectric.buildActivity(NavigationActivity.class,
                started(login, NavigationActivity.class)).setup().get();
        assertTrue(shown(hub) instanceof HomeFragment);
        final View home = shown(hub).getView();
        // Three tabs appear only after the home fragment has fetched its categories from the
        // server.
        waitFor(() -> ((TabLayout) home.findViewById(R.id.tabs)).getTabCount() == 3);
    }

    /** The page of the home screen's ViewPager that is shown. */
    private static View page(View home) {
        // Asks the pager's adapter for the item at the current position, to reach the view of that
        // page's fragment.
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** Garment names and prices of the shown page, once its rows are there. */
    private static String garments(View home, int rows) throws Exception {
        // Waits until exactly `rows` rows exist, then looks the page up again, because the tab or
        // service may have replaced the list. For example, the row "Shirt\n₹ 40 /-" becomes "Shirt
        // ₹ 40 /-;".
        waitFor(() -> ((ViewGroup) page(home).findViewById(R.id.garments_rootlinear)).getChildCount() == rows);
        ViewGroup list = (ViewGroup) page(home).findViewById(R.id.garments_rootlinear);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(text(list.getChildAt(i), R.id.garnment_name).replace("\n", " ")).append(';');
        }
        return s.toString();
    }

    /**
     * Clicks a control on one row of the shown page, waits until the cart bar shows `quantity`
     * Items, then checks that the bar's price is "₹ total".
     */
    private static void tapRow(View home, int row, int id, String quantity, String total) throws Exception {
        ViewGroup list = (ViewGroup) page(home).findViewById(R.id.garments_rootlinear);
        list.getChildAt(row).findViewById(id).performClick();
        waitFor(() -> text(home, R.id.txt_cart_quantity).equals(quantity + " Items"));
        assertEquals("\u20B9 " + total, text(home, R.id.txt_cart_price));
    }

    @Test
    public void homeTabsServicesAndCartLeadToCheckout() throws Exception {
        // Writes user 1 into the preferences, so the hub opens without a sign-in.
        signedInAs(1);
        final NavigationActivity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        final View home = shown(hub).getView();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        waitFor(() -> ((TabLayout) home.findViewById(R.id.tabs)).getTabCount() == 3);
        assertEquals("Men", tabs.getTabAt(0).getText());
        assertEquals("Women", tabs.getTabAt(1).getText());
        assertEquals("Household", tabs.getTabAt(2).getText());
        assertEquals("Shirt \u20B9 40 /-;Trousers \u20B9 30 /-;Suit \u20B9 250 /-;", garments(home, 3));
        // The server cart of user 1 starts empty, so the bar reads "0 Items".
        waitFor(() -> text(home, R.id.txt_cart_quantity).equals("0 Items"));
        screenshot(hub, "home");

        // Proceed with an empty cart only shows a toast and leaves the home fragment in place.
        home.findViewById(R.id.btn_proceed).performClick();
        assertEquals("Your cart is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(hub) instanceof HomeFragment);

        // The Women tab first loads its default list; tapping rl_washiron reloads it with that
        // service's garments and prices.
        tabs.getTabAt(1).select();
        garments(home, 3);
        page(home).findViewById(R.id.rl_washiron).performClick();
        waitFor(() -> garments(home, 3).startsWith("Saree \u20B9 80"));
        assertEquals("Saree \u20B9 80 /-;Kurti \u20B9 35 /-;Blouse \u20B9 20 /-;", garments(home, 3));

        tabs.getTabAt(0).select();
        waitFor(() -> garments(home, 3).startsWith("Shirt \u20B9 40"));
        // Trace of the cart totals. Adding a Shirt gives 1 item and 40. Two plus taps give 2 and
        // 80, then 3 and 120. A minus tap gives 2 and 80.
        tapRow(home, 0, R.id.onadd, "1", "40");
        tapRow(home, 0, R.id.id_plus, "2", "80");
        tapRow(home, 0, R.id.id_plus, "3", "120");
        tapRow(home, 0, R.id.id_minus, "2", "80");
        // Trousers at 30 give 3 items and 110. A minus at quantity 1 takes the line out again (2
        // items, 80), and a second add restores 3 and 110.
        tapRow(home, 1, R.id.onadd, "3", "110");
        tapRow(home, 1, R.id.id_minus, "2", "80");
        tapRow(home, 1, R.id.onadd, "3", "110");

        home.findViewById(R.id.btn_proceed).performClick();
        // Idling runs the fragment transaction that proceed queues.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(hub) instanceof CheckOutFragment);
        final View checkout = shown(hub).getView();
        // The checkout view has loaded once it shows the two cart lines and its area spinner has
        // an adapter.
        waitFor(() -> ((ViewGroup) checkout.findViewById(R.id.garments_rootlinear)).getChildCount() == 2
                && ((Spinner) checkout.findViewById(R.id.spn_area)).getAdapter() != null);
        ViewGroup rows = (ViewGroup) checkout.findViewById(R.id.garments_rootlinear);
        assertTrue(text(rows.getChildAt(0), R.id.garnment_name).startsWith("Shirt"));
        // The quantities from the trace above: Shirt 2 and Trousers 1.
        assertEquals("2", text(rows.getChildAt(0), R.id.id_quantity));
        assertTrue(text(rows.getChildAt(1), R.id.garnment_name).startsWith("Trousers"));
        assertEquals("1", text(rows.getChildAt(1), R.id.id_quantity));
    }

    @Test
    public void homeShowsPricesWithDecimals() throws Exception {
        // Must run before the hub is built, because catalogueWith restarts the server, and the
        // Shirt price in the copied catalogue becomes "40.50".
        catalogueWith("\"prices\": {\"1\": \"40\"", "\"prices\": {\"1\": \"40.50\"");
        signedInAs(1);
        final NavigationActivity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        final View home = shown(hub).getView();
        waitFor(() -> ((TabLayout) home.findViewById(R.id.tabs)).getTabCount() == 3);
        // The decimal price is shown as the server sent it, while whole prices keep no decimals.
        assertEquals("Shirt \u20B9 40.50 /-;Trousers \u20B9 30 /-;Suit \u20B9 250 /-;", garments(home, 3));
    }

    /** Each screen is left while its request is under way; the answer then finds it gone. */
    @Test
    public void answersToALeftScreenAreDropped() throws Exception {
        // Seeds one Shirt line in user 1's server cart, so the checkout screen has a row with a
        // minus button.
        addToCart("1", "Shirt", "40", "1");
        signedInAs(1);
        final NavigationActivity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // switchNow replaces the fragment at once, so requests that checkout started are still
        // under way when place order takes over.
        switchNow(hub, R.id.nav_checkout);
        switchNow(hub, R.id.nav_place_order);
        final RecyclerView services = (RecyclerView) hub.findViewById(R.id.recyclerView);
        waitFor(() -> services.getChildCount() > 0);
        // Taps a service, waits for its categories and taps the first one, then leaves for
        // checkout before the garment rows can arrive.
        tap(services, 0);
        final RecyclerView categories = (RecyclerView) hub.findViewById(R.id.recyclerView_category);
        waitFor(() -> categories.getVisibility() == View.VISIBLE && categories.getChildCount() > 0);
        tap(categories, 0);
        switchNow(hub, R.id.nav_checkout);
        final ViewGroup rows = (ViewGroup) hub.findViewById(R.id.garments_rootlinear);
        waitFor(() -> rows.getChildCount() == 1);
        // The minus click sends a cart change, and the switch to home follows at once, before its
        // answer.
        rows.getChildAt(0).findViewById(R.id.id_minus).performClick();
        switchNow(hub, R.id.nav_home);
        final View home = shown(hub).getView();
        waitFor(() -> ((TabLayout) home.findViewById(R.id.tabs)).getTabCount() == 3);
        garments(home, 3);

        // With the server stopped, the ironing request fails, and so do the requests of the rate
        // card and of the new home screen, which are also left at once.
        server.stop();
        page(home).findViewById(R.id.rl_ironing).performClick();
        switchNow(hub, R.id.nav_rate_card);
        switchNow(hub, R.id.nav_home);
        // Each failure is reported as a network error toast.
        waitFor(() -> "Network connection error! Check your internet Setting".equals(ShadowToast.getTextOfLatestToast()));
        // Runs delayed work for half a second; the hub must still show HomeFragment after all the
        // answers have landed on screens that are gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shown(hub) instanceof HomeFragment);
    }

    @Test
    public void drawerOpensEveryScreenAndCardsEndOnTheOrder() throws Exception {
        signedInAs(1);
        final NavigationActivity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // The screen shown first is the home fragment; its three tabs mean its first load is done.
        waitFor(() -> ((TabLayout) shown(hub).getView().findViewById(R.id.tabs)).getTabCount() == 3);

        pick(hub, R.id.nav_place_order);
        assertTrue(shown(hub) instanceof PlaceOrderFragment1);
        // Each fragment item is checked for its class and then waited on until its loading ends: a
        // hidden progress view, or spinners with adapters.
        waitFor(() -> shown(hub).getView().findViewById(R.id.process_service).getVisibility() == View.GONE);

        pick(hub, R.id.nav_rate_card);
        assertTrue(shown(hub) instanceof PriceCompareFragment);
        waitFor(() -> shown(hub).getView().findViewById(R.id.progressBar_order).getVisibility() == View.GONE);

        pick(hub, R.id.nav_checkout);
        assertTrue(shown(hub) instanceof CheckOutFragment);
        waitFor(() -> ((Spinner) shown(hub).getView().findViewById(R.id.spn_area)).getAdapter() != null
                && ((Spinner) shown(hub).getView().findViewById(R.id.spn_date)).getAdapter() != null);

        pick(hub, R.id.nav_home);
        assertTrue(shown(hub) instanceof HomeFragment);
        waitFor(() -> ((TabLayout) shown(hub).getView().findViewById(R.id.tabs)).getTabCount() == 3);

        // These items open activities rather than fragments; `started` consumes each intent, so
        // every check sees only the intent of the latest pick.
        pick(hub, R.id.nav_services);
        started(hub, HomeActivity.class);
        pick(hub, R.id.nav_my_cart);
        started(hub, SecondCartActivity.class);
        pick(hub, R.id.nav_refer_earn);
        started(hub, ReferEarnauseActivity.class);
        pick(hub, R.id.nav_cards);
        CardsActivity cards = Robolectric.buildActivity(CardsActivity.class, started(hub, CardsActivity.class)).setup().get();

        // card_pay opens CardPaymentActivity, which is built from its intent.
        cards.findViewById(R.id.card_pay).performClick();
        CardPaymentActivity payment = Robolectric.buildActivity(CardPaymentActivity.class,
                started(cards, CardPaymentActivity.class)).setup().get();
        // Half a second of looper time runs the payment screen's delayed step, which starts
        // CardOrderActivity and finishes the payment screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Robolectric.buildActivity(CardOrderActivity.class, started(payment, CardOrderActivity.class)).setup();
        assertTrue(payment.isFinishing());
    }
}
