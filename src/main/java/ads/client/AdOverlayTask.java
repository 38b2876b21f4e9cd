/*
 * Produces an ad overlay for an Activity as a ClientApiTask, with three possible sources: a loaded
 * module, the broker's local factory, or a ClientApi. Which of the first two loadFromModule uses
 * depends on a flag read from FlagsProvider after y_2.a runs on the activity.
 */
package ads.client;

import android.app.Activity;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.util.client.zzr;
import com.google.android.gms.internal.ads.l5_2;
import com.google.android.gms.internal.ads.m5_2;
import com.google.android.gms.internal.ads.o5_2;
import com.google.android.gms.internal.ads.p5_2;
import com.google.android.gms.internal.ads.p_2;
import com.google.android.gms.internal.ads.y5_2;
import com.google.android.gms.internal.ads.y_2;

import dynamic.ObjectWrapper;
import dynamic.ObjectWrapperHelper;

import util.ModuleLoader;

import java.util.Objects;

final class AdOverlayTask extends ClientApiTask {

    final Activity activity;
    final ClientApiBroker broker;

    AdOverlayTask(ClientApiBroker broker, Activity activity) {
        this.activity = activity;
        // The activity is stored first, but a null broker still throws here before construction
        // completes.
        Objects.requireNonNull(broker);
        this.broker = broker;
    }

    @Override
    protected final Object reportUnavailable() {
        ClientApiBroker.logAdFormat(this.activity, "ad_overlay");
        return null;
    }

    @Override
    public final Object loadFromModule() {
        Activity activity = this.activity;
        y_2.a(activity);
        p_2 flag = y_2.bc;
        m5_2 overlay;
        // When the flag is true the overlay comes from the ChimeraAdOverlayCreatorImpl module,
        // otherwise from the broker's local overlay factory with no module load.
        if ((Boolean) FlagsProvider.getFlags().c(flag)) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                ObjectWrapper wrapped = ObjectWrapperHelper.wrap(activity);
                overlay = l5_2.R(((p5_2) ModuleLoader.load(activity, "com.google.android.gms.ads.ChimeraAdOverlayCreatorImpl",
                        service -> o5_2.R((IBinder) service))).L(wrapped));
            } catch (zzr | RemoteException | NullPointerException e) {
                // A failed module load is reported, not thrown: the broker's reporter is set
                // before getErrorReporter is called for the report, and the result is null.
                ClientApiBroker broker = this.broker;
                broker.setErrorReporter(y5_2.c(this.activity.getApplicationContext()));
                broker.getErrorReporter().b(e, "ClientApiBroker.createAdOverlay");
                overlay = null;
            }
        } else {
            ClientApiBroker broker = this.broker;
            overlay = broker.getLocalOverlayFactory().c(activity);
        }
        return overlay;
    }

    @Override
    public final Object loadFromClientApi(ClientApi clientApi) {
        return clientApi.createAdOverlay(ObjectWrapperHelper.wrap(this.activity));
    }
}
