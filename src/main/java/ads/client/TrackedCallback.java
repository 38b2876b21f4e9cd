/*
 * Wraps BaseCallback so that, in both g and i, the owner's current state goes to its tracker
 * before the superclass handling runs; the tracker therefore sees the state as it was before
 * delegation.
 */
package ads.client;

final class TrackedCallback extends BaseCallback {
    final AdOwner owner;

    TrackedCallback(AdOwner tracking) {
        super();
        owner = tracking;
    }

    @Override
    public final void g(g4.m_2 loadedAd) {
        AdOwner tracked = owner;
        tracked.getTracker().a(tracked.getState());
        super.g(loadedAd);
    }

    @Override
    public final void i() {
        AdOwner tracked = owner;
        tracked.getTracker().a(tracked.getState());
        super.i();
    }
}
