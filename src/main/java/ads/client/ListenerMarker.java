/*
 * Declares no methods of its own; it adds only the IInterface contract to the types that extend
 * it.
 */
package ads.client;

import android.os.IInterface;

public interface ListenerMarker extends IInterface {
}
