/*
 * Checks a purchase with a remote server. A constructor stores the package name and token, or the
 * original JSON and signature of a Purchase, in static fields. doInBackground then queues a Volley
 * POST (method 1) to baseUrl with both values URL-encoded. The response listener sets the static
 * valid flag and runs the success callback; network errors run the failure callback. The flag,
 * callbacks and request values are all static, so every instance shares them: callbacks must be
 * set before the task executes, and a later constructor call changes what any pending fetch sends.
 */
package app.fileimport;

import android.content.Context;
import android.os.AsyncTask;

import com.android.billingclient.api.Purchase;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import app.strings.StringDecoder;

public class LicenseTask extends AsyncTask {
  /**
   * Shared by every instance. It stays false until a response arrives and compares equal to the
   * expected decoded text.
   */
  private static boolean valid;

  private Context context;
  private static Runnable successCallback;
  private static Runnable failureCallback;

  private static String baseUrl =
      StringDecoder.decode(3650544883018366771L);

  private static String packageName=StringDecoder
      .decode(3650544736989478707L);
  private static String purchaseToken=StringDecoder.decode(3650544732694511411L);

  public LicenseTask(Context context, String pkg,
                     String tok){
    this.context = context;
    packageName=pkg;
    purchaseToken=tok;
  }

  public LicenseTask(Context context,Purchase p){
    this.context = context;
    packageName=p.getOriginalJson();
    purchaseToken=p.getSignature();
  }

  /**
   * Ignores params and always returns null, because Volley delivers the answer later on its own
   * listener. Callers must use the callbacks or isValid, not the task result.
   */
  protected Boolean fetchLicense(String... params) {
    try {
      String url = baseUrl +
          StringDecoder.decode(3650545170781175603L)+
          URLEncoder.encode(packageName,
          StringDecoder.decode(3650545106356666163L))+
          StringDecoder.decode(3650545080586862387L)+
          URLEncoder.encode(purchaseToken,StringDecoder.
              decode(3650545029047254835L));
      // the full url carries the purchase token, so only the base url is logged
      AppUtils.logDebug(StringDecoder.decode(
          3650545003277451059L)+baseUrl);
      // A new request queue is created on every call. The request runs asynchronously, so this
      // method returns before any response.
      Volley.newRequestQueue(context).add(new
          StringRequest(1,
          url,
          new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleLicense(response);
            }
            public void handleLicense(String response) {
              // Any response other than the exact expected text sets valid to false. In that case
              // neither callback runs.
              setValid(response.equals(StringDecoder.decode(
                  3650545437069147955L)));
              AppUtils.logDebug(StringDecoder.decode(
                  3650545398414442291L)+response);
              if (getSuccessCallback() != null && isValid()) {
                getSuccessCallback().run();
              }
            }
          },
          new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
              if (getFailureCallback() != null) {
                getFailureCallback().run();
              }
              error.printStackTrace(); AppUtils.reportException(error);
            }
          }) {
        @Override
        public Map getHeaders() {
          HashMap<String, String> params = new HashMap<String, String>();
          params.put(StringDecoder.decode(
              3650545226615750451L), StringDecoder.decode(
              3650545196550979379L));
          return params;
        }
      });
    } catch (IOException e) {
      if (getFailureCallback() != null) {
        getFailureCallback().run();
      }
      e.printStackTrace(); AppUtils.reportException(e);
    }
    return null;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return fetchLicense();
  }

  public boolean isValid() {
    return valid;
  }
  static void setValid(boolean val) {
    valid = val;
  }
  static Runnable getSuccessCallback() {
    return successCallback;
  }
  public void setSuccessCallback(Runnable run) {
    // Assigns the static field even though it is reached through this, so the callback applies to
    // every LicenseTask.
    this.successCallback = run;
  }
  static Runnable getFailureCallback() {
    return failureCallback;
  }
  public void setFailureCallback(Runnable run) {
    this.failureCallback = run;
  }

}
