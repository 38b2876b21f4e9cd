/*
 * Callback handed to the item editor that writes a debug line and then redraws the paired rows,
 * using the state held by its click listener.
 */
package app.data;

import app.fileimport.AppUtils;
import app.strings.StringDecoder;

class CollapseRunnable implements Runnable {
    final CollapseClickListener listener;
    CollapseRunnable(final CollapseClickListener clickListener) { listener = clickListener; }

    /**
     * Everything comes from the listener, so the redraw uses the save and rows captured when that
     * slot's listener was built.
     */
    @Override
    public void run() { AppUtils.logDebug(StringDecoder.decode(3650671365510266675L)); listener.owner.renderPairedSlots(listener.context, listener.save, listener.firstRow, listener.secondRow, listener.thirdRow, listener.fourthRow, listener.fifthRow); }
}
