/*
 * Binder-facing interface giving an ad's unit id, request id, slots, response extras and response
 * parcel.
 */
package ads.client;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface AdInfo extends IInterface {
    String getAdUnitId();

    String getAdRequestId();

    List getAdSlots();

    Bundle getResponseExtras();

    AdResponseParcel getAdResponse();
}
