package com.smart.wash;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.smart.wash.model.Garments;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The application: holds the request queue, the local garment list and the selected category and
 * service, and creates the local cart table before any screen opens.
 */
public class AppController extends Application {

    // The category chosen on the home screen; AddItemsToCartFragment puts it into its URLs.
    public static String CATEGORY_ID = "1";
    public static String SERVICE_ID = "1";

    private static AppController mInstance;
    private static final Pattern API_URL = Pattern.compile("^https?://[^/]+(/smart/api/.*)$");

    private RequestQueue mRequestQueue;
    private ArrayList<Garments> cartList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        FacebookSdk.sdkInitialize(this);

        // CartpopupActivity inserts only the first seven columns, and SecondCartActivity parses
        // strach_qty and strach_price as int, so both start at 0.
        SQLiteDatabase mDatabase = openOrCreateDatabase(CartActivity.DATABASE_NAME, MODE_PRIVATE, null);
        mDatabase.execSQL("CREATE TABLE IF NOT EXISTS cart (" +
                "id TEXT, " +
                "product_id TEXT, " +
                "product_name TEXT, " +
                "quantity INTEGER, " +
                "service_id TEXT, " +
                "category_id TEXT, " +
                "product_price INTEGER, " +
                "strach_type TEXT, " +
                "strach_qty INTEGER DEFAULT 0, " +
                "strach_price INTEGER DEFAULT 0)");
        mDatabase.close();
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return serverUrl(originalUrl);
                }
            }));
        }
        mRequestQueue.add(req);
    }

    public ArrayList<Garments> getCartList() {
        return cartList;
    }

    /**
     * When the system property wash.server is set (e.g. "http://127.0.0.1:8080"), a URL
     * "http(s)://any-host/smart/api/rest" becomes "wash.server/smart/api/rest"; otherwise, and for
     * any other URL, it is returned unchanged.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("wash.server");
        if (url == null || server == null || server.length() == 0) {
            return url;
        }
        Matcher matcher = API_URL.matcher(url);
        if (!matcher.matches()) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + matcher.group(1);
    }
}
