/*
 * Opens the item editor for a slot on tap with the builder's first-tab value, after the click
 * sound. It also logs the item itself: the second log string joins a decoded prefix, the slot,
 * another decoded string and item.toString(). The QuantityRefreshTask passed along redraws the
 * layout via renderFiftySlots.
 */
package app.data;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import app.fileimport.AppUtils;
import app.strings.StringDecoder;

class QuantityClickListener implements View.OnClickListener {
    final InventoryBuilder builder;
    final int slot;
    final DataModels.Item item;
    final Context context;
    final SaveData saveData;
    final ImageView icon;
    final TextView label;
    final FlexboxLayout layout;

    /**
     * Parameter order differs from the sibling slot listeners: item comes third, right after slot,
     * and context fourth.
     */
    QuantityClickListener(InventoryBuilder builder, int slot, DataModels.Item item,
                                  Context context, SaveData saveData, ImageView icon,
                                  TextView label, FlexboxLayout layout) {
        this.builder = builder;
        this.slot = slot;
        this.item = item;
        this.context = context;
        this.saveData = saveData;
        this.icon = icon;
        this.label = label;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        AppUtils.playSound(AppUtils.clickSound);

        // item.toString() is called directly, so a null item throws here before the editor opens.
        AppUtils.logCrashlytics(
                StringDecoder.decode(3650675282520440627L),
                StringDecoder.decode(3650675243865734963L) + slot
                        + StringDecoder.decode(3650675089246912307L) + item.toString());

        builder.showItemEditor(context, saveData, icon, label, item, slot,
                InventoryBuilder.getTabOne(builder), new QuantityRefreshTask(this));
    }
}
