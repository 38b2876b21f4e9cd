/*
 * Runnable for PrimaryActionClickListener that logs a decoded debug string, then redraws the
 * listener's layout with the builder's renderSlotsFiftyOne and its saved context and save data.
 */
package app.data;

import app.strings.StringDecoder;

import app.fileimport.AppUtils;

class PrimaryActionRefreshTask implements Runnable {
    final PrimaryActionClickListener listener;

    PrimaryActionRefreshTask(PrimaryActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.logDebug(StringDecoder.decode(3650675999779979059L));
        listener.builder.renderSlotsFiftyOne(listener.context, listener.saveData, listener.layout);
    }
}
