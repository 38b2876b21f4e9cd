/*
 * Runnable for the matching branch of TertiaryStatusClickListener, logging a decoded debug string
 * before redrawing the layout through renderTabTen.
 */
package app.data;

import app.strings.StringDecoder;

import app.fileimport.AppUtils;

class TertiaryStatusRefreshTask implements Runnable {
    final TertiaryStatusClickListener listener;

    TertiaryStatusRefreshTask(TertiaryStatusClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.logDebug(StringDecoder.decode(3650673564533522227L));
        listener.builder.renderTabTen(listener.context, listener.saveData, listener.layout);
    }
}
