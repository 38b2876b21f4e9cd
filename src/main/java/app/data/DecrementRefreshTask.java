/*
 * Runnable for DecrementClickListener: it logs a decoded debug string, then calls
 * renderSlotsFiftyFour on the listener's builder with the listener's context, save data and
 * layout.
 */
package app.data;

import app.strings.StringDecoder;

import app.fileimport.AppUtils;

class DecrementRefreshTask implements Runnable {
    final DecrementClickListener listener;

    DecrementRefreshTask(DecrementClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.logDebug(StringDecoder.decode(3650675080656977715L));
        listener.builder.renderSlotsFiftyFour(listener.context, listener.saveData, listener.layout);
    }
}
