/*
 * Runnable for ResetClickListener that logs a decoded debug string, then redraws the listener's
 * layout with the builder's renderBagFourth.
 */
package app.data;

import app.strings.StringDecoder;

import app.fileimport.AppUtils;

class ResetRefreshTask implements Runnable {
    final ResetClickListener listener;

    ResetRefreshTask(ResetClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.logDebug(StringDecoder.decode(3650672718424964915L));
        listener.builder.renderBagFourth(listener.context, listener.saveData, listener.layout);
    }
}
