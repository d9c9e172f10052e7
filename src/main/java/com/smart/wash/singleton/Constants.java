/*
 * Holds fixed string values for the merchant, channel, industry type, website and callback fields
 * of a payment request.
 */
package com.smart.wash.singleton;

public class Constants {
    public static final String M_ID = "YOUR_MERCHANT_ID";
    public static final String CHANNEL_ID = "WAP";
    public static final String INDUSTRY_TYPE_ID = "Retail";
    public static final String WEBSITE = "APPSTAGING";
    public static final String CALLBACK_URL ="https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp";
}
