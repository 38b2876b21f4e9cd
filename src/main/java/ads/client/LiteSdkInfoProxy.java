package ads.client;

import android.os.IBinder;

import com.google.android.gms.internal.ads.a_2;

/**
 * Binder proxy under the ILiteSdkInfo descriptor; it adds no methods.
 */
public final class LiteSdkInfoProxy extends a_2 implements LiteSdkInfoInterface {
    LiteSdkInfoProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.ILiteSdkInfo");
    }
}
