/*
 * Builds an out-of-context tester for a Context as a ClientApiTask, either from a dynamically
 * loaded creator module or from a ClientApi, passing the f3_2 loader along each time. Both routes
 * are gated by the same flag read from FlagsProvider after y_2.a runs on the context, and both
 * return null when it is off.
 */
package ads.client;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.util.client.zzr;
import com.google.android.gms.internal.ads.f3_2;
import com.google.android.gms.internal.ads.p_2;
import com.google.android.gms.internal.ads.y5_2;
import com.google.android.gms.internal.ads.y_2;

import dynamic.ObjectWrapper;
import dynamic.ObjectWrapperHelper;

import util.ModuleLoader;

import java.util.Objects;

final class OutOfContextTesterTask extends ClientApiTask {

    final Context context;
    final f3_2 loader;

    OutOfContextTesterTask(ClientApiBroker broker, Context context, f3_2 loader) {
        this.context = context;
        this.loader = loader;
        // The broker is only checked for null here and is not stored in the task.
        Objects.requireNonNull(broker);
    }

    @Override
    protected final Object reportUnavailable() {
        ClientApiBroker.logAdFormat(this.context, "out_of_context_tester");
        return null;
    }

    @Override
    public final Object loadFromModule() {
        Context context = this.context;
        ObjectWrapper wrapped = ObjectWrapperHelper.wrap(context);
        y_2.a(context);
        p_2 flag = y_2.La;
        boolean isEnabled = (Boolean) FlagsProvider.getFlags().c(flag);
        OutOfContextTester outOfContextTester = null;
        if (isEnabled) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                // The creator comes from the DynamiteOutOfContextTesterCreatorImpl module through
                // OutOfContextTesterCreatorFactory, and the constant passed here is the same one
                // used in loadFromClientApi.
                outOfContextTester = ((OutOfContextTesterCreator) ModuleLoader.load(context,
                        "com.google.android.gms.ads.DynamiteOutOfContextTesterCreatorImpl", OutOfContextTesterCreatorFactory.INSTANCE))
                        .newOutOfContextTester(wrapped, this.loader, 254380000);
            } catch (zzr | RemoteException | NullPointerException e) {
                // Failures are reported through a reporter built from the context and swallowed,
                // leaving the result null.
                y5_2.c(this.context).b(e, "ClientApiBroker.getOutOfContextTester");
            }
        }
        return outOfContextTester;
    }

    @Override
    public final Object loadFromClientApi(ClientApi clientApi) {
        Context context = this.context;
        ObjectWrapper wrapped = ObjectWrapperHelper.wrap(context);
        y_2.a(context);
        p_2 flag = y_2.La;
        if ((Boolean) FlagsProvider.getFlags().c(flag)) {
            return clientApi.getOutOfContextTester(wrapped, this.loader, 254380000);
        }
        return null;
    }
}
