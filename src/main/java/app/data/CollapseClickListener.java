package app.data;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import app.fileimport.AppUtils;
import app.strings.StringDecoder;

/**
 * Same shape as ExpandClickListener2. It only differs in logging strings and in opening the editor
 * on tab nine instead of tab eight.
 */
class CollapseClickListener implements View.OnClickListener {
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
    CollapseClickListener(final InventoryBuilder builder, final int idx, final Context ctx, final SaveData s, final ImageView ic, final TextView lbl, final DataModels.Item i, final FlexboxLayout rA, final FlexboxLayout rB, final FlexboxLayout rC, final FlexboxLayout rD, final FlexboxLayout rE) {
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
     * Opens the editor on tab nine. The runnable re-renders from this listener's rows once the
     * editor finishes.
     */
    @Override
    public void onClick(final View view) { AppUtils.playSound(AppUtils.clickSound); AppUtils.logCrashlytics(StringDecoder.decode(3650671258136084275L), StringDecoder.decode(3650671219481378611L) + index); owner.showItemEditor(context, save, icon, label, item, index, InventoryBuilder.getTabNine(owner), new CollapseRunnable(this)); }
}
