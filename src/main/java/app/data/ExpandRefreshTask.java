/*
 * Runnable for ExpandClickListener that logs a decoded debug string, then redraws the listener's
 * layout through the builder's renderBuffs.
 */
package app.data;

import app.strings.StringDecoder;

import app.fileimport.AppUtils;

class ExpandRefreshTask implements Runnable {
    final ExpandClickListener listener;

    ExpandRefreshTask(ExpandClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.logDebug(StringDecoder.decode(3650671923856015155L));
        listener.builder.renderBuffs(listener.context, listener.saveData, listener.layout);
    }
}
