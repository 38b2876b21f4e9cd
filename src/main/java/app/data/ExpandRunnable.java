/*
 * Redraw callback for boss slot edits. It logs a debug line and asks the owning builder to render
 * the paired rows again.
 */
package app.data;

import app.fileimport.AppUtils;
import app.strings.StringDecoder;

class ExpandRunnable implements Runnable {
    final BossSlotClickListener listener;
    ExpandRunnable(final BossSlotClickListener clickListener) { listener = clickListener; }

    /**
     * It reads the owner, context, save and all five rows from the BossSlotClickListener that
     * created it, and keeps no state of its own.
     */
    @Override
    public void run() { AppUtils.logDebug(StringDecoder.decode(3650671679042879283L)); listener.owner.renderPairedSlots(listener.context, listener.save, listener.firstRow, listener.secondRow, listener.thirdRow, listener.fourthRow, listener.fifthRow); }
}
