package ads.client;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.util.client.zzr;
import com.google.android.gms.internal.ads.f5_2;
import com.google.android.gms.internal.ads.h5_2;
import com.google.android.gms.internal.ads.i5_2;

import dynamic.ObjectWrapper;
import dynamic.ObjectWrapperFactory;

import util.DynamiteLoader;

final class OfflineUtilsLoader extends ClientApiTask {
    final Context context;
    final com.google.android.gms.internal.ads.f3_2 adapterCreator;

    OfflineUtilsLoader(
        final ClientApiBroker owner,
        final Context context,
        final com.google.android.gms.internal.ads.f3_2 adapterCreator
    ) {
        super();
        this.context = context;
        this.adapterCreator = adapterCreator;
    }

    @Override
    protected final Object createFallback() {
        return null;
    }

    @Override
    public final Object createInstance() {
        final Context ctx = context;
        // The context is wrapped once, before the load, and that wrapper is what the loaded
        // creator receives.
        ObjectWrapper wrapper = ObjectWrapperFactory.wrap(ctx);
        f5_2 offlineUtils = null;
        // Any loading failure leaves the result null
        try {
            // The lambda passes the module's binder to h5_2.R, and the result is cast to i5_2.
            i5_2 creator = (i5_2) DynamiteLoader.load(ctx, "com.google.android.gms.ads.DynamiteOfflineUtilsCreatorImpl", (binder) -> h5_2.R((IBinder) binder));
            // Passes the same 254380000 constant as the remote path below.
            offlineUtils = creator.f2(wrapper, this.adapterCreator, 254380000);
        } catch (zzr | RemoteException | NullPointerException ignored) { }
        return offlineUtils;
    }

    @Override
    public final Object createWithRemote(final ClientProvider creator) {
        return creator.newOfflineUtils(ObjectWrapperFactory.wrap(this.context), this.adapterCreator, 254380000);
    }
}
