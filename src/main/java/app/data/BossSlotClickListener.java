/*
 * Opens the item editor for one boss slot when it is tapped, and hands the editor an
 * ExpandRunnable that redraws the paired slot rows. The click plays the shared click sound and
 * logs a breadcrumb ending with the slot index before the editor opens.
 */
package app.data;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import app.fileimport.AppUtils;
import app.strings.StringDecoder;

class BossSlotClickListener implements View.OnClickListener {
    /**
     * Fields are package-private so that ExpandRunnable can read owner, context, save and the five
     * rows through its listener reference.
     */
    final InventoryBuilder owner;
    final int index;
    final Context context;
    final SaveData save;
    final ImageView icon;
    final TextView label;
    final DataModels.Item item;
    /**
     * onClick never reads the five rows itself; they are held only so the runnable can pass them
     * on to renderPairedSlots.
     */
    final FlexboxLayout firstRow;
    final FlexboxLayout secondRow;
    final FlexboxLayout thirdRow;
    final FlexboxLayout fourthRow;
    final FlexboxLayout fifthRow;
    BossSlotClickListener(final InventoryBuilder builder, final int index, final Context context, final SaveData save, final ImageView icon, final TextView label, final DataModels.Item item, final FlexboxLayout firstRow, final FlexboxLayout secondRow, final FlexboxLayout thirdRow, final FlexboxLayout fourthRow, final FlexboxLayout fifthRow) {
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
     * The same icon, label, item and index go to the editor, on the tab returned by getTabEight,
     * and the callback wraps this listener so it can reach the rows later.
     */
    @Override
    public void onClick(final View view) { AppUtils.playSound(AppUtils.clickSound); AppUtils.logCrashlytics(StringDecoder.decode(3650671563078762291L), StringDecoder.decode(3650671524424056627L) + index); owner.showItemEditor(context, save, icon, label, item, index, InventoryBuilder.getTabEight(owner), new ExpandRunnable(this)); }
}
