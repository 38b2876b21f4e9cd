/*
 * Screen for editing list filters: a search text, a type from the filterTypes array, and
 * checkboxes for players, worlds, news, previously downloaded items, and contains or not-contains
 * search. onCreate restores each control from PrefsStore, then attaches listeners that update
 * one-element local arrays and call markChanged. Only the apply button writes those arrays back
 * and restarts MainActivity, and the clear button removes every filter key and restarts it too.
 * Leaving a changed form with back needs two presses within two seconds. The lifecycle methods
 * save or resume MainActivity's playtime timer.
 */
package com.obvolia.tmanager.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.gms.ads.AdView;
import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;

import app.fileimport.AppUtils;
import app.fileimport.PrefsStore;

import app.strings.StringDecoder;

public class FilterActivity extends AppCompatActivity {

    /**
     * Preference keys for each saved filter value. onCreate reads them, the apply button writes
     * them, and the clear button removes them, so all three places must keep using these same
     * fields.
     */
    public static String SEARCH_KEY = StringDecoder.decode(3650488292529274675L);
    public static String TYPE_KEY = StringDecoder.decode(3650488236694699827L);
    public static String PLAYERS_KEY = StringDecoder.decode(3650488163680255795L);
    public static String WORLDS_KEY = StringDecoder.decode(3650488103550713651L);
    public static String SHOW_NEWS_KEY = StringDecoder.decode(3650488047716138803L);
    public static String CONTAINS_KEY = StringDecoder.decode(3650488004766465843L);
    public static String SHOW_PREVIOUS_KEY = StringDecoder.decode(3650487927457054515L);

    /**
     * Overwritten in onCreate with the filterTypes resource array, so the stored TYPE_KEY value is
     * an index into the resource order, not into this one-entry initial array.
     */
    public static String[] FILTER_TYPES = { StringDecoder.decode(3650487854442610483L) };

    /**
     * Set by markChanged and reset at the end of restoring in onCreate. It decides whether back
     * needs confirmation and whether apply saves anything.
     */
    private boolean changed = false;
    /**
     * Stays false until the spinner's first onItemSelected, which is the selection made while
     * restoring.
     */
    private boolean spinnerSelected = false;

