/*
 * Handles a tap on one slot by playing the click sound and logging the slot index. It then opens
 * the item editor with a CollapseRunnable, which redraws the same five paired rows.
 */
package app.data;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import app.fileimport.AppUtils;
import app.strings.StringDecoder;

/**
 * Same shape as BossSlotClickListener. It only differs in logging strings and in opening the editor
 * on tab nine instead of tab eight.
 */
class CollapseClickListener implements View.OnClickListener {
    /**
     * Package-private because CollapseRunnable reads owner, context, save and the rows through its
     * listener field instead of holding copies.
     */
    final InventoryBuilder owner;
    final int index;
    final Context context;
    final SaveData save;
    final ImageView icon;
    final TextView label;
    final DataModels.Item item;
    /**
     * The five rows are not used by onClick; they exist so the callback can hand all five to
     * renderPairedSlots in this order.
     */
    final FlexboxLayout firstRow;
    final FlexboxLayout secondRow;
    final FlexboxLayout thirdRow;
    final FlexboxLayout fourthRow;
    final FlexboxLayout fifthRow;
    CollapseClickListener(final InventoryBuilder builder, final int index, final Context context, final SaveData save, final ImageView icon, final TextView label, final DataModels.Item item, final FlexboxLayout firstRow, final FlexboxLayout secondRow, final FlexboxLayout thirdRow, final FlexboxLayout fourthRow, final FlexboxLayout fifthRow) {
        owner = builder;
        this.index = index;
        this.context = context;
        this.save = save;
        this.icon = icon;
        this.label = label;
        this.item = item;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.fifthRow = fifthRow;
    }

    /**
     * The index is appended to the second logged string, so each breadcrumb names the slot that
     * was tapped before the editor opened.
     */
    @Override
    public void onClick(final View view) { AppUtils.playSound(AppUtils.clickSound); AppUtils.logCrashlytics(StringDecoder.decode(3650671258136084275L), StringDecoder.decode(3650671219481378611L) + index); owner.showItemEditor(context, save, icon, label, item, index, InventoryBuilder.getTabNine(owner), new CollapseRunnable(this)); }
}
