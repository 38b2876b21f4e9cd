/*
 * Runnable for the branch where activeTab equals saveData.stars in SecondaryStatusClickListener;
 * it logs a decoded debug string and redraws through renderTabSlots.
 */
package app.data;

import app.strings.StringDecoder;

import app.fileimport.AppUtils;

class SecondaryStatusRefreshTask implements Runnable {
    final SecondaryStatusClickListener listener;

    SecondaryStatusRefreshTask(SecondaryStatusClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.logDebug(StringDecoder.decode(3650674200188682035L));
        listener.builder.renderTabSlots(listener.context, listener.saveData, listener.layout);
    }
}
