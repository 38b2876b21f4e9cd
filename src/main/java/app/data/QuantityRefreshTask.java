/*
 * Runnable for QuantityClickListener: it logs a decoded debug string, then calls the builder's
 * renderFiftySlots with the listener's context, save data and layout.
 */
package app.data;

import app.strings.StringDecoder;

import app.fileimport.AppUtils;

class QuantityRefreshTask implements Runnable {
    final QuantityClickListener listener;

    QuantityRefreshTask(QuantityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.logDebug(StringDecoder.decode(3650675394189590323L));
        listener.builder.renderFiftySlots(listener.context, listener.saveData, listener.layout);
    }
}
