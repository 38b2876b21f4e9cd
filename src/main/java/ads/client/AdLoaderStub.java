/*
 * Receives binder calls under the IAdLoader descriptor and routes each transaction code to the
 * matching AdLoaderInterface method, which a subclass implements. Codes 1 and 5 read an AdRequest,
 * and code 5 also reads an options int, before the loader runs. Codes 2, 3 and 4 call a query and
 * write its result after the no-exception marker. An unknown code returns false, and every handled
 * code returns true.
 */
package ads.client;

import android.os.Parcel;

import com.google.android.gms.internal.ads.b_2;

public abstract class AdLoaderStub extends b_2 implements AdLoaderInterface {
    public AdLoaderStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoader");
    }

    @Override
    protected final boolean F(final int code, final Parcel data, final Parcel reply, final int flags) {
        switch (code) {
            default: {
                return false;
            }
            case 5: {
                final AdRequest adRequest = (AdRequest) com.google.android.gms.internal.ads.c_2.b(data, AdRequest.CREATOR);
                // The options int is read after the request, so the caller must write them in that
                // order.
                final int options = data.readInt();
                com.google.android.gms.internal.ads.c_2.g(data);
                this.loadAdWithOptions(adRequest, options);
                reply.writeNoException();
                break;
            }
            case 4: {
                final String responseInfo = this.getResponseInfo();
                reply.writeNoException();
                reply.writeString(responseInfo);
                break;
            }
            case 3: {
                final boolean ready = this.isReady();
                reply.writeNoException();
                final int unused = com.google.android.gms.internal.ads.c_2.b;
                // The boolean goes back as an int: 1 when ready, 0 otherwise.
                reply.writeInt(ready ? 1 : 0);
                break;
            }
            case 2: {
                final String mediationAdapterClassName = this.getMediationAdapterClassName();
                reply.writeNoException();
                reply.writeString(mediationAdapterClassName);
                break;
            }
            case 1: {
                final AdRequest adRequest = (AdRequest) com.google.android.gms.internal.ads.c_2.b(data, AdRequest.CREATOR);
                com.google.android.gms.internal.ads.c_2.g(data);
                this.loadAd(adRequest);
                reply.writeNoException();
                break;
            }
        }
        return true;
    }
}
