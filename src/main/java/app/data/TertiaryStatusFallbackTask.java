/*
 * Runnable for the mismatch branch of TertiaryStatusClickListener: it logs a decoded debug string
 * and redraws the listener's layout through renderTabTen.
 */
package app.data;

import app.strings.StringDecoder;

import app.fileimport.AppUtils;

class TertiaryStatusFallbackTask implements Runnable {
    final TertiaryStatusClickListener listener;

    TertiaryStatusFallbackTask(TertiaryStatusClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.logDebug(StringDecoder.decode(3650673478634176307L));
        listener.builder.renderTabTen(listener.context, listener.saveData, listener.layout);
    }
}
