/*
 * Runnable for the mismatch branch of SecondaryStatusClickListener: it logs its own decoded debug
 * string and redraws the listener's layout through renderTabSlots.
 */
package app.data;

import app.strings.StringDecoder;

import app.fileimport.AppUtils;

class SecondaryStatusFallbackTask implements Runnable {
    final SecondaryStatusClickListener listener;

    SecondaryStatusFallbackTask(SecondaryStatusClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.logDebug(StringDecoder.decode(3650674101404434227L));
        listener.builder.renderTabSlots(listener.context, listener.saveData, listener.layout);
    }
}
