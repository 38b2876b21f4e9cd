/*
 * Runnable for the mismatch branch of StatusToggleClickListener that logs a decoded debug string
 * and redraws the listener's layout through renderFirstTen.
 */
package app.data;

import app.strings.StringDecoder;

import app.fileimport.AppUtils;

class StatusToggleFallbackTask implements Runnable {
    final StatusToggleClickListener listener;

    StatusToggleFallbackTask(StatusToggleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.logDebug(StringDecoder.decode(3650674724174692147L));
        listener.builder.renderFirstTen(listener.context, listener.saveData, listener.layout);
    }
}
