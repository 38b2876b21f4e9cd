/*
 * Stand-in for Google Mobile Ads' LoadAdError (com.google.android.gms.ads), whose SDK is not part
 * of this project: the error a failed ad load reports, with the response info of that load.
 */
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, String domain, ResponseInfo responseInfo) {
        super(code, message, domain);
        this.responseInfo = responseInfo;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
