package app.data;

import app.fileimport.AppUtils;
import app.strings.StringDecoder;

/**
 * Editor callback that re-renders all five paired rows from the listener's captured state.
 */
class ExpandRunnable implements Runnable {
    final ExpandClickListener2 listener;
    ExpandRunnable(final ExpandClickListener2 clickListener) { listener = clickListener; }

    @Override
    public void run() { AppUtils.logDebug(StringDecoder.decode(3650671679042879283L)); listener.owner.renderPairedSlots(listener.context, listener.save, listener.rowA, listener.rowB, listener.rowC, listener.rowD, listener.rowE); }
}
