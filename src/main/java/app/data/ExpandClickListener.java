/*
 * Tap handler that opens the builder's buff editor for one slot rather than the item editor. After
 * the click sound and two decoded log strings, the second ending in the slot, it hands the
 * container to the editor. It also passes an ExpandRefreshTask that redraws the flexbox layout
 * through renderBuffs.
 */
package app.data;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.flexbox.FlexboxLayout;

import app.fileimport.AppUtils;
import app.strings.StringDecoder;

class ExpandClickListener implements View.OnClickListener {
    final InventoryBuilder builder;
    final int slot;
    final Context context;
    final SaveData saveData;
    /**
     * container goes to showBuffEditor, while layout is kept for the refresh task alone; the two
     * views serve different steps.
     */
    final LinearLayout container;
    final FlexboxLayout layout;

    ExpandClickListener(InventoryBuilder builder, int slot, Context context,
                                SaveData saveData, LinearLayout container,
                                FlexboxLayout layout) {
        this.builder = builder;
        this.slot = slot;
        this.context = context;
        this.saveData = saveData;
        this.container = container;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        AppUtils.playSound(AppUtils.clickSound);
        AppUtils.logCrashlytics(
                StringDecoder.decode(3650671829366734643L),
                StringDecoder.decode(3650671790712028979L) + slot);
        builder.showBuffEditor(context, saveData, container, slot,
                new ExpandRefreshTask(this));
    }
}
