/*
 * Runnable for IncrementClickListener: it logs a decoded debug string and calls the builder's
 * renderBagSecond with the listener's context, save data and layout.
 */
package app.data;

import app.strings.StringDecoder;

import app.fileimport.AppUtils;

class IncrementRefreshTask implements Runnable {
    final IncrementClickListener listener;

    IncrementRefreshTask(IncrementClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.logDebug(StringDecoder.decode(3650672980417969971L));
        listener.builder.renderBagSecond(listener.context, listener.saveData, listener.layout);
    }
}
