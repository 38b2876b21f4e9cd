/*
 * Stand-in for Google Mobile Ads' ResponseInfo (com.google.android.gms.ads), whose SDK is not part
 * of this project. The stand-ins never reach an ad server, so it has no response id and no adapter.
 */
package com.google.android.gms.ads;

public final class ResponseInfo {
    public ResponseInfo() {
    }

    @Override
    public String toString() {
        return "{ Response ID: null, Mediation Adapter Class Name: null }";
    }
}