    /**
     * Static, reassigned in every onCreate, and read by the listeners created there.
     */
    private static PrefsStore prefs = null;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tapping outside the focused EditText clears its focus and hides the keyboard. The event
        // is still passed on afterwards, so the tapped view receives it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && (v instanceof EditText)) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    AppUtils.hideKeyboard(this, v);
                }
            }
        }
        return super.dispatchTouchEvent( ev );
    }
    /**
     * Time of the last back press while the form is changed. It starts at zero, so the first press
     * always shows the toast instead of leaving.
     */
    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
        if (changed) {
            // Worked case: presses at 10000 ms and 11500 ms finish on the second press, since
            // 10000 + 2000 > 11500. A second press at 12500 is outside the window, so the toast
            // shows again. Leaving this way saves the timer but not the filters.
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                AppUtils.logInfo(StringDecoder.decode(3650488842285088563L));
                MainActivity.saveTimer(this);
                this.finish();
            } else {
                AppUtils.logInfo(StringDecoder.decode(3650488717731036979L));
                Toast.makeText(this, R.string.filter_notyet_applied, Toast.LENGTH_SHORT).show();
            }
            // Updated on every press, so each press opens a new two-second window.
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.logDebug(StringDecoder.decode(3650490491552530227L));
        // The playtime timer starts here. It is saved in onPause, in onDestroy and on a confirmed
        // back press.
        MainActivity.startPlaytimeTimer(this);
        prefs = PrefsStore.getInstance(this);
        // Language, theme and orientation are applied before setContentView, which inflates the
        // layout afterwards.
        MainActivity.applySavedLanguage(this);
        MainActivity.applySavedTheme(this);
        MainActivity.applyOrientation(this);
        this.setContentView(R.layout.activity_filter);
        AppUtils.logDebug(StringDecoder.decode(3650490427128020787L));
        LinearLayout parent = this.findViewById(R.id.filterlayout);
        EditText searchText = parent.findViewById(R.id.filterSearch);
        Spinner filterType = parent.findViewById(R.id.filterSpinner);
        CheckBox players = parent.findViewById(R.id.filterPlayers);
        CheckBox worlds = parent.findViewById(R.id.filterWorlds);
        Button apply = parent.findViewById(R.id.applyFilter);
        Button delete = parent.findViewById(R.id.clearFilter);
        CheckBox containsSearch = parent.findViewById(R.id.containsSearch);
        CheckBox noContainsSearch = parent.findViewById(R.id.noContainsSearch);
        CheckBox showNews = parent.findViewById(R.id.shownews);
        CheckBox showPrevious = parent.findViewById(R.id.showPreviousDownloaded);
        TextView newsTxt = parent.findViewById(R.id.shownewstxt);
        // Replaces the StringDecoder marker text in the label with AppUtils.newsCount.
        newsTxt.setText(newsTxt.getText().toString().replace(StringDecoder.decode(3650490362703511347L), String.valueOf(AppUtils.newsCount)));
        AdView ads = this.findViewById(R.id.adViewFilter);
        // Without ads, the back bar and the filter layout are reconnected to the bottom edge of
        // their parent, and then the ad view is taken out of the hierarchy. The parent of the
        // filter layout must be a ConstraintLayout, or the casts fail.
        if (MainActivity.adsEnabled) {
            ads.loadAd(AppUtils.buildDefaultRequest());
            AppUtils.logDebug(StringDecoder.decode(3650490345523642163L));
        } else {
            LinearLayout backlayout = this.findViewById(R.id.filterBack);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone((ConstraintLayout) parent.getParent());
            constraintSet.connect(backlayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
            constraintSet.connect(parent.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
            constraintSet.applyTo((ConstraintLayout) parent.getParent());
            AppUtils.removeFromParent(ads);
            AppUtils.logDebug(StringDecoder.decode(3650490246739394355L));
        }
        // Loaded before any saved TYPE_KEY is looked up, since that value indexes this array.
        FILTER_TYPES = getResources().getStringArray(R.array.filterTypes);
        // One-element arrays let the anonymous listeners below change these values, which Java
        // does not allow for plain captured locals.
        final int[] selectedType = { 0 };
        final boolean[] showsWorlds = {false};
        final boolean[] showsPlayers = {false};
        final boolean[] containsSearchChecked = {false};
        final boolean[] showNewsChecked = {false};
        final boolean[] showPreviousChecked = {false};

        // Each restore block sets its control only when its key exists. Otherwise the checkboxes
        // keep their layout defaults.
        if (prefs.contains(SEARCH_KEY)) {
            AppUtils.logDebug(StringDecoder.decode(3650490122185342771L));
            String saved = prefs.getString(SEARCH_KEY);
            searchText.setText(saved);
        }

        // Drops a stored value for this key when it contains a letter
        String cleanupKey = StringDecoder.decode(3650490010516193075L);
        if (prefs.contains(cleanupKey)) {
            String storedValue = prefs.getString(cleanupKey);
            if (AppUtils.containsLetter(storedValue)) {
                AppUtils.logDebug(StringDecoder.decode(3650489950386650931L) + storedValue);
                prefs.remove(cleanupKey);
            }
        }

        if (prefs.contains(TYPE_KEY)) {
            AppUtils.logDebug(StringDecoder.decode(3650489765703057203L));
            // The stored value must be a valid index into FILTER_TYPES, since it is read as
            // FILTER_TYPES[val] right below.
            int val = prefs.getInt(TYPE_KEY);
            AppUtils.logDebug(StringDecoder.decode(3650489649738940211L) + val + StringDecoder.decode(3650489542364757811L) + FILTER_TYPES[val]);
            selectedType[0] = val;
            filterType.setSelected(false);
            // The cast requires the spinner's adapter to be an ArrayAdapter. The position is found
            // by the type's text, so index 2 selects whichever row shows FILTER_TYPES[2].
            int spinnerPosition = ((ArrayAdapter<String>) filterType.getAdapter()).getPosition(FILTER_TYPES[val]);
            filterType.setSelection(spinnerPosition);
        } else {
            filterType.setSelected(false);
            // Without a saved type the first entry is selected, and selectedType stays 0 to match.
            int spinnerPosition = ((ArrayAdapter<String>) filterType.getAdapter()).getPosition(FILTER_TYPES[0]);
            filterType.setSelection(spinnerPosition);
        }

        if (prefs.contains(PLAYERS_KEY)) {
            AppUtils.logDebug(StringDecoder.decode(3650489525184888627L));
            boolean val = prefs.getBoolean(PLAYERS_KEY);
            showsPlayers[0] = val;
            players.setChecked(val);
        }

        if (prefs.contains(WORLDS_KEY)) {
            AppUtils.logDebug(StringDecoder.decode(3650489409220771635L));
            boolean val = prefs.getBoolean(WORLDS_KEY);
            showsWorlds[0] = val;
            worlds.setChecked(val);
        }

        if (prefs.contains(SHOW_NEWS_KEY)) {
            AppUtils.logDebug(StringDecoder.decode(3650489297551621939L));
            boolean val = prefs.getBoolean(SHOW_NEWS_KEY);
            showNewsChecked[0] = val;
            showNews.setChecked(val);
        }

        if (prefs.contains(SHOW_PREVIOUS_KEY)) {
            AppUtils.logDebug(StringDecoder.decode(3650489198767374131L));
            boolean val = prefs.getBoolean(SHOW_PREVIOUS_KEY);
            showPreviousChecked[0] = val;
            showPrevious.setChecked(val);
        }

        // The two contains boxes are restored as opposites. With no saved value, contains is
        // chosen and written to preferences immediately, even before apply is tapped.
        if (prefs.contains(CONTAINS_KEY)) {
            AppUtils.logDebug(StringDecoder.decode(3650489069918355251L));
            boolean val = prefs.getBoolean(CONTAINS_KEY);
            containsSearchChecked[0] = val;
            containsSearch.setChecked(val);
            noContainsSearch.setChecked(!val);
        } else {
            AppUtils.logDebug(StringDecoder.decode(3650488962544172851L));
            prefs.putBoolean(CONTAINS_KEY, true);
            containsSearchChecked[0] = true;
            containsSearch.setChecked(true);
            noContainsSearch.setChecked(false);
        }

        // Reset after all restoring so no restore step counts as an edit. The setChecked calls
        // above never reach the listeners anyway, because the listeners are attached later.
        changed = false;
        filterType.setSelected(false);
        filterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // The first callback comes from the initial selection, not from the user
                if (spinnerSelected) {
                    AppUtils.playSound(AppUtils.toggleSound);
                    AppUtils.logDebug(StringDecoder.decode(3650491294711414579L));
                    selectedType[0] = position;
                    markChanged(apply);
                }
                // Set after the check, so the very first callback is skipped and every later one
                // counts.
                spinnerSelected = true;
            }

            @Override
            public void onNothingSelected(AdapterView parent) {}
        });

        // The saved text was set above, so only later edits of the search text mark the form.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                markChanged(apply);
            }
        });

        players.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // As in every checkbox listener here, isPressed filters out setChecked calls made
                // from code, such as the pair logic in the contains boxes, because those happen
                // while the box is not pressed.
                if (buttonView.isPressed()) {
                    AppUtils.playSound(AppUtils.toggleSound);
                    AppUtils.logDebug(StringDecoder.decode(3650491200222134067L));
                    showsPlayers[0] = isChecked;
                    markChanged(apply);
                }
            }
        });
        worlds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    AppUtils.playSound(AppUtils.toggleSound);
                    AppUtils.logDebug(StringDecoder.decode(3650491105732853555L));
                    showsWorlds[0] = isChecked;
                    markChanged(apply);
                    apply.setText(R.string.filter_apply);
                }
            }
        });

        containsSearch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    AppUtils.playSound(AppUtils.toggleSound);
                    AppUtils.logDebug(StringDecoder.decode(3650491015538540339L));
                    containsSearchChecked[0] = true;
                    markChanged(apply);
                    // Checking this box clears the not-contains box, and that box's listener
                    // ignores the change because it is not pressed.
                    if (isChecked && noContainsSearch.isChecked()) {
                        noContainsSearch.setChecked(false);
                    }
                }
            }
        });
        noContainsSearch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    AppUtils.playSound(AppUtils.toggleSound);
                    AppUtils.logDebug(StringDecoder.decode(3650490929639194419L));
                    containsSearchChecked[0] = false;
                    markChanged(apply);
                    // Mirror of the contains box: checking this box clears the contains box.
                    if (isChecked && containsSearch.isChecked()) {
                        containsSearch.setChecked(false);
                    }
                }
            }
        });
        showNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    AppUtils.playSound(AppUtils.toggleSound);
                    AppUtils.logDebug(StringDecoder.decode(3650490826559979315L));
                    showNewsChecked[0] = isChecked;
                    markChanged(apply);
                }
            }
        });
        showPrevious.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    AppUtils.playSound(AppUtils.toggleSound);
                    AppUtils.logDebug(StringDecoder.decode(3650490749250567987L));
                    showPreviousChecked[0] = isChecked;
                    markChanged(apply);
                }
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String search = searchText.getText().toString();
                AppUtils.logDebug(StringDecoder.decode(3650490641876385587L));
                // Only a changed form is saved. All seven keys are written from the arrays,
                // MainActivity is started, and this screen finishes. An unchanged form goes
                // through onBackPressed, which with changed false simply closes.
                if (changed) {
                    prefs.putString(SEARCH_KEY, search);
                    prefs.putInt(TYPE_KEY, selectedType[0]);
                    prefs.putBoolean(WORLDS_KEY, showsWorlds[0]);
                    prefs.putBoolean(PLAYERS_KEY, showsPlayers[0]);
                    prefs.putBoolean(CONTAINS_KEY, containsSearchChecked[0]);
                    prefs.putBoolean(SHOW_NEWS_KEY, showNewsChecked[0]);
                    prefs.putBoolean(SHOW_PREVIOUS_KEY, showPreviousChecked[0]);
                    Toast.makeText(FilterActivity.this, R.string.filter_applied, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(FilterActivity.this, MainActivity.class);
                    startActivity(intent);
                    FilterActivity.this.finish();
                } else {
                    FilterActivity.this.onBackPressed();
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every filter key, including CONTAINS_KEY, so the next onCreate writes it
                // back as true.
                Toast.makeText(FilterActivity.this, R.string.filter_deleted, Toast.LENGTH_SHORT).show();
                AppUtils.logDebug(StringDecoder.decode(3650490551682072371L));
                prefs.remove(SEARCH_KEY);
                prefs.remove(PLAYERS_KEY);
                prefs.remove(WORLDS_KEY);
                prefs.remove(TYPE_KEY);
                prefs.remove(CONTAINS_KEY);
                prefs.remove(SHOW_NEWS_KEY);
                prefs.remove(SHOW_PREVIOUS_KEY);
                Intent intent = new Intent(FilterActivity.this, MainActivity.class);
                startActivity(intent);
                FilterActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.logDebug(StringDecoder.decode(3650488601766919987L));
        // Like onPause, this saves MainActivity's playtime timer.
        MainActivity.saveTimer(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.logDebug(StringDecoder.decode(3650488494392737587L));
        MainActivity.saveTimer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.logDebug(StringDecoder.decode(3650488395608489779L));
        // Restarts the shared timer task only when MainActivity has created both the task and its
        // handler. Posting the task runs it on that handler's thread.
        if (MainActivity.timerTask != null && MainActivity.timerHandler != null) {
            MainActivity.timerHandler.post(MainActivity.timerTask);
        }
    }

    /**
     * Called by each listener on a user edit. It only flags the form and relabels the apply
     * button, and nothing is saved until apply is tapped.
     */
    public void markChanged(Button applyButton) {
        changed = true;
        applyButton.setText(R.string.filter_apply);
    }
}
