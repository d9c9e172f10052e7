/*
 * Declares a Retrofit service that form-posts eight payment order fields to a checksum script and
 * returns a Checksum call, with BASE_URL as the shared root.
 */
package com.smart.wash.singleton;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api {

    String BASE_URL = "https://service-host.example/smart/api/paytm/";

    @FormUrlEncoded
    @POST("generateChecksum.php")
    Call<Checksum> getChecksum(
            @Field("MID") String mid,
            @Field("ORDER_ID") String order_id,
            @Field("CUST_ID") String cust_id,
            @Field("CHANNEL_ID") String channel_id,
            @Field("TXN_AMOUNT") String txn_amount,
            @Field("WEBSITE") String website,
            @Field("CALLBACK_URL") String callback_url,
            @Field("INDUSTRY_TYPE_ID") String industry_type_id
    );
}
