/*
 * Runnable for ClearClickListener that logs one decoded debug string, then redraws the listener's
 * layout with the builder's renderBagFirst and the captured save data.
 */
package app.data;

import app.strings.StringDecoder;

import app.fileimport.AppUtils;

class ClearRefreshTask implements Runnable {
    final ClearClickListener listener;

    ClearRefreshTask(ClearClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.logDebug(StringDecoder.decode(3650672185849020211L));
        listener.builder.renderBagFirst(listener.context, listener.saveData, listener.layout);
    }
}
