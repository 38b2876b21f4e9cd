/*
 * Stand-in for Google Mobile Ads' AdRequest and AdRequest.Builder (com.google.android.gms.ads),
 * whose SDK is not part of this project. Nothing sends it anywhere.
 */
package com.google.android.gms.ads;


public class AdRequest {
    /** Error code of a request that got no ad (the stand-ins never get one). */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** No ad is ever requested, so the keywords are not kept. */
    public static class Builder {
        public Builder() {
        }

        public Builder addKeyword(String keyword) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
