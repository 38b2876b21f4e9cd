/*
 * Runnable for the matching branch of StatusToggleClickListener: it logs a decoded debug string,
 * then redraws through the builder's renderFirstTen.
 */
package app.data;

import app.strings.StringDecoder;

import app.fileimport.AppUtils;

class StatusToggleRefreshTask implements Runnable {
    final StatusToggleClickListener listener;

    StatusToggleRefreshTask(StatusToggleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.logDebug(StringDecoder.decode(3650674818663972659L));
        listener.builder.renderFirstTen(listener.context, listener.saveData, listener.layout);
    }
}
