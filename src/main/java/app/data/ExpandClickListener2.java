package app.data;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import app.fileimport.AppUtils;
import app.strings.StringDecoder;

/**
 * Click handler for one slot. It holds every value the editor needs and the re-render afterwards
 * needs, because it runs long after the builder's call returns.
 */
class ExpandClickListener2 implements View.OnClickListener {
    final InventoryBuilder owner;
    final int index;
    final Context context;
    final SaveData save;
    final ImageView icon;
    final TextView label;
    final DataModels.Item item;
    final FlexboxLayout rowA;
    final FlexboxLayout rowB;
    final FlexboxLayout rowC;
    final FlexboxLayout rowD;
    final FlexboxLayout rowE;
    ExpandClickListener2(final InventoryBuilder builder, final int idx, final Context ctx, final SaveData s, final ImageView ic, final TextView lbl, final DataModels.Item i, final FlexboxLayout rA, final FlexboxLayout rB, final FlexboxLayout rC, final FlexboxLayout rD, final FlexboxLayout rE) {
        owner = builder;
        index = idx;
        context = ctx;
        save = s;
        icon = ic;
        label = lbl;
        item = i;
        rowA = rA;
        rowB = rB;
        rowC = rC;
        rowD = rD;
        rowE = rE;
    }

    /**
     * Opens the editor on tab eight for this index. The runnable reads the rows back from this
     * listener, so the rows stay bound to the click.
     */
    @Override
    public void onClick(final View view) { AppUtils.playSound(AppUtils.clickSound); AppUtils.logCrashlytics(StringDecoder.decode(3650671563078762291L), StringDecoder.decode(3650671524424056627L) + index); owner.showItemEditor(context, save, icon, label, item, index, InventoryBuilder.getTabEight(owner), new ExpandRunnable(this)); }
}
