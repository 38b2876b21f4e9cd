/*
 * Stateless singleton that turns an IBinder into an OutOfContextTesterCreator;
 * OutOfContextTesterTask hands INSTANCE to ModuleLoader.load for this.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

import util.BinderInterfaceFactory;

final class OutOfContextTesterCreatorFactory implements BinderInterfaceFactory {
    static final OutOfContextTesterCreatorFactory INSTANCE = new OutOfContextTesterCreatorFactory();

    private OutOfContextTesterCreatorFactory() {
    }

    @Override
    public final Object create(Object obj) {
        IBinder iBinder = (IBinder) obj;
        // A null binder gives null; a same-process object under the creator descriptor is returned
        // as is, and any other binder is wrapped in a new OutOfContextTesterCreator.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IOutOfContextTesterCreator");
        if (queryLocalInterface instanceof OutOfContextTesterCreator) {
            return (OutOfContextTesterCreator) queryLocalInterface;
        }
        return new OutOfContextTesterCreator(iBinder);
    }
}
