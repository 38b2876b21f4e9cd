/*
 * Runnable tied to one ApplyClickListener: running it logs a decoded debug string, then calls
 * renderBagThird with that listener's builder, context, save data and layout.
 */
package app.data;

import app.strings.StringDecoder;

import app.fileimport.AppUtils;

class ApplyRefreshTask implements Runnable {
    final ApplyClickListener listener;

    ApplyRefreshTask(ApplyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.logDebug(StringDecoder.decode(3650672456431959859L));
        listener.builder.renderBagThird(listener.context, listener.saveData, listener.layout);
    }
}
