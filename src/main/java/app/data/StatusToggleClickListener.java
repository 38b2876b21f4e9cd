/*
 * Tap handler that opens the item editor for one slot, choosing tab and follow-up task by
 * comparing the static InventoryBuilder.activeTab with saveData.stars when clicked. A match passes
 * the second-tab value and a StatusToggleRefreshTask. Any other value passes the tenth-tab value
 * and a StatusToggleFallbackTask, and it logs activeTab as well. Either task redraws the layout
 * through renderFirstTen.
 */
package app.data;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import app.fileimport.AppUtils;
import app.strings.StringDecoder;

class StatusToggleClickListener implements View.OnClickListener {
    final InventoryBuilder builder;
    final SaveData saveData;
    final int slot;
    final Context context;
    final ImageView icon;
    final TextView label;
    final DataModels.Item item;
    final FlexboxLayout layout;

    StatusToggleClickListener(InventoryBuilder builder, SaveData saveData, int slot,
                                      Context context, ImageView icon, TextView label,
                                      DataModels.Item item, FlexboxLayout layout) {
        this.builder = builder;
        this.saveData = saveData;
        this.slot = slot;
        this.context = context;
        this.icon = icon;
        this.label = label;
        this.item = item;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        AppUtils.playSound(AppUtils.clickSound);
        // The comparison reads activeTab on every tap, so the same listener can take different
        // branches as that static value changes.
        if (InventoryBuilder.activeTab == saveData.stars) {
            AppUtils.logCrashlytics(StringDecoder.decode(3650674595325673267L),
                    StringDecoder.decode(3650674556670967603L) + slot);
            // The second and tenth tab values match SecondaryStatusClickListener; what differs is
            // the redraw, renderFirstTen.
            builder.showItemEditor(context, saveData, icon, label, item, slot,
                    InventoryBuilder.getTabTwo(builder), new StatusToggleRefreshTask(this));
        } else {
            AppUtils.logCrashlytics(StringDecoder.decode(3650674419232014131L),
                    StringDecoder.decode(3650674380577308467L) + InventoryBuilder.activeTab
                            + StringDecoder.decode(3650674256023256883L) + slot);
            builder.showItemEditor(context, saveData, icon, label, item, slot,
                    InventoryBuilder.getTabTen(builder), new StatusToggleFallbackTask(this));
        }
    }
}
