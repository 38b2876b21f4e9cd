/*
 * Stand-in for Google Mobile Ads' AdRequest and AdRequest.Builder (com.google.android.gms.ads),
 * whose SDK is not part of this project. It only holds the keywords; nothing sends it anywhere.
 */
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
    /** Error code of a request that got no ad (the stand-ins never get one). */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Set<String> keywords;

    private AdRequest(Builder builder) {
        this.keywords = builder.keywords;
    }

    public static class Builder {
        private final Set<String> keywords = new HashSet<>();

        public Builder() {
        }

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
