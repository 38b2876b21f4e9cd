/*
 * Base for local MuteThisAdReason implementations. Its asInterface turns a binder into that
 * interface, returning the in-process object when the descriptor query yields one, or else a
 * MuteThisAdReasonProxy.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.b_2;

public abstract class MuteThisAdReasonStub extends b_2 implements MuteThisAdReason {
    public static MuteThisAdReason asInterface(IBinder binder) {
        // A null binder gives null rather than a proxy around nothing.
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface(
                "com.google.android.gms.ads.internal.client.IMuteThisAdReason");
        if (queryLocalInterface instanceof MuteThisAdReason) {
            return (MuteThisAdReason) queryLocalInterface;
        }
        return new MuteThisAdReasonProxy(binder);
    }

    protected MuteThisAdReasonStub() {
        super(null);
    }
}
