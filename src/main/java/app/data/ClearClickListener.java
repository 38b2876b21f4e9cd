/*
 * Opens the item editor for a single slot on tap, after playing the click sound and logging two
 * decoded strings, the second ending in the slot number. It passes the builder's seventh-tab value
 * and a ClearRefreshTask built around itself, so the redraw reuses this listener's context, save
 * data and layout.
 */
package app.data;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import app.fileimport.AppUtils;
import app.strings.StringDecoder;

class ClearClickListener implements View.OnClickListener {
    final InventoryBuilder builder;
    final int slot;
    final Context context;
    final SaveData saveData;
    final ImageView icon;
    final TextView label;
    final DataModels.Item item;
    /**
     * layout is not passed to showItemEditor; only ClearRefreshTask reads it, to redraw through
     * renderBagFirst.
     */
    final FlexboxLayout layout;

    ClearClickListener(InventoryBuilder builder, int slot, Context context, SaveData saveData,
                               ImageView icon, TextView label, DataModels.Item item,
                               FlexboxLayout layout) {
        this.builder = builder;
        this.slot = slot;
        this.context = context;
        this.saveData = saveData;
        this.icon = icon;
        this.label = label;
        this.item = item;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        AppUtils.playSound(AppUtils.clickSound);
        AppUtils.logCrashlytics(
                StringDecoder.decode(3650672095654706995L),
                StringDecoder.decode(3650672057000001331L) + slot);
        builder.showItemEditor(context, saveData, icon, label, item, slot,
                InventoryBuilder.getTabSeven(builder), new ClearRefreshTask(this));
    }
}
