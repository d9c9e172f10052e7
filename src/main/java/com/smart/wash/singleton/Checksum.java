package com.smart.wash.singleton;

import com.google.gson.annotations.SerializedName;

/**
 * Body of generateChecksum.php, parsed by Retrofit's Gson converter. Only the checksum is read:
 * PaymentActivity hands it to the payment gateway together with the order fields it sent.
 */
public class Checksum {

    @SerializedName("CHECKSUMHASH")
    private String checksumHash;

    public String getChecksumHash() {
        return checksumHash;
    }
}
