package app.data;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;

import adapter.ItemAdapter;
import app.dialog.DialogBuilder;
import app.fileimport.AppUtils;
import app.fileimport.PrefsStore;
import androidx.documentfile.provider.DocumentFile;
import app.strings.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class InventoryBuilder
{
    /**
     * This is static, so every InventoryBuilder and every open editor dialog shares one selection.
     * The editors read it when a button is pressed, not when the dialog was opened.
     */
    public static int activeTab = 0; // index of the selected group
    // Tab ids passed to showItemEditor; each picks the list that is edited
    private int tabOne = 1;
    private int tabTwo = 2;
    private int tabThree = 3;
    private int tabFour = 4;
    private int tabFive = 5;
    private int tabSix = 6;
    private int tabSeven = 7;
    private int tabEight = 8;
    private int tabNine = 9;
    private int tabTen = 10;
    private int tabEleven = 11;
    /**
     * Pixel size of one cell for a row of the given number of cells
     */
    public static int cellSize(Context mContext, int amountOfCells) {
        DisplayMetrics dm = AppUtils.getDisplayMetrics();
        boolean isLandscape = AppUtils.isLandscape(mContext);
        int screenWidth = dm.widthPixels;
        float cellLayoutWidthF;
        // In landscape the grid gets only half the screen width.
        if (isLandscape) {
            cellLayoutWidthF = (float) screenWidth / 2;
        } else {
            cellLayoutWidthF = (float) screenWidth;
        }
        boolean defaultSmallInv = PrefsStore.getInstance(mContext)
                .getString(StringDecoder.decode(3650666653931142963L))
                .equals(StringDecoder.decode(3650666615276437299L));
        // Set cell width based on the preference
        int cellWidth;
        // The subtracted gap is fixed at 14 when defaultSmallInv holds. Otherwise it grows with
        // the cell count: 11 for 10 cells, 12 for 11.
        if (defaultSmallInv) {
            cellWidth = 14;
        } else {
            cellWidth = amountOfCells + 1;
        }
        int cellLayoutWidth = Math.round(cellLayoutWidthF);
        // Integer division truncates, then the gap is taken off. Example for 1080 px portrait with
        // 10 cells: 1080 / 10 = 108, minus 11 = 97 px, or 108 - 14 = 94 px with defaultSmallInv. A
        // 2400 px landscape screen gives 1200 / 10 = 120, minus 11 = 109 px. amountOfCells must be
        // above zero.
        cellLayoutWidth = cellLayoutWidth / amountOfCells;
        cellWidth = cellLayoutWidth - cellWidth;
        return cellWidth;
    }//cellSize end
    //return type name
    public static String typeName(int typeInt){
        String type;
        switch (typeInt) {
            case 1:
                type = StringDecoder.decode(3650663445590572851L);
                break;
            case 2:
                type = StringDecoder.decode(3650663411230834483L);
                break;
            case 3:
                type = StringDecoder.decode(3650663376871096115L);
                break;
            default:
                type = StringDecoder.decode(3650663479950311219L);
                break;
        }
        return type;
    }//type name end
    // Text shown as a cell's amount
    private static String formatAmount(DataModels.Item cell) {
        // Cell amount formatting
        String amount;
        // Above 999 only whole thousands are shown, followed by a suffix, so 1500 and 1999 both
        // show as 1 plus the suffix. A zero amount gets one text for a filled slot and another for
        // an empty slot (id 0). Negative amounts print as they are.
        if (cell.state > 999) {
            amount = String.valueOf(cell.state / 1000) + StringDecoder.decode(3650666679700946739L);
        } else if (cell.state == 0 && cell.id != 0) {
            amount = StringDecoder.decode(3650666666816044851L);
        } else if (cell.state == 0) {
            amount = StringDecoder.decode(3650666658226110259L);
        } else {
            amount = String.valueOf(cell.state);
        }
        return amount;
    }
    static int getTabTwo (InventoryBuilder builder) {
        return builder.tabTwo;
    }

    static int getTabFour (InventoryBuilder builder) {
        return builder.tabFour;
    }

    static int getTabThree (InventoryBuilder builder) {
        return builder.tabThree;
    }

    static int getTabSix (InventoryBuilder builder) {
        return builder.tabSix;
    }

    static int getTabOne (InventoryBuilder builder) {
        return builder.tabOne;
    }

    static int getTabTen (InventoryBuilder builder) {
        return builder.tabTen;
    }

    static int getTabEleven (InventoryBuilder builder) {
        return builder.tabEleven;
    }

    static int getTabNine (InventoryBuilder builder) {
        return builder.tabNine;
    }

    static int getTabEight (InventoryBuilder builder) {
        return builder.tabEight;
    }

    static int getTabFive (InventoryBuilder builder) {
        return builder.tabFive;
    }

    static int getTabSeven (InventoryBuilder builder) {
        return builder.tabSeven;
    }

    static String formatItemAmount(DataModels.Item cell) {
        return formatAmount(cell);
    }
    /**
     * Inflates one row for a save file and fills it from the file's contents. Which copy is read
     * depends on stored preferences: a root copy first, then a shizukuHelper copy, else the file
     * itself. FileNotFoundException comes from opening the chosen file or document.
     */
    public static void addFileItem(final Activity activity, final LinearLayout layout, final String filePath, final View.OnClickListener listener)
            throws FileNotFoundException {
        InputStream inputStream;
        LayoutInflater inflater = activity.getLayoutInflater();
        ConstraintLayout constraintLayout = (ConstraintLayout) inflater.inflate(R.layout.data_listitem, null);
        FlexboxLayout flexboxLayout = constraintLayout.findViewById(R.id.data_listFlexLay);
        ImageView imageView = flexboxLayout.findViewById(R.id.dataImg);
        TextView nameText = flexboxLayout.findViewById(R.id.nameTxt);
        TextView dataText = flexboxLayout.findViewById(R.id.dataTxt);
        imageView.setImageResource(R.drawable.players); // Default icon image
        File originalFile = new File(filePath);
        if (PrefsStore.getInstance(activity).contains(StringDecoder.decode(3650635343619555123L) /* joined: the root choice */)){
            // The temp copy is named by file name only, so files with the same name in different
            // folders share one temp path.
            File copiedFile = new File(AppUtils.rootTempPath + originalFile.getName());
            MainActivity.rootHelper.copyFile(originalFile.getAbsolutePath(), copiedFile.getAbsolutePath());
            // When the copy is absent, the stream is null and bindFileItem still adds the row.
            inputStream = copiedFile.exists() ?
                    new FileInputStream(copiedFile) : null;
            bindFileItem(activity, inputStream, nameText, dataText, constraintLayout, layout, listener);
        } else if (PrefsStore.getInstance(activity).contains(StringDecoder.decode(3650648310125821747L) /* joined: the Shizuku grant flag */)){
            File copiedFile = new File(AppUtils.shizukuTempPath + originalFile.getName());
            MainActivity.shizukuHelper.copyFile(originalFile.getAbsolutePath(), copiedFile.getAbsolutePath());
            inputStream = copiedFile.exists() ?
                    new FileInputStream(copiedFile) : null;
            bindFileItem(activity, inputStream, nameText, dataText, constraintLayout, layout, listener);
        } else {
            if (AppUtils.isApi30OrHigher()) {
                // On API 30 and up, paths without this marker are not opened directly. The file is
                // looked up by its name alone in the secondary document tree and read through the
                // content resolver.
                if (!filePath.contains(StringDecoder.decode(3650664107015536435L))) {
                    DocumentFile documentFile = AppUtils.getSecondaryDocFile(activity)
                            .findFile(originalFile.getName());
                    inputStream = activity.getContentResolver().openInputStream(documentFile.getUri());
                    bindFileItem(activity, inputStream, nameText, dataText, constraintLayout, layout, listener);
                } else {
                    inputStream = new FileInputStream(originalFile);
                    bindFileItem(activity, inputStream, nameText, dataText, constraintLayout, layout, listener);
                }
            } else {
                inputStream = new FileInputStream(originalFile);
                bindFileItem(activity, inputStream, nameText, dataText, constraintLayout, layout, listener);
            }
        }
    }//addFileItem end
    /**
     * Fills the row from a parsed save and inserts it into layout. A null stream leaves the texts
     * as inflated, but the row is still added and keeps its click listener.
     */
    private static void bindFileItem(final Activity activity, final InputStream inputStream,
                                    final TextView nameText, final TextView dataText,
                                    final ConstraintLayout constraintLayout,
                                    final LinearLayout layout, final View.OnClickListener listener) {
        if(inputStream != null){
            SaveData saveData = new SaveData(activity, inputStream,0);
            String fileName = saveData.title;
            // saveData.level indexes the PlayerTypes array, so it must be within that array's
            // bounds. typeName maps values other than 1 to 3 to its default text.
            String fileDesc =  StringDecoder.decode(3650664016821223219L) + typeName(saveData.level) +
                    StringDecoder.decode(3650663943806779187L) + activity.getResources().getStringArray(R.array.PlayerTypes)[saveData.level]
                    + StringDecoder.decode(3650663930921877299L);
            String fileDuration =
                    StringDecoder.decode(3650663879382269747L) + saveData.formatPlayTime();
            nameText.setText(fileName);
            dataText.setText(AppUtils.htmlFromParts(fileDesc + fileDuration));
        }else{
            AppUtils.logDebug(StringDecoder.decode(3650663862202400563L));
        }
        constraintLayout.setOnClickListener(listener);
        // Only the insertion is posted to the UI thread. Position 0 means the file bound last ends
        // up first.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                layout.addView(constraintLayout, 0); // Newest to oldest
            }
        });
        ActivityManager.MemoryInfo memoryInfo = AppUtils.getMemoryInfo(activity);
        // Collection is forced only when the system reports low memory.
        if(memoryInfo.lowMemory) {
            // Before
            AppUtils.logDebug(StringDecoder.decode(3650663802072858419L) + memoryInfo.lowMemory + StringDecoder.decode(3650663656043970355L) +
                    memoryInfo.availMem + StringDecoder.decode(3650663647454035763L) + memoryInfo.totalMem);
            AppUtils.forceGc(); // Garbage collection
            // After
            AppUtils.logDebug(StringDecoder.decode(3650663638864101171L) + memoryInfo.lowMemory + StringDecoder.decode(3650663497130180403L) +
                    memoryInfo.availMem + StringDecoder.decode(3650663488540245811L) + memoryInfo.totalMem);
        }
    }

    /**
     * Renders slots 10 to 19 of the selected group
     */
    public void renderTabSlots(final Context context, final SaveData saveData, FlexboxLayout flex){
        // Every call rebuilds all cells, so listeners hold the slot and cell captured at this
        // render.
        flex.removeAllViews();
        final int cellSize = InventoryBuilder.cellSize(context, 10);
        final int amountOfInvSlots = 10;
        for(int slot = amountOfInvSlots; slot < amountOfInvSlots * 2; slot++) {
            DataModels.Item cell = DataModels.Item.create();
            try {
                // When activeTab equals saveData.stars, the weapons list is shown instead of a
                // group. A slot beyond either list, or an activeTab with no group, leaves the
                // empty cell from create().
                if (activeTab == saveData.stars) {
                    DataModels.Item getter = saveData.weapons.get(slot);
                    // The id picks the catalog entry. State, enabled and cost are then taken from
                    // the saved slot.
                    cell = DataModels.Item.findById(getter.id);
                    cell.state = getter.state;
                    cell.enabled = getter.enabled;
                    cell.cost = getter.cost;
                } else {
                    DataModels.Item getter = saveData.groups.get(activeTab).primary.get(slot);
                    cell = DataModels.Item.findById(getter.id);
                    cell.state = getter.state;
                    cell.enabled = getter.enabled;
                    cell.cost = getter.cost;
                }
            } catch (IndexOutOfBoundsException ignored) {
            }
            final String cellToLoadForId = StringDecoder.decode(3650665030433505075L) + cell.id + StringDecoder.decode(3650664974598930227L);
            // The asset path is built from the id alone. State and cost do not change the image.
            Drawable cellToLoad = AppUtils.loadAssetDrawable(cellToLoadForId);
            // Render the inflated layout
            RelativeLayout tabItem = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.inventory_item, null);
            ImageView iconView = tabItem.findViewById(R.id.inventory_item);
            final TextView amntView = tabItem.findViewById(R.id.inventory_amnt);
            amntView.setText(InventoryBuilder.formatItemAmount(cell));
            DataModels.Item finalCell = cell;
            iconView.setImageDrawable(cellToLoad);
            // slot is the index in the full list (10 to 19), not the position in this row.
            tabItem.setOnClickListener(new SecondaryStatusClickListener(this, saveData, slot, context, iconView, amntView, finalCell, flex));
            final RelativeLayout.LayoutParams cellLayoutParams =
                    new RelativeLayout.LayoutParams(cellSize, cellSize);
            cellLayoutParams.setMargins(3, 3, 3, 3);
            tabItem.setLayoutParams(cellLayoutParams);
            final RelativeLayout.LayoutParams iconViewParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            iconViewParams.setMargins(5, 5, 5, 5);
            iconView.setLayoutParams(iconViewParams);
            flex.addView(tabItem);
        }
    }

    /**
     * Renders trapUpgrades 0 to 39 in four rows of 10. Entries past index 39 are not drawn.
     */
    public void renderBagFirst (final Context context, final SaveData saveData, FlexboxLayout flex) {
        flex.removeAllViews();
        final int cellSize = InventoryBuilder.cellSize(context, 10);
        final int amountOfInvSlots = 10;
        final int invColumns = 10; // Custom columns per row
        int rowCount = 0;
        for(int slot = 0; slot < amountOfInvSlots * 4; slot++) {
            DataModels.Item cell = DataModels.Item.create();
            try {
                final DataModels.Item getter = saveData.trapUpgrades.get(slot);
                cell = DataModels.Item.findById(getter.id);
                cell.state = getter.state;
                cell.enabled = getter.enabled;
                cell.cost = getter.cost;
            } catch (IndexOutOfBoundsException ignored) {
            }
            final String cellToLoadForId = StringDecoder.decode(3650664643886448435L) + cell.id + StringDecoder.decode(3650664588051873587L);
            Drawable cellToLoad = AppUtils.loadAssetDrawable(cellToLoadForId);

            // Render the inflated layout
            RelativeLayout tabItem = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.inventory_item, null);
            ImageView iconView = tabItem.findViewById(R.id.inventory_item);
            final TextView amntView = tabItem.findViewById(R.id.inventory_amnt);
            amntView.setText(InventoryBuilder.formatItemAmount(cell));
            DataModels.Item finalCell = cell;
            iconView.setImageDrawable(cellToLoad);
            tabItem.setOnClickListener(new ClearClickListener(this, slot, context, saveData, iconView, amntView, finalCell, flex));
            final RelativeLayout.LayoutParams cellLayoutParams =
                    new RelativeLayout.LayoutParams(cellSize, cellSize);
            cellLayoutParams.setMargins(3, 3, 3, 3);
            tabItem.setLayoutParams(cellLayoutParams);
            final RelativeLayout.LayoutParams iconViewParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            iconViewParams.setMargins(5, 5, 5, 5);
            iconView.setLayoutParams(iconViewParams);
            flex.addView(tabItem);
            // rowCount counts the cells in the current row. The 11th cell (slots 10, 20 and 30)
            // gets wrapBefore and resets the count to 1, because it is the first cell of the new
            // row. That gives four rows of 10.
            rowCount++;
            // Force FlexboxLayout to start a new row
            if (rowCount == invColumns + 1) {
                // The cast only holds after addView. When the child is added, FlexboxLayout swaps
                // the RelativeLayout params set above for its own params type, so this block must
                // stay below addView.
                FlexboxLayout.LayoutParams flexboxLayoutParams = (FlexboxLayout.LayoutParams) tabItem.getLayoutParams();
                flexboxLayoutParams.setWrapBefore(true);
                tabItem.setLayoutParams(flexboxLayoutParams);
                rowCount = 1;
            }
        }
   }
    /**
     * Shows the dialog that edits one cell of the list picked by tab
     */
    public void showItemEditor(final Context context, final SaveData saveData, final ImageView cell_icon,
                               final TextView amnt_text, final DataModels.Item cell, final int id, int tab, Runnable onDone) {
        // The dialog is not cancelable, so it closes only through cancel, delete or an apply that
        // passes validation.
        final DialogBuilder dialog = new DialogBuilder((Activity) context).setCancelable(false);
        LinearLayout alert_layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alert_edititem, null);
        final AutoCompleteTextView itemId = alert_layout.findViewById(R.id.alert_itemid);
        final AutoCompleteTextView itemPrefix = alert_layout.findViewById(R.id.alert_itemprefix);
        final EditText itemStack = alert_layout.findViewById(R.id.alert_itemstack);
        final ImageView itemImg = alert_layout.findViewById(R.id.alert_itemimg);
        itemPrefix.setAdapter(new ItemAdapter<>(context, R.layout.custom_item, AppUtils.prefixNames));
        final ItemAdapter<DataModels.Item> adapter = new ItemAdapter<>(context, R.layout.custom_item, AppUtils.items);
        itemId.setAdapter(adapter);
        final EditText editID = itemId;
        final TextView editItemPrefix = itemPrefix;
        String itemPrefixValue = StringDecoder.decode(3650666585211666227L);
        final Button cancel = alert_layout.findViewById(R.id.alert_itemcancel);
        final Button apply = alert_layout.findViewById(R.id.alert_itemapply);
        final Button delete = alert_layout.findViewById(R.id.alert_itemdelete);
        // cost holds an index into prefixNames. A cost of 0, or an index out of range, keeps the
        // default prefix text.
        if (cell.cost != 0) { // Set from inside the List
            try {
                itemPrefixValue = AppUtils.prefixNames.get(cell.cost);
            } catch (IndexOutOfBoundsException ignored) {
            }
        }
        itemId.setText(cell.name);
        itemPrefix.setText(itemPrefixValue);
        itemId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View arg1, int position, long arg3) {
                AppUtils.playSound(AppUtils.clickSound);
                final DataModels.Item selected = adapter.itemAt(position);
                AppUtils.logDebug(StringDecoder.decode(3650676648320040755L) + selected.toString());
                // Show selected data
                itemId.setText(selected.name);
                final String cellName = StringDecoder.decode(3650676588190498611L) + selected.id + StringDecoder.decode(3650676532355923763L);
                Drawable cellToLoad = AppUtils.loadAssetDrawable(cellName);
                itemImg.setImageDrawable(cellToLoad);
            }
        });
        CheckBox itemFavorite = alert_layout.findViewById(R.id.alert_itemfavorite);
        // Only tab one has the favorite box. For other tabs its whole row is removed from the
        // dialog, and enabled is left as it was.
        if (tab == tabOne) {
            itemFavorite.setChecked(cell.enabled);
            itemFavorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AppUtils.playSound(AppUtils.toggleSound);
                    if (buttonView.isPressed()) { // prevent setChecked calls on setup
                        cell.enabled = isChecked;
                    }
                }
            });
        } else {
            AppUtils.removeFromParent((View) itemFavorite.getParent());
        }
        // A filled slot stored with amount 0 is offered as 1, matching what apply would store.
        if (cell.id != 0 && cell.state == 0) {
            itemStack.setText(String.valueOf(1));
        } else {
            itemStack.setText(String.valueOf(cell.state));
        }
        Drawable cellToLoad = AppUtils.loadAssetDrawable(StringDecoder.decode(3650666580916698931L)
                + cell.id + StringDecoder.decode(3650666525082124083L));
        itemImg.setImageDrawable(cellToLoad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.backSound);
                AppUtils.logCrashlytics(StringDecoder.decode(3650671043387719475L),
                        StringDecoder.decode(3650671004733013811L));
                dialog.dismiss();
            }//cancel onClick end
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                // Clear cell data
                final DataModels.Item empty = DataModels.Item.create();
                // The slot is replaced by a new empty item, not cleared in place. id must be a
                // valid index of the chosen list, because List.set throws otherwise. A tab id
                // outside 1 to 11 writes nothing, but the cell view below is still cleared.
                if (tab == tabOne) {
                    AppUtils.logCrashlytics(StringDecoder.decode(3650670914538700595L),
                            StringDecoder.decode(3650670875883994931L) + id);
                    saveData.monsters.set(id, empty);
                } else if (tab == tabTwo) {
                    AppUtils.logCrashlytics(StringDecoder.decode(3650670725560139571L),
                            StringDecoder.decode(3650670686905433907L) + id);
                    saveData.weapons.set(id, empty);
                } else if (tab == tabThree) {
                    AppUtils.logCrashlytics(StringDecoder.decode(3650670566646349619L),
                            StringDecoder.decode(3650670527991643955L) + id);
                    saveData.armors.set(id, empty);
                } else if (tab == tabFour) {
                    AppUtils.logCrashlytics(StringDecoder.decode(3650670446387265331L),
                            StringDecoder.decode(3650670407732559667L) + id);
                    saveData.towers.set(id, empty);
                } else if (tab == tabFive) {
                    AppUtils.logCrashlytics(StringDecoder.decode(3650670321833213747L),
                            StringDecoder.decode(3650670283178508083L) + id);
                    saveData.towerUpgrades.set(id, empty);
                } else if (tab == tabSix) {
                    AppUtils.logCrashlytics(StringDecoder.decode(3650670197279162163L),
                            StringDecoder.decode(3650670158624456499L) + id);
                    saveData.traps.set(id, empty);
                } else if (tab == tabSeven) {
                    AppUtils.logCrashlytics(StringDecoder.decode(3650670068430143283L),
                            StringDecoder.decode(3650670029775437619L) + id);
                    saveData.trapUpgrades.set(id, empty);
                } else if (tab == tabEight) {
                    AppUtils.logCrashlytics(StringDecoder.decode(3650669943876091699L),
                            StringDecoder.decode(3650669905221386035L) + id);
                    saveData.bosses.set(id, empty);
                } else if (tab == tabNine) {
                    AppUtils.logCrashlytics(StringDecoder.decode(3650669793552236339L),
                             StringDecoder.decode(3650669754897530675L) + id);
                    saveData.bossExtras.set(id, empty);
                } else if (tab == tabTen) {
                    AppUtils.logCrashlytics(StringDecoder.decode(3650669651818315571L),
                            StringDecoder.decode(3650669613163609907L) + activeTab + StringDecoder.decode(3650669535854198579L) + id);
                    // activeTab is read here at press time, so the group that changes is the one
                    // selected now.
                    saveData.groups.get(activeTab).primary.set(id, empty);
                } else if (tab == tabEleven) {
                    AppUtils.logCrashlytics(StringDecoder.decode(3650669480019623731L),
                            StringDecoder.decode(3650669441364918067L) + activeTab + StringDecoder.decode(3650669364055506739L) + id);
                    saveData.groups.get(activeTab).secondary.set(id, empty);
                }
                cell_icon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT)); // Clear
                amnt_text.setText(StringDecoder.decode(3650669316810866483L));
                dialog.dismiss();
                // onDone runs only after the list is written and the dialog is dismissed. It may
                // be null.
                if (onDone != null) onDone.run();
            }// onClick end
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                // Find the actual data/index for each cell
                final String named = editID.getText().toString();
                // This text stands for an empty slot and maps to id 0. Any other text is looked up
                // by item name.
                if (named.equals(StringDecoder.decode(3650669312515899187L))) {
                    cell.id = 0;
                } else {
                    cell.id= DataModels.Item.findByName(named).id;
                }
                final String prefixed = editItemPrefix.getText().toString();
                if (prefixed.equals(StringDecoder.decode(3650669308220931891L))) {
                    cell.cost = 0;
                } else {
                    // indexOf gives -1 for a prefix not in prefixNames, and that rejects the apply
                    // below.
                    cell.cost = AppUtils.prefixNames.indexOf(prefixed);
                }
                cell.state = AppUtils.parseIntSafe(itemStack.getText().toString());
                if(tab == tabOne) {
                    // The box is read again on apply, so its final state wins even without a
                    // press.
                    cell.enabled = itemFavorite.isChecked();
                }
                // Reset for special cases
                if (cell.id != -1
                        && cell.id != 0 && cell.state == 0) {
                    cell.state = 1;
                } else if (cell.id == 0) {
                    cell.state = 0; // Empty cells do not have values
                    cell.cost = 0;
                }
                // An id or prefix that did not resolve (-1) writes nothing. A toast is shown and
                // the dialog stays open. Otherwise the cell object itself is stored in the chosen
                // list, replacing that slot's entry.
                if (cell.id != -1 && cell.cost != -1) {
                    if (tab == tabOne) {
                        AppUtils.logCrashlytics(StringDecoder.decode(3650669187961847603L),
                                StringDecoder.decode(3650669149307141939L) + id + StringDecoder.decode(3650668994688319283L) + cell.name + cell.name);
                        saveData.monsters.set(id, cell);
                    } else if (tab == tabTwo) {
                        AppUtils.logCrashlytics(StringDecoder.decode(3650668973213482803L),
                                StringDecoder.decode(3650668934558777139L)+ id + StringDecoder.decode(3650668810004725555L) + cell.name + cell.name);
                        saveData.weapons.set(id, cell);
                    } else if (tab == tabThree) {
                        AppUtils.logCrashlytics(StringDecoder.decode(3650668788529889075L),
                                StringDecoder.decode(3650668749875183411L) + id + StringDecoder.decode(3650668663975837491L) + cell.name + cell.name);
                        saveData.armors.set(id, cell);
                    } else if (tab == tabFour) {
                        AppUtils.logCrashlytics(StringDecoder.decode(3650668642501001011L),
                                StringDecoder.decode(3650668603846295347L) + id + StringDecoder.decode(3650668513651982131L) + cell.name + cell.name);
                        saveData.towers.set(id, cell);
                    } else if (tab == tabFive) {
                        AppUtils.logCrashlytics(StringDecoder.decode(3650668492177145651L),
                                StringDecoder.decode(3650668453522439987L) + id + StringDecoder.decode(3650668363328126771L) + cell.name + cell.name);
                        saveData.towerUpgrades.set(id, cell);
                    } else if (tab == tabSix) {
                        AppUtils.logCrashlytics(StringDecoder.decode(3650668341853290291L),
                                StringDecoder.decode(3650668303198584627L) + id + StringDecoder.decode(3650668208709304115L) + cell.name + cell.name);
                        saveData.traps.set(id, cell);
                    } else if (tab == tabSeven) {
                        AppUtils.logCrashlytics(StringDecoder.decode(3650668187234467635L),
                                StringDecoder.decode(3650668148579761971L) + id + StringDecoder.decode(3650668058385448755L) + cell.name + cell.name);
                        saveData.trapUpgrades.set(id, cell);
                    } else if (tab == tabEight) {
                        AppUtils.logCrashlytics(StringDecoder.decode(3650668036910612275L),
                                StringDecoder.decode(3650667998255906611L) + id + StringDecoder.decode(3650667882291789619L) + cell.name + cell.name);
                        saveData.bosses.set(id, cell);
                    } else if (tab == tabNine) {
                        AppUtils.logCrashlytics(StringDecoder.decode(3650667860816953139L),
                                StringDecoder.decode(3650667822162247475L) + id + StringDecoder.decode(3650667714788065075L) + cell.name
                                        + cell.name);
                        saveData.bossExtras.set(id, cell);
                    } else if (tab == tabTen) {
                        AppUtils.logCrashlytics(StringDecoder.decode(3650667693313228595L),
                                StringDecoder.decode(3650667654658522931L) + activeTab + StringDecoder.decode(3650667573054144307L) + id +
                                        StringDecoder.decode(3650667517219569459L) + cell.name + cell.name);
                        saveData.groups.get(activeTab).primary.set(id, cell);
                    } else if (tab == tabEleven) {
                        AppUtils.logCrashlytics(StringDecoder.decode(3650667495744732979L),
                                StringDecoder.decode(3650667457090027315L) + activeTab + StringDecoder.decode(3650667375485648691L) + id +
                                        StringDecoder.decode(3650667328241008435L) + cell.name + cell.name);
                        saveData.groups.get(activeTab).secondary.set(id, cell);
                    }
                    String cellName;
                    Drawable cellToLoad = new ColorDrawable(Color.TRANSPARENT); // Clear cell with the transparent color
                    // Empty cells show a transparent image instead of an asset loaded for id 0.
                    if (cell.id != 0){
                        cellName = StringDecoder.decode(3650667306766171955L) + cell.id + StringDecoder.decode(3650667250931597107L);
                        cellToLoad = AppUtils.loadAssetDrawable(cellName);
                    }
                    cell_icon.setImageDrawable(cellToLoad);
                    amnt_text.setText(InventoryBuilder.formatItemAmount(cell));
                    dialog.dismiss();
                    if (onDone != null) onDone.run();
                }else {
                    Toast.makeText(context, R.string.invalid_item, Toast.LENGTH_SHORT).show();
                    AppUtils.logCrashlytics(StringDecoder.decode(3650669303925964595L), StringDecoder.decode(3650669265271258931L) + named +
                            StringDecoder.decode(3650669205141716787L) + prefixed + StringDecoder.decode(3650669196551782195L) + cell.toString());
                }
            }//onClick end
            });
        // Update the icon as the text changes
        itemId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable txtEntry) {
                DataModels.Item cell = DataModels.Item.findByName(txtEntry.toString());
                // Text that names no item, or names the empty item, leaves the preview image as it
                // was.
                if (cell != null && cell.id != -1 && cell.id != 0){ // Ensure ID is resolved before loading image
                    // Load cell image
                    String cellToLoadForId = StringDecoder.decode(3650667229456760627L)
                            + cell.id + StringDecoder.decode(3650667173622185779L);
                    Drawable cellToLoad = AppUtils.loadAssetDrawable(cellToLoadForId);
                    itemImg.setImageDrawable(cellToLoad);
                }
            }
        });
        dialog.addView(alert_layout);
        dialog.show();
    }// showItemEditor end

    /**
     * Edits one buff slot. costsA holds the buff id and costsB its time at the same index, and
     * delete and apply always write both. An index missing from either list is shown as id 0 and
     * time 0.
     */
    public void showBuffEditor(final Context context, final SaveData saveData, final LinearLayout buff_item, int index, Runnable onDone){
        AppUtils.playSound(AppUtils.clickSound);
        int buffId = 0, buffTime = 0;
        try{
            buffId = saveData.costsA.get(index);
            buffTime = saveData.costsB.get(index);
        }catch(IndexOutOfBoundsException ignored){}
        final DialogBuilder dialog = new DialogBuilder((Activity) context).setCancelable(false);
        // Load layout without using a parent layout
        LinearLayout alert_layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alert_editbuff, null);
        final AutoCompleteTextView buffId_edit = alert_layout.findViewById(R.id.alert_buffid);
        final EditText buffTime_edit = alert_layout.findViewById(R.id.alert_bufftime);
        final ImageView itemImg = alert_layout.findViewById(R.id.alert_buffimg);
        buffTime_edit.setText(String.valueOf(buffTime));
        Button cancel = alert_layout.findViewById(R.id.alert_buffcancel);
        Button apply = alert_layout.findViewById(R.id.alert_buffapply);
        Button delete = alert_layout.findViewById(R.id.alert_buffdelete);
        final ItemAdapter<DataModels.Setting> adapter = new ItemAdapter<>
                (context, R.layout.custom_item, AppUtils.buffList);
        buffId_edit.setAdapter(adapter);
        // -1 is MATCH_PARENT for the dropdown width.
        buffId_edit.setDropDownWidth(-1);
        String buffIdValue = StringDecoder.decode(3650666503607287603L);
        // buffId indexes buffNames. An id of 0, or one out of range, keeps the default text.
        if (buffId != 0) { // Set from inside the List
            try {
                buffIdValue = AppUtils.buffNames.get(buffId);
            }catch(IndexOutOfBoundsException ignored){}
        }
        buffId_edit.setText(buffIdValue);
        buffId_edit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View arg1, int position, long arg3) {
                AppUtils.playSound(AppUtils.clickSound);
                final DataModels.Setting selected = adapter.itemAt(position);
                AppUtils.logDebug(StringDecoder.decode(3650667152147349299L) + selected.toString());
                buffId_edit.setText(selected.text);
                final String cellName = StringDecoder.decode(3650667092017807155L) + selected.value +
                        StringDecoder.decode(3650667036183232307L);
                Drawable cellToLoad = AppUtils.loadAssetDrawable(cellName);
                itemImg.setImageDrawable(cellToLoad);
            }
        });
        Drawable cellToLoad = AppUtils.loadAssetDrawable(StringDecoder.decode(3650666499312320307L) +
                buffId + StringDecoder.decode(3650666443477745459L));
        itemImg.setImageDrawable(cellToLoad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.backSound);
                AppUtils.logCrashlytics(StringDecoder.decode(3650667014708395827L),
                        StringDecoder.decode(3650666976053690163L));
                dialog.dismiss();
            }//cancel onClick end
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // Clear cell data
                AppUtils.playSound(AppUtils.clickSound);
                AppUtils.logCrashlytics(StringDecoder.decode(3650666885859376947L),
                        StringDecoder.decode(3650666847204671283L));
                // index must exist in both lists, because List.set throws otherwise. Clearing
                // writes id 0 and time 0.
                saveData.costsA.set(index, 0);
                saveData.costsB.set(index, 0);
                buff_item.setBackground(AppUtils.loadAssetDrawable(StringDecoder.decode(3650666748420423475L)));
                dialog.dismiss();
                if (onDone != null) onDone.run();
            }// onclick end
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                final String named = buffId_edit.getText().toString();
                int buffId = 0;
                // This text means no buff (id 0). Otherwise the id is the name's position in
                // buffNames, which is -1 when the name is unknown.
                if(named.equals(StringDecoder.decode(3650676510881087283L))) {
                    buffId = 0;
                }else {
                    buffId = AppUtils.buffNames.indexOf(named);
                }
                int time = AppUtils.parseIntSafe(buffTime_edit.getText().toString());

                // A real buff with time 0 gets 300. Buff 0 keeps whatever time was typed.
                if(buffId != -1 && buffId != 0 && time == 0){
                    time = 300; // default time
                }

                // An unknown name writes nothing and keeps the dialog open.
                if(buffId == -1){
                    Toast.makeText(context, R.string.invalid_buff, Toast.LENGTH_SHORT).show();
                    AppUtils.logCrashlytics(StringDecoder.decode(3650676506586119987L), StringDecoder.decode(3650676467931414323L) + named +
                            StringDecoder.decode(3650676407801872179L) + buffId + StringDecoder.decode(3650676399211937587L) + time);
                } else {
                    // Update saveData Buffs
                    AppUtils.logCrashlytics(StringDecoder.decode(3650676390622002995L),
                            StringDecoder.decode(3650676351967297331L) + index + StringDecoder.decode(3650676253183049523L) + buffId +
                            StringDecoder.decode(3650676231708213043L) + time);

                    saveData.costsA.set(index, buffId);
                    saveData.costsB.set(index, time);

                    Drawable cellToLoad = AppUtils.loadAssetDrawable(StringDecoder.decode(3650676223118278451L));
                    // Buff 0 keeps the default background instead of an id-based image.
                    if (buffId != 0) {
                        String cellName = StringDecoder.decode(3650676154398801715L) + buffId + StringDecoder.decode(3650676098564226867L);
                        //Load cell image
                        cellToLoad = AppUtils.loadAssetDrawable(cellName);
                    }
                    buff_item.setBackground(cellToLoad);
                    dialog.dismiss();
                    if (onDone != null) onDone.run();
                }
            }// onclick end
        });
        // Update the icon as the text changes
        buffId_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable txtEntry) {
                String string = txtEntry.toString();
                int id = AppUtils.buffNames.indexOf(string);
                // Unlike the item editor, index 0 also loads a preview here. Only -1 leaves the
                // image as it was.
                if (id != -1){
                    // Load buff image
                    String cellToLoadForId = StringDecoder.decode(3650676077089390387L) + id +
                            StringDecoder.decode(3650676021254815539L);
                    Drawable cellToLoad = AppUtils.loadAssetDrawable(cellToLoadForId);
                    itemImg.setImageDrawable(cellToLoad);
                }
            }
        });
        dialog.addView(alert_layout);
        dialog.show();
    }
    /**
     * Renders slots 54 to 57 of the monsters list
     */
    public void renderSlotsFiftyFour(final Context mContext, final SaveData saveData, FlexboxLayout flexboxLayout){
        flexboxLayout.removeAllViews();

        // Set variables for cells
        final int cellSize = InventoryBuilder.cellSize(mContext, 10);
        // Four cells, slots 54 to 57 of monsters. Cells keep the 10-wide size so they line up with
        // the main grid.
        int amountOfCells = 4;

        // This range takes in the cell count
    for(int slot = 54; slot < 54 + amountOfCells; slot++) {
        DataModels.Item cell = DataModels.Item.create();
        try{
            DataModels.Item getter = saveData.monsters.get(slot);
            cell = DataModels.Item.findById(getter.id);
            cell.state = getter.state;
            cell.enabled = getter.enabled;
            cell.cost = getter.cost;
        }catch(IndexOutOfBoundsException ignored){}
        AppUtils.logCrashlytics(StringDecoder.decode(3650665429865463603L), StringDecoder.decode(3650665391210757939L) + slot);
        final String cellToLoadForId = StringDecoder.decode(3650665305311412019L) + cell.id + StringDecoder.decode(3650665249476837171L);
        Drawable cellToLoad = AppUtils.loadAssetDrawable(cellToLoadForId);

        // Render the inflated layout
        RelativeLayout cellItem = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.inventory_item, null);
        ImageView iconView = cellItem.findViewById(R.id.inventory_item);
        final TextView amntView = cellItem.findViewById(R.id.inventory_amnt);
        amntView.setText(InventoryBuilder.formatItemAmount(cell));
        iconView.setImageDrawable(cellToLoad);
        if(cell.enabled) { // Show favorites
            cellItem.setBackground(AppUtils.loadAssetDrawable(StringDecoder.decode(3650665228002000691L)));
        }
        cellItem.setOnClickListener(new DecrementClickListener(this, slot, mContext, saveData, iconView, amntView, cell, flexboxLayout));

        // Set layout parameters on the view
        final RelativeLayout.LayoutParams cellLayoutParams =
                new RelativeLayout.LayoutParams(cellSize, cellSize);
        cellLayoutParams.setMargins(3, 3, 3, 3);
        cellItem.setLayoutParams(cellLayoutParams);
        final RelativeLayout.LayoutParams iconViewParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        iconViewParams.setMargins(5, 5, 5, 5);
        iconView.setLayoutParams(iconViewParams);

        flexboxLayout.addView(cellItem); // Add to the allotted layout
    }//for loop end
    }// renderSlots end

    /**
     * Renders slots 0 to 9 of the selected group
     */
    public void renderFirstTen(final Context context, final SaveData saveData, FlexboxLayout flex){
        flex.removeAllViews();
        final int cellSize = InventoryBuilder.cellSize(context, 10);
        for(int slot = 0; slot < 10; slot++) {
            DataModels.Item cell = DataModels.Item.create();
            try {
                // Same source choice as renderTabSlots: weapons when activeTab equals
                // saveData.stars, otherwise the group's primary list, slots 0 to 9.
                if (activeTab == saveData.stars) {
                    DataModels.Item getter = saveData.weapons.get(slot);
                    cell = DataModels.Item.findById(getter.id);
                    cell.state = getter.state;
                    cell.enabled = getter.enabled;
                    cell.cost = getter.cost;
                } else {
                    DataModels.Item getter = saveData.groups.get(activeTab).primary.get(slot);
                    cell = DataModels.Item.findById(getter.id);
                    cell.state = getter.state;
                    cell.enabled = getter.enabled;
                    cell.cost = getter.cost;
                }
            } catch (IndexOutOfBoundsException ignored) {
            }
            final String cellToLoadForId = StringDecoder.decode(3650665107742916403L) + cell.id + StringDecoder.decode(3650665051908341555L);
            Drawable cellToLoad = AppUtils.loadAssetDrawable(cellToLoadForId);

            // Render the inflated layout
            RelativeLayout tabItem = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.inventory_item, null);
            ImageView iconView = tabItem.findViewById(R.id.inventory_item);
            final TextView amntView = tabItem.findViewById(R.id.inventory_amnt);
            amntView.setText(InventoryBuilder.formatItemAmount(cell));
            DataModels.Item finalCell = cell;
            iconView.setImageDrawable(cellToLoad);
            tabItem.setOnClickListener(new StatusToggleClickListener(this, saveData, slot, context, iconView, amntView, finalCell, flex));
            final RelativeLayout.LayoutParams cellLayoutParams =
                    new RelativeLayout.LayoutParams(cellSize, cellSize);
            cellLayoutParams.setMargins(3, 3, 3, 3);
            tabItem.setLayoutParams(cellLayoutParams);
            final RelativeLayout.LayoutParams iconViewParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            iconViewParams.setMargins(5, 5, 5, 5);
            iconView.setLayoutParams(iconViewParams);
            flex.addView(tabItem);
        }//render inventory end
    }//render first ten

    /**
     * Renders towers 0 to 39 in four rows of 10. Entries past index 39 are not drawn.
     */
    public void renderBagSecond (Context context, SaveData saveData, FlexboxLayout flex) {
        flex.removeAllViews();
        final int cellSize = InventoryBuilder.cellSize(context, 10);
        final int amountOfInvSlots = 10;
        final int invColumns = 10; // Custom columns per row
        int rowCount = 0;
        for(int slot = 0; slot < amountOfInvSlots * 4; slot++) {
            DataModels.Item cell = DataModels.Item.create();
            try {
                DataModels.Item getter = saveData.towers.get(slot);
                cell = DataModels.Item.findById(getter.id);
                cell.state = getter.state;
                cell.enabled = getter.enabled;
                cell.cost = getter.cost;

            } catch (IndexOutOfBoundsException ignored) {
            }
            final String cellToLoadForId = StringDecoder.decode(3650664875814682419L) + cell.id + StringDecoder.decode(3650664819980107571L);
            Drawable cellToLoad = AppUtils.loadAssetDrawable(cellToLoadForId);
            // Render the inflated layout

            RelativeLayout tabItem = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.inventory_item, null);
            ImageView iconView = tabItem.findViewById(R.id.inventory_item);
            final TextView amntView = tabItem.findViewById(R.id.inventory_amnt);
            amntView.setText(InventoryBuilder.formatItemAmount(cell));
            DataModels.Item finalCell = cell;
            iconView.setImageDrawable(cellToLoad);
            tabItem.setOnClickListener(new IncrementClickListener(this, slot, context, saveData, iconView, amntView, finalCell, flex));
            final RelativeLayout.LayoutParams cellLayoutParams =
                    new RelativeLayout.LayoutParams(cellSize, cellSize);
            cellLayoutParams.setMargins(3, 3, 3, 3);
            tabItem.setLayoutParams(cellLayoutParams);
            final RelativeLayout.LayoutParams iconViewParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            iconViewParams.setMargins(5, 5, 5, 5);
            iconView.setLayoutParams(iconViewParams);
            flex.addView(tabItem);
            rowCount++;
            // Force FlexboxLayout to start a new row
            if (rowCount == invColumns + 1) {
                // Same as in renderBagFirst: the params are FlexboxLayout params only after
                // addView. The cells at slots 10, 20 and 30 start new rows.
                FlexboxLayout.LayoutParams flexboxLayoutParams = (FlexboxLayout.LayoutParams) tabItem.getLayoutParams();
                flexboxLayoutParams.setWrapBefore(true);
                tabItem.setLayoutParams(flexboxLayoutParams);
                rowCount = 1;
            }
        }
    }
    /**
     * Renders the buff grid from costsA, 11 per row. Saves with version 269 or higher show 44
     * slots (4 × 11), older ones 22. Slots beyond costsA show as id 0 with the default background.
     */
    public void renderBuffs(final Context mContext, final SaveData saveData, FlexboxLayout flexboxLayout){
        flexboxLayout.removeAllViews();
        // Eleven cells per row here, so cells come out a little smaller than in the 10-wide grids.
        // For 1080 px portrait: 1080 / 11 = 98, minus 12 = 86 px.
        final int cellSize = InventoryBuilder.cellSize(mContext, 11);
        // Cycle through the buff slots
        final int buffRows = 4;
        final int buffColumns = 11;
        final int buffNumbers = buffRows*buffColumns;
        int rowCount = 0;
    for(int slot = 0; slot < (saveData.version >= 269 ? buffNumbers : 22); slot++){
        int buffId = 0;
        try{
            buffId = saveData.costsA.get(slot);
        }catch(IndexOutOfBoundsException ignored){}
        final String cellToLoadForId;
        Drawable cellToLoad = AppUtils.loadAssetDrawable(StringDecoder.decode(3650664566577037107L));
        cellToLoadForId = StringDecoder.decode(3650664497857560371L) + buffId + StringDecoder.decode(3650664442022985523L);
        if (buffId != 0) {
            //Load cell image
            cellToLoad = AppUtils.loadAssetDrawable(cellToLoadForId);
        }
        final LinearLayout buffLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.buff_item, null);
        // Update cell background with cell image
        buffLayout.setBackground(cellToLoad);
        // Add the click listener
     buffLayout.setOnClickListener(new ExpandClickListener(this, slot, mContext, saveData, buffLayout, flexboxLayout));
        // Set layout parameters on the view
        final LinearLayout.LayoutParams slotLayoutParams =
              new LinearLayout.LayoutParams(cellSize, cellSize);
        slotLayoutParams.setMargins(3, 3, 3, 3);
        buffLayout.setLayoutParams(slotLayoutParams);

        // Add to the flexboxLayout
        flexboxLayout.addView(buffLayout);
        rowCount++;
        // Force FlexboxLayout to start a new row
        if (rowCount == buffColumns + 1) {
            // The params are FlexboxLayout params only after addView. Here the 12th cell starts a
            // row (slots 11, 22 and 33), giving rows of 11.
            FlexboxLayout.LayoutParams flexboxLayoutParams = (FlexboxLayout.LayoutParams) buffLayout.getLayoutParams();
            flexboxLayoutParams.setWrapBefore(true);
            buffLayout.setLayoutParams(flexboxLayoutParams);
            rowCount = 1;
        }
    }
    }// render end
    /**
     * Renders slots 51 to 53 of the monsters list
     */
    public void renderSlotsFiftyOne(final Context mContext, final SaveData saveData, FlexboxLayout flexboxLayout){
        flexboxLayout.removeAllViews();
        // Set variables for cells
        final int cellSize = InventoryBuilder.cellSize(mContext, 10);
        // Three cells, slots 51 to 53 of monsters. Cells keep the 10-wide size so they line up
        // with the main grid.
        final int amountOfCells = 3;

        // This range takes in the cell count
        for(int slot = 51; slot < 51 + amountOfCells; slot++) {
            DataModels.Item cell = DataModels.Item.create();
            try{
                DataModels.Item getter = saveData.monsters.get(slot);
                cell = DataModels.Item.findById(getter.id);
                cell.state = getter.state;
                cell.enabled = getter.enabled;
                cell.cost = getter.cost;
            }catch(IndexOutOfBoundsException ignored){}
            AppUtils.logCrashlytics(StringDecoder.decode(3650666422002908979L),
                    StringDecoder.decode(3650666383348203315L) + slot);
            final String cellToLoadForId = StringDecoder.decode(3650666297448857395L)
                    + cell.id + StringDecoder.decode(3650666241614282547L);
            Drawable cellToLoad = AppUtils.loadAssetDrawable(cellToLoadForId);
            // Render the inflated layout
            RelativeLayout cellItem = (RelativeLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.inventory_item, null);
            ImageView iconView = cellItem.findViewById(R.id.inventory_item);
            final TextView amntView = cellItem.findViewById(R.id.inventory_amnt);
            amntView.setText(InventoryBuilder.formatItemAmount(cell));
            iconView.setImageDrawable(cellToLoad);
            if(cell.enabled) { // Show favorites
                cellItem.setBackground(AppUtils.loadAssetDrawable(StringDecoder.decode(3650666220139446067L)));
            }
            cellItem.setOnClickListener(new PrimaryActionClickListener(this, slot, mContext, saveData, iconView, amntView, cell, flexboxLayout));
            // Set layout parameters on the view
            final RelativeLayout.LayoutParams cellLayoutParams =
                    new RelativeLayout.LayoutParams(cellSize, cellSize);
            cellLayoutParams.setMargins(3, 3, 3, 3);
            cellItem.setLayoutParams(cellLayoutParams);
            final RelativeLayout.LayoutParams iconViewParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            iconViewParams.setMargins(5, 5, 5, 5);
            iconView.setLayoutParams(iconViewParams);
            flexboxLayout.addView(cellItem); // Add to the allotted layout
        }//for loop end
    }// renderSlots end
    /**
     * Renders slots 0 to 9 of the selected group's secondary list
     */
    public void renderTabTen(final Context context, final SaveData saveData, FlexboxLayout flex){
        flex.removeAllViews();
        final int cellSize = InventoryBuilder.cellSize(context, 10);
        final int amountOfCells = 10;
        for(int slot = 0; slot < amountOfCells; slot++) {
            DataModels.Item cell = DataModels.Item.create();
            try {
                // When activeTab equals saveData.stars, armors are shown instead of the group's
                // secondary list.
                if (activeTab == saveData.stars) {
                    DataModels.Item getter = saveData.armors.get(slot);
                    cell = DataModels.Item.findById(getter.id);
                    cell.state = getter.state;
                    cell.enabled = getter.enabled;
                    cell.cost = getter.cost;
                } else {
                    DataModels.Item getter = saveData.groups.get(activeTab).secondary.get(slot);
                    cell = DataModels.Item.findById(getter.id);
                    cell.state = getter.state;
                    cell.enabled = getter.enabled;
                    cell.cost = getter.cost;
                }
            } catch (IndexOutOfBoundsException ignored) {
            }
            final String cellToLoadForId = StringDecoder.decode(3650664953124093747L) + cell.id + StringDecoder.decode(3650664897289518899L);
            Drawable cellToLoad = AppUtils.loadAssetDrawable(cellToLoadForId);
            // Render the inflated layout
            RelativeLayout tabItem = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.inventory_item, null);
            ImageView iconView = tabItem.findViewById(R.id.inventory_item);
            final TextView amntView = tabItem.findViewById(R.id.inventory_amnt);
            amntView.setText(InventoryBuilder.formatItemAmount(cell));
            DataModels.Item finalCell = cell;
            iconView.setImageDrawable(cellToLoad);
            tabItem.setOnClickListener(new TertiaryStatusClickListener(this, saveData, slot, context, iconView, amntView, finalCell, flex));

            final RelativeLayout.LayoutParams cellLayoutParams =
                    new RelativeLayout.LayoutParams(cellSize, cellSize);
            cellLayoutParams.setMargins(3, 3, 3, 3);
            tabItem.setLayoutParams(cellLayoutParams);
            final RelativeLayout.LayoutParams iconViewParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            iconViewParams.setMargins(5, 5, 5, 5);
            iconView.setLayoutParams(iconViewParams);
            flex.addView(tabItem);
        }
    }

    /**
     * Renders bosses and bossExtras side by side, one pair per target layout: slot 0 goes to flex,
     * slot 1 to flex2, and so on up to slot 4 in flex5. Pairs past slot 4 are built but never
     * attached. The loop runs over bosses' size, so a shorter bossExtras leaves cellB empty for
     * that slot.
     */
    public void renderPairedSlots(Context context, final SaveData saveData, FlexboxLayout flex, FlexboxLayout flex2, FlexboxLayout flex3
            ,FlexboxLayout flex4, FlexboxLayout flex5){
        flex.removeAllViews();
        flex2.removeAllViews();
        flex3.removeAllViews();
        flex4.removeAllViews();
        flex5.removeAllViews();
        final int cellSize = InventoryBuilder.cellSize(context, 10);
        for(int slot = 0; slot < saveData.bosses.size(); slot++) {
            DataModels.Item cellA = DataModels.Item.create();
            DataModels.Item cellB = DataModels.Item.create();
            try {
                DataModels.Item getterA = saveData.bosses.get(slot);
                cellA = DataModels.Item.findById(getterA.id);
                cellA.state = getterA.state;
                cellA.enabled = getterA.enabled;
                cellA.cost = getterA.cost;
                // An exception here comes after cellA is filled, so cellA keeps its saved values.
                DataModels.Item getterB = saveData.bossExtras.get(slot);
                cellB = DataModels.Item.findById(getterB.id);
                cellB.state = getterB.state;
                cellB.enabled = getterB.enabled;
                cellB.cost = getterB.cost;
            } catch (IndexOutOfBoundsException ignored) {
            }
            final String cellToLoadForIdA = StringDecoder.decode(3650664420548149043L)
                    + cellA.id + StringDecoder.decode(3650664364713574195L);
            final String cellToLoadForIdB = StringDecoder.decode(3650664343238737715L)
                    + cellB.id + StringDecoder.decode(3650664287404162867L);
            Drawable cellToLoadA = AppUtils.loadAssetDrawable(cellToLoadForIdA);
            Drawable cellToLoadB = AppUtils.loadAssetDrawable(cellToLoadForIdB);
            // Render the inflated layout
            RelativeLayout tabItemA = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.inventory_item, null);
            ImageView iconViewA = tabItemA.findViewById(R.id.inventory_item);
            final TextView amntViewA = tabItemA.findViewById(R.id.inventory_amnt);
            RelativeLayout tabItemB = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.inventory_item, null);
            ImageView iconViewB = tabItemB.findViewById(R.id.inventory_item);
            final TextView amntViewB = tabItemB.findViewById(R.id.inventory_amnt);
            amntViewA.setText(InventoryBuilder.formatItemAmount(cellA));
            amntViewB.setText(InventoryBuilder.formatItemAmount(cellB));
            iconViewA.setImageDrawable(cellToLoadA);
            iconViewB.setImageDrawable(cellToLoadB);
            //This A bosses list object
            tabItemA.setOnClickListener(new BossSlotClickListener(this, slot, context, saveData, iconViewA, amntViewA, cellA, flex
                    , flex2, flex3, flex4, flex5));
            //This B bossExtras list object
            tabItemB.setOnClickListener(new CollapseClickListener(this, slot, context, saveData, iconViewB, amntViewB, cellB, flex,
                    flex2, flex3, flex4, flex5));

            final RelativeLayout.LayoutParams cellLayoutParams =
                    new RelativeLayout.LayoutParams(cellSize, cellSize);
            cellLayoutParams.setMargins(3, 3, 3, 3);
            tabItemA.setLayoutParams(cellLayoutParams);
            // Both cells start with the same params object. Each gets its own FlexboxLayout params
            // once it is added.
            tabItemB.setLayoutParams(cellLayoutParams);
            final RelativeLayout.LayoutParams iconViewParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            iconViewParams.setMargins(5, 5, 5, 5);
            iconViewA.setLayoutParams(iconViewParams);
            iconViewB.setLayoutParams(iconViewParams);
            if(slot == 0) {
                flex.addView(tabItemA);
                flex.addView(tabItemB);
            }else if(slot == 1){
                flex2.addView(tabItemA);
                flex2.addView(tabItemB);
            }else if(slot == 2){
                flex3.addView(tabItemA);
                flex3.addView(tabItemB);
            }else if(slot == 3){
                flex4.addView(tabItemA);
                flex4.addView(tabItemB);
            }else if(slot == 4){
                flex5.addView(tabItemA);
                flex5.addView(tabItemB);
            }
        }
    }
    /**
     * Renders the traps list
     */
    public void renderBagThird (Context context, SaveData saveData, FlexboxLayout flex) {
        flex.removeAllViews();
        final int cellSize = InventoryBuilder.cellSize(context, 10);
        final int amountOfInvSlots = 10;
        final int invColumns = 10; // Custom columns per row
        int rowCount = 0;
        // Only traps 0 to 39 are drawn, in four rows of 10.
        for(int slot = 0; slot < amountOfInvSlots * 4; slot++) {
            DataModels.Item cell = DataModels.Item.create();
            try {
                DataModels.Item getter = saveData.traps.get(slot);
                cell = DataModels.Item.findById(getter.id);
                cell.state = getter.state;
                cell.enabled = getter.enabled;
                cell.cost = getter.cost;
            } catch (IndexOutOfBoundsException ignored) {
            }
            final String cellToLoadForId = StringDecoder.decode(3650664721195859763L) + cell.id + StringDecoder.decode(3650664665361284915L);
            Drawable cellToLoad = AppUtils.loadAssetDrawable(cellToLoadForId);
            // Render the inflated layout
            RelativeLayout tabItem = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.inventory_item, null);
            ImageView iconView = tabItem.findViewById(R.id.inventory_item);
            final TextView amntView = tabItem.findViewById(R.id.inventory_amnt);
            amntView.setText(InventoryBuilder.formatItemAmount(cell));
            iconView.setImageDrawable(cellToLoad);
            tabItem.setOnClickListener(new ApplyClickListener(this, slot, context, saveData, iconView, amntView, cell, flex));
            final RelativeLayout.LayoutParams cellLayoutParams =
                    new RelativeLayout.LayoutParams(cellSize, cellSize);
            cellLayoutParams.setMargins(3, 3, 3, 3);
            tabItem.setLayoutParams(cellLayoutParams);
            final RelativeLayout.LayoutParams iconViewParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            iconViewParams.setMargins(5, 5, 5, 5);
            iconView.setLayoutParams(iconViewParams);
            flex.addView(tabItem);
            rowCount++;
            // Force FlexboxLayout to start a new row
            if (rowCount == invColumns + 1) {
                // Same as in renderBagFirst: the params are FlexboxLayout params only after
                // addView. The cells at slots 10, 20 and 30 start new rows.
                FlexboxLayout.LayoutParams flexboxLayoutParams = (FlexboxLayout.LayoutParams) tabItem.getLayoutParams();
                flexboxLayoutParams.setWrapBefore(true);
                tabItem.setLayoutParams(flexboxLayoutParams);
                rowCount = 1;
            }
        }
    } // render bag end
    /**
     * Renders monsters 0 to 49 in rows of 10, and favorites (enabled) get a marked background.
     * Slots 51 to 53 and 54 to 57 are drawn by renderSlotsFiftyOne and renderSlotsFiftyFour.
     */
    public void renderFiftySlots(final Context mContext, final SaveData saveData, FlexboxLayout flexboxLayout){
        flexboxLayout.removeAllViews();

            final int cellSize = InventoryBuilder.cellSize(mContext, 10);
            int rowCount = 0;
            final int amountOfCells = 50;
            final int invColumns = 10; // Custom columns per row

            // This range takes in the cell count
        for(int slot = 0; slot < amountOfCells; slot++) {
            DataModels.Item cell = DataModels.Item.create();
            try{
                DataModels.Item getter = saveData.monsters.get(slot);
                cell = DataModels.Item.findById(getter.id);
                cell.state = getter.state;
                cell.enabled = getter.enabled;
                cell.cost = getter.cost;
            }catch(IndexOutOfBoundsException ignored){}
            AppUtils.logCrashlytics(StringDecoder.decode(3650665782052781875L),
                    StringDecoder.decode(3650665743398076211L) + slot
                            + StringDecoder.decode(3650665636023893811L)
                            + cell.toString());

            final String cellToLoadForId = StringDecoder.decode(3650665627433959219L)
                    + cell.id + StringDecoder.decode(3650665571599384371L);
            Drawable cellToLoad = AppUtils.loadAssetDrawable(cellToLoadForId);
            // Render the inflated layout
            RelativeLayout cellItem = (RelativeLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.inventory_item, null);
            ImageView iconView = cellItem.findViewById(R.id.inventory_item);
            final TextView amntView = cellItem.findViewById(R.id.inventory_amnt);
            amntView.setText(InventoryBuilder.formatItemAmount(cell));
            DataModels.Item finalCell = cell;
            iconView.setImageDrawable(cellToLoad);
            if(cell.enabled) { // Show favorites
                cellItem.setBackground(AppUtils.loadAssetDrawable(StringDecoder.decode(3650665550124547891L)));
            }
            cellItem.setOnClickListener(new QuantityClickListener(this, slot, finalCell, mContext, saveData, iconView, amntView, flexboxLayout));
            // Set layout parameters on the view
            final RelativeLayout.LayoutParams cellLayoutParams =
                    new RelativeLayout.LayoutParams(cellSize, cellSize);
            cellLayoutParams.setMargins(3, 3, 3, 3);
            cellItem.setLayoutParams(cellLayoutParams);
            final RelativeLayout.LayoutParams iconViewParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            iconViewParams.setMargins(5, 5, 5, 5);
            iconView.setLayoutParams(iconViewParams);
            flexboxLayout.addView(cellItem); // Add to the allotted layout

            rowCount++;
            // Force FlexboxLayout to start a new row
            if (rowCount == invColumns + 1) {
                // The params are FlexboxLayout params only after addView. The cells at slots 10,
                // 20, 30 and 40 start new rows, giving five rows of 10.
                FlexboxLayout.LayoutParams flexboxLayoutParams = (FlexboxLayout.LayoutParams) cellItem.getLayoutParams();
                flexboxLayoutParams.setWrapBefore(true);
                cellItem.setLayoutParams(flexboxLayoutParams);
                rowCount = 1;
            }
        }//for loop end
    }
    /**
     * Shows the page-th group of num entries from the counters keys, with pages counted from 1.
     * Page 2 with num 20 covers indices 20 to 39. Positions past the last key, or below 0, show an
     * empty cell, and order follows the key set's iteration order.
     */
    public void renderPage(final Activity activity, final SaveData saveData, FlexboxLayout flex, int page, int num){
        flex.removeAllViews();
        final int loop =  page * num;
        final int cellSize = InventoryBuilder.cellSize(activity, 10);
        for(int slot = loop - num; slot < loop; slot++) {
            DataModels.Item cell = DataModels.Item.create();
            try {
                // ArrayIndexOutOfBoundsException is an IndexOutOfBoundsException, so positions
                // outside the key array fall through to the empty cell.
                cell = DataModels.Item.findByLabel((String) saveData.counters.keySet().toArray()[slot]);
            } catch (IndexOutOfBoundsException ignored) {
            }
            AppUtils.logCrashlytics(StringDecoder.decode(3650666099880361779L), StringDecoder.decode(3650666061225656115L) + slot);
            //set cell path
            final String cellToLoadForId = StringDecoder.decode(3650665962441408307L)
                    + cell.id + StringDecoder.decode(3650665906606833459L);
            // The source passed with the path differs for positive ids and for id 0 or below.
            Drawable cellToLoad = AppUtils.loadDrawableFrom(cellToLoadForId,
                    StringDecoder.decode((cell.id > 0) ? 3650665885131996979L : 3650665799232651059L));
            // Render the inflated layout
            RelativeLayout tabItem = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.inventory_item, null);
            ImageView iconView = tabItem.findViewById(R.id.inventory_item);
            final TextView amntView = tabItem.findViewById(R.id.inventory_amnt);
            iconView.setImageDrawable(cellToLoad);
            // These cells have no amount label. The listener gets page and num so it can redraw
            // the same page.
            AppUtils.removeFromParent(amntView);
            tabItem.setOnClickListener(new ItemDetailClickListener(this, cell, activity, saveData, flex, page, num));
            final RelativeLayout.LayoutParams cellLayoutParams =
                    new RelativeLayout.LayoutParams(cellSize, cellSize);
            cellLayoutParams.setMargins(3, 3, 3, 3);
            tabItem.setLayoutParams(cellLayoutParams);
            final RelativeLayout.LayoutParams iconViewParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            iconViewParams.setMargins(5, 5, 5, 5);
            iconView.setLayoutParams(iconViewParams);
            flex.addView(tabItem);
        }//render inventory end
    }
    /**
     * Renders towerUpgrades 0 to 39 in four rows of 10. Entries past index 39 are not drawn.
     */
    public void renderBagFourth (Context context, SaveData saveData, FlexboxLayout flex) {
        flex.removeAllViews();
        final int cellSize = InventoryBuilder.cellSize(context, 10);
        final int amountOfInvSlots = 10;
        final int invColumns = 10; // Custom columns per row
        int rowCount = 0;
        for(int slot = 0; slot < amountOfInvSlots * 4; slot++) {
            DataModels.Item cell = DataModels.Item.create();
            try {
                DataModels.Item getter = saveData.towerUpgrades.get(slot);
                cell = DataModels.Item.findById(getter.id);
                cell.state = getter.state;
                cell.enabled = getter.enabled;
                cell.cost = getter.cost;
            } catch (IndexOutOfBoundsException ignored) {
            }
            final String cellToLoadForId = StringDecoder.decode(3650664798505271091L) + cell.id + StringDecoder.decode(3650664742670696243L);
            Drawable cellToLoad = AppUtils.loadAssetDrawable(cellToLoadForId);
            // Render the inflated layout
            RelativeLayout tabItem = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.inventory_item, null);
            ImageView iconView = tabItem.findViewById(R.id.inventory_item);
            final TextView amntView = tabItem.findViewById(R.id.inventory_amnt);
            amntView.setText(InventoryBuilder.formatItemAmount(cell));
            iconView.setImageDrawable(cellToLoad);
            tabItem.setOnClickListener(new ResetClickListener(this, slot, context, saveData, iconView, amntView, cell, flex));
            final RelativeLayout.LayoutParams cellLayoutParams =
                    new RelativeLayout.LayoutParams(cellSize, cellSize);
            cellLayoutParams.setMargins(3, 3, 3, 3);
            tabItem.setLayoutParams(cellLayoutParams);
            final RelativeLayout.LayoutParams iconViewParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            iconViewParams.setMargins(5, 5, 5, 5);
            iconView.setLayoutParams(iconViewParams);
            flex.addView(tabItem);
            rowCount++;
            // Force FlexboxLayout to start a new row
            if (rowCount == invColumns + 1) {
                // Same as in renderBagFirst: the params are FlexboxLayout params only after
                // addView. The cells at slots 10, 20 and 30 start new rows.
                FlexboxLayout.LayoutParams flexboxLayoutParams = (FlexboxLayout.LayoutParams) tabItem.getLayoutParams();
                flexboxLayoutParams.setWrapBefore(true);
                tabItem.setLayoutParams(flexboxLayoutParams);
                rowCount = 1;
            }
        }
    } // render bag end
}//main brace end
