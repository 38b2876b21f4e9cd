/*
 * Shows one page of player entries from a remote JSON list, each as a row that opens
 * DataViewActivity, with paging, refresh and a filter screen. onCreateView wires the buttons and
 * calls reloadPlayers, which clears the rows and list, shows a blocking progress dialog and calls
 * createLayout. createLayout either reuses the JSON saved in PrefStore, when its saved version
 * equals MainActivity.dataVersion, or fetches it through loadPlayers. parsePlayers slices the
 * array to the current page, applies the filter settings held in PrefStore, fills the static
 * players list and calls showPlayers, which inflates one row per item and starts a download-count
 * request for each. Page number, page size, the list and the last row id are static, so they
 * outlive a single fragment instance; requestQueue, made in onCreate, must exist before
 * onCreateView runs reloadPlayers.
 */
package com.obvolia.tmanager.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obvolia.tmanager.AppUtils;
import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.PlayerItem;
import com.obvolia.tmanager.PrefStore;
import com.obvolia.tmanager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerFragment extends Fragment {
    /**
     * Current 1-based page, static so it survives recreating the fragment; the left arrow never
     * takes it below 1.
     */
    private static int page = 1;
    /**
     * Rows per page; 20 unless onCreateView finds a different number saved under PerListSet.
     * Together with page it gives the slice start (page - 1) * perPage.
     */
    private static int perPage = 20;
    /**
     * Items of the page being shown, after filtering; reloadPlayers empties it before every load,
     * and showPlayers walks all of it.
     */
    private static ArrayList<PlayerItem> players = new ArrayList<>();
    /**
     * Id of the last row added to playersLayout, or 0 before any row has ever been added;
     * createLayoutParams uses it to stack each new row below the previous one.
     */
    private static int lastLayoutId = 0;

    private View rootView;
    private RelativeLayout playersLayout;
    private ProgressDialog loadingDialog;
    private InterstitialAd interstitialAd;
    /** The one queue of this fragment's requests; they are tagged PlayerFragment.class. */
    private RequestQueue requestQueue;

    /**
     * Builds one row per item in players and appends it to playersLayout. Each row gets a freshly
     * generated id so the next row can be placed BELOW it; the first row ever added has no anchor
     * because lastLayoutId is still 0.
     */
    private void showPlayers() {
        for (int i = 0; i < players.size(); i++) {
            RelativeLayout l = (RelativeLayout) this.requireActivity().getLayoutInflater().inflate(R.layout.listed_data, null);
            final PlayerItem player = players.get(i);

            // The BELOW rule must be read from lastLayoutId before the next lines overwrite it
            // with this row's id, otherwise a row would be anchored to itself.
            l.setLayoutParams(lastLayoutId == 0 ? createLayoutParams(false) : createLayoutParams(true));
            l.setId(View.generateViewId());
            lastLayoutId = l.getId();


            TextView playerName = l.findViewById(R.id.data_name);
            TextView playerCreator = l.findViewById(R.id.data_author);
            final TextView downloadTimes = l.findViewById(R.id.downloadtimes);
            Button view = l.findViewById(R.id.gotoview);


            playerName.setText(player.getName());
            // For creators that AppUtils.isVerified accepts, the line is built as HTML so bold
            // blue and red star characters can flank the text on both sides; other creators get
            // plain text.
            if (AppUtils.isVerified(player.getCreator())) {
                String space = " ";
                String verified1 = "<b><font color='#0000FF'>" + "\u2605" + "</font></b>";
                String verified2 = "<b><font color='#FF0000'>" + "\u2605" + "</font></b>";
                space = space + AppUtils.getString(this.getActivity(), R.string.created_by) + " " + player.getCreator() + " ";
                playerCreator.setText(Html.fromHtml(verified1 + verified2 + space + verified2 + verified1));
            } else {
                playerCreator.setText(AppUtils.getString(this.getActivity(), R.string.created_by) + " " + player.getCreator());
            }

            // Placeholder until fetchDownloadTimes gets a status 0 reply; on any other reply or on
            // an error the text stays as it is.
            downloadTimes.setText(": Getting...");

            fetchDownloadTimes(player, downloadTimes);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String creditText = downloadTimes.getText().toString();
                    // Hands every field of the item to DataViewActivity as extras, with type p.
                    // The downloads extra is read from the item at tap time, so it carries
                    // whatever count the item holds then, which changes only once
                    // fetchDownloadTimes succeeds.
                    Intent i = new Intent(getActivity(), DataViewActivity.class);
                    i.putExtra("id", player.getId());
                    i.putExtra("name", player.getName());
                    i.putExtra("creator", player.getCreator());
                    i.putExtra("downloads", String.valueOf(player.getDownloadTimes()));
                    i.putExtra("description", player.getDescription());
                    i.putExtra("link", player.getLink());
                    i.putExtra("type", "p");
                    i.putExtra("imgs", player.getImages());
                    i.putExtra("credit_type", player.getCreditType());
                    i.putExtra("credit_name", player.getCreditName());
                    i.putExtra("credit_url", player.getCreditUrl());
                    startActivity(i);
                }
            });

            playersLayout.addView(l);
        }
    }

    /**
     * Turns the full players array into the items of the current page. Worked slice: page 2 and
     * perPage 20 give start 20 and end 40; with 35 entries end drops to 35, so entries 20 to 34
     * are read. Filtering happens after slicing, so a page can hold fewer than perPage items. A
     * JSONException stops the loop, keeping the items read so far, and those rows are still shown.
     */
    private void parsePlayers(JSONObject response) {
        try {
            JSONArray newPlayers = response.getJSONArray("players");
            int length = newPlayers.length();
            // Saves the unfiltered total, which the right arrow uses to decide whether another
            // page exists.
            PrefStore.getInstance(getActivity()).putInt("WorldCount", length);

            // When start is at or past the array length the loop body never runs and the page is
            // empty.
            int start = (page - 1) * perPage, end = page * perPage;
            AppUtils.log("Worlds Length: " + length);
            AppUtils.log("start: " + start + "| end: " + end + " | length: " + length);

            if (end > length) {
                AppUtils.log("new end: " + length);
                end = length;
            }

            for (int i = start; i < end; i++) {
                JSONObject current = newPlayers.getJSONObject(i);

                String id = current.getString("id");
                String name = current.getString("name");
                String creator = current.getString("creator");
                String description = current.getString("description");
                // Any {0} in the link is replaced with the entry's id.
                String link = current.getString("link").replace("{0}", id);
                String[] images = AppUtils.getImages(current.getJSONArray("imgs"), id);
                String creditType = current.getString((("credit_type")));
                String creditName = current.getString("credit_name");
                String creditUrl = current.getString("credit_url");

                PlayerItem player = null;

                PrefStore pref = PrefStore.getInstance(getActivity());
                // The boolean stored under FilterActivity.w switches filtering on. With it on, an
                // entry is kept only when the string under FilterActivity.u is present and
                // non-empty and the type under FilterActivity.v equals one of the first three
                // values of FilterActivity.z; otherwise player stays null and the entry is
                // dropped.
                if (isFilterSet(FilterActivity.w)) {
                    AppUtils.log("Player Filtered");
                    if (pref.contains(FilterActivity.u) && !pref.getString(FilterActivity.u).equals("")) {
                        String filter = pref.getString(FilterActivity.u);
                        String filterType = pref.getString(FilterActivity.v);
                        boolean needToMatch = true;
                        // needToMatch stays true unless FilterActivity.y is stored; true keeps
                        // entries whose text contains the filter, false keeps those that do not.
                        // Matching is case-sensitive String.contains.
                        if (pref.contains(FilterActivity.y)) {
                            needToMatch = pref.getBoolean(FilterActivity.y);
                            AppUtils.log("player filterMatchPref: " + needToMatch);
                        }

                        if (filterType.equals(FilterActivity.z[0])) { // Creator Search Filter
                            AppUtils.log("Player Creator filtered");
                            AppUtils.log("Players Creator: " + creator + "| Filter: " + filter + " Need Match: " + needToMatch + "| Contains: " + creator.contains(filter));

                            if (needToMatch) {
                                if (creator.contains(filter)) {
                                    AppUtils.log(id + " added");

                                    player = new PlayerItem(id, name, creator, description, link, images, creditType, creditName, creditUrl);
                                }
                            } else if (!creator.contains(filter)) {
                                AppUtils.log(id + " added");

                                player = new PlayerItem(id, name, creator, description, link, images, creditType, creditName, creditUrl);
                            }
                        } else if (filterType.equals(FilterActivity.z[1])) { // Name Search Filter
                            AppUtils.log("Player Name filtered");
                            AppUtils.log("Players Name: " + name + "| Filter: " + filter + " Need Match: " + needToMatch + "| Contains: " + name.contains(filter));

                            if (needToMatch) {
                                if (name.contains(filter)) {
                                    AppUtils.log(id + " added");

                                    player = new PlayerItem(id, name, creator, description, link, images, creditType, creditName, creditUrl);
                                }
                            } else if (!name.contains(filter)) {
                                AppUtils.log(id + " added");

                                player = new PlayerItem(id, name, creator, description, link, images, creditType, creditName, creditUrl);
                            }
                        } else if (filterType.equals(FilterActivity.z[2])) {
                            AppUtils.log("Player Creator & Name filtered");
                            AppUtils.log("Players Creator: " + creator + "| Filter: " + filter + " Need Match: " + needToMatch + "| Contains: " + creator.contains(filter));
                            AppUtils.log("Players Name: " + name + "| Filter: " + filter + " Need Match: " + needToMatch + "| Contains: " + name.contains(filter));

                            if (needToMatch) {
                                if (name.contains(filter) && creator.contains(filter)) {
                                    AppUtils.log(id + " added");

                                    player = new PlayerItem(id, name, creator, description, link, images, creditType, creditName, creditUrl);
                                }
                            } else if (!name.contains(filter) && !creator.contains(filter)) {
                                AppUtils.log(id + " added");

                                player = new PlayerItem(id, name, creator, description, link, images, creditType, creditName, creditUrl);
                            }
                        }
                    }
                } else {
                    AppUtils.log("Player Unfiltered");
                    player = new PlayerItem(id, name, creator, description, link, images, creditType, creditName, creditUrl);
                }

                // Only kept entries reach the static list, so players.size() counts the filtered
                // items of this page, not the full total.
                if (player != null) {
                    players.add(player);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                AppUtils.log("Dismiss loading dialog 3");
            }
        }

        // Reached after success and after a parse error alike, so the dialog is closed and
        // whatever was parsed is shown either way.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            AppUtils.log("Dismiss loading dialog 1");
        }
        showPlayers();
    }

    /**
     * Picks the data source. Saved JSON is reused only when both Players.JSON and s_players exist
     * and s_players parses to MainActivity.dataVersion. A dataVersion of -1 clears caches and, if
     * the dialog was up, closes it and shows an error toast without loading anything; any other
     * mismatch, or no save at all, fetches afresh. s_players must hold a decimal integer, since
     * Integer.parseInt throws NumberFormatException otherwise.
     */
    private void createLayout() {
        AppUtils.log("createLayout Player");

        final PrefStore pref = PrefStore.getInstance(this.getContext());
        if (pref.contains("Players.JSON") && pref.contains("s_players")) {
            int versionSet = Integer.parseInt(pref.getString("s_players"));
            AppUtils.log("Players.JSON exist");

            if (MainActivity.dataVersion == -1) {
                AppUtils.log("Create Players error");

                MainActivity.clearCaches();

                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();

                    Toast.makeText(this.getActivity(), "Error getting players... Please try again.", Toast.LENGTH_SHORT).show();
                }
            } else if (MainActivity.dataVersion == versionSet) {
                AppUtils.log("Create Players from save");

                AppUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String json = pref.getString("Players.JSON");

                        loadPlayers(json);
                    }
                }, 1);
            } else {
                AppUtils.log("Create New Players Layout: " + MainActivity.dataVersion + " != " + versionSet);

                loadPlayers("");
            }
        } else {
            AppUtils.log("Create New Players Layout: no saves");

            loadPlayers("");
        }
    }

    /**
     * Posts the item id with type p and append 0 as a JSON body to DOWNLOAD_TIMES_URL. A reply
     * with status 0 stores amount on the item through setDownloadTimes and updateDownloadTimes and
     * rewrites the label from getDownloadTimesText; other statuses, JSON errors and network errors
     * leave the label untouched. downloads is a one-element array so the anonymous listeners can
     * write to it.
     */
    private int fetchDownloadTimes(final PlayerItem player, final TextView downloadTimes) {
        final int[] downloads = {0};
        Map<String, String> params = new HashMap<>();

        params.put("id", player.getId());
        params.put("type", "p");
        params.put("append", "0");

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, AppUtils.DOWNLOAD_TIMES_URL, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status = response.getInt("status");
                            int down = response.getInt("amount");

                            if (status == 0) {
                                downloads[0] = down;
                                player.setDownloadTimes(downloads[0]);
                                player.updateDownloadTimes(downloads[0], true);
                                downloadTimes.setText(": " + player.getDownloadTimesText());
                            } else {
                                downloads[0] = 0;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                downloads[0] = 0;
            }
        }) {
            // Overrides the request headers to declare a UTF-8 JSON body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> mHeaders = new HashMap<>();
                mHeaders.put("Content-Type", "application/json; charset=utf-8");

                return mHeaders;
            }
        };

        // Every request goes on the fragment's one queue, which onDestroy stops.
        requestQueue.add(req).setTag(PlayerFragment.class);

        return downloads[0];
    }

    /**
     * Reads a boolean from PrefStore under the given key; what an unstored key yields is up to
     * PrefStore.getBoolean.
     */
    private boolean isFilterSet(String toCheck) {
        PrefStore check = PrefStore.getInstance(getActivity());
        return check.getBoolean(toCheck);
    }

    /**
     * An empty string means fetch PLAYERS_URL; any other string is taken as saved JSON and parsed
     * directly. On a fetched reply the JSON text is saved under Players.JSON and the current
     * MainActivity.dataVersion under s_players before parsing, which lets createLayout reuse it
     * while the version is unchanged. A failed request only closes the dialog, leaving the rows
     * empty.
     */
    private void loadPlayers(String playersJSON) {
        if (playersJSON.equals("")) {
            AppUtils.log("jsonobj Player");
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, AppUtils.PLAYERS_URL, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // toString(0) can throw JSONException; if it does the save is
                                // skipped but the reply is still parsed on the line below.
                                PrefStore.getInstance(PlayerFragment.this.getContext()).putString("Players.JSON", response.toString(0));
                                PrefStore.getInstance(PlayerFragment.this.getContext()).putString("s_players", String.valueOf(MainActivity.dataVersion));
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                            parsePlayers(response);
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                AppUtils.log("Dismiss loading dialog 1");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        AppUtils.log("Dismiss loading dialog 2");
                    }
                }
            });

            requestQueue.add(req).setTag(PlayerFragment.class);
        } else {
            try {
                // Saved text that fails to parse is only logged, and no rows are built from it.
                parsePlayers(new JSONObject(playersJSON));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ads are disabled
                if (false) {
                    int i = AppUtils.randomInt(10, 1);
                    if (i <= AppUtils.INTERSTITIAL_CHANCE) {
                        AppUtils.log("i:" + i + " Yes interstitial ad");
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();

                            AppUtils.log("Interstitial ad shown");
                        }
                    } else {
                        AppUtils.log("i:" + i + " No interstitial ad");
                    }
                }
            }
        }, 1);
    }

    /**
     * Makes match-parent params and, when asked and a previous row exists, anchors the new view
     * below lastLayoutId. The LinearLayout MATCH_PARENT constant is the same value that all
     * ViewGroup params use, so RelativeLayout reads it as match-parent.
     */
    private static RelativeLayout.LayoutParams createLayoutParams(boolean addBelow) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        if (addBelow && lastLayoutId != 0) {
            params.addRule(RelativeLayout.BELOW, lastLayoutId);
        }

        return params;
    }

    /**
     * Clears the rows and the static list before each load, so showPlayers never appends to a
     * previous page. When online and the activity is not finishing, it shows a non-cancelable
     * spinner and starts createLayout, whose paths are the ones that dismiss it; when offline it
     * shows a centered message in the list area and a toast instead. If the activity is finishing,
     * nothing is loaded and the list stays empty.
     */
    private void reloadPlayers() {
        playersLayout.removeAllViews();
        players.clear();

        if (AppUtils.isOnline(this.getActivity())) {
            if (!this.getActivity().isFinishing()) {
                // A new dialog replaces the field on each online reload; the loaders check and
                // dismiss only the one currently held.
                loadingDialog = new ProgressDialog(getActivity());
                loadingDialog.setMessage("Please wait...");
                loadingDialog.setTitle("Loading");
                loadingDialog.setIndeterminate(false);
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();

                AppUtils.log("Start loading dialog player");

                createLayout();
            }
        } else {
            TextView noNet = new TextView(this.getActivity());
            noNet.setText(R.string.no_internet_player);
            noNet.setTextColor(Color.BLACK);
            noNet.setGravity(Gravity.CENTER_HORIZONTAL);
            noNet.setTextAppearance(this.getActivity(), R.style.TextAppearance_AppCompat_Large);
            noNet.setTypeface(ResourcesCompat.getFont(this.getActivity(), R.font.font));
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            p.gravity = Gravity.CENTER_HORIZONTAL;
            p.setMargins(5, 5, 5, 5);
            noNet.setLayoutParams(p);
            playersLayout.addView(noNet);

            Toast.makeText(this.getActivity(), "Internet access is needed in order to get players...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because reloadPlayers there can queue requests at
        // once.
        requestQueue = Volley.newRequestQueue(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_player, container, false);

        RelativeLayout r = rootView.findViewById(R.id.relativeLayoutPlayer);

        ScrollView playerScroll = r.findViewById(R.id.playerscroll);
        playersLayout = playerScroll.findViewById(R.id.playersLayout);


        LinearLayout playerbuttons = r.findViewById(R.id.linlayplayer);
        LinearLayout pplayercontrol = r.findViewById(R.id.ppagecontrol);

        Button filterPlayers = playerbuttons.findViewById(R.id.filterPlayers);
        Button refreshPlayers = playerbuttons.findViewById(R.id.refreshPlayers);
        final ImageView left = pplayercontrol.findViewById(R.id.playerleft);
        final ImageView right = pplayercontrol.findViewById(R.id.playerright);
        final TextView curPage = pplayercontrol.findViewById(R.id.playerpage);

        AdView playerAdBar = rootView.findViewById(R.id.adViewPlayers);

        // Ads are disabled
        if (false) {
            AdRequest adRequest = new AdRequest.Builder().build();
            playerAdBar.loadAd(adRequest);

            interstitialAd = new InterstitialAd(getActivity());
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            interstitialAd.loadAd(new AdRequest.Builder().build());

            AppUtils.log("Show ads PlayerFragment");
        } else {
            ConstraintSet set = new ConstraintSet();
            // With the ad bar hidden, the list container's bottom is connected to the parent's
            // bottom (id 0 is ConstraintSet.PARENT_ID), so it takes over the bar's space.
            set.clone((ConstraintLayout) rootView);
            set.connect(r.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
            set.applyTo((ConstraintLayout) rootView);

            AppUtils.hideView(playerAdBar);

            AppUtils.log("Don't show ads PlayerFragment");
        }

        final PrefStore pref = PrefStore.getInstance(getActivity());
        filterPlayers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FilterActivity.class));
            }
        });

        // A page size saved as text under PerListSet replaces perPage; it must parse as an integer
        // or Integer.parseInt throws. page is not reset here, so a changed size moves the slice
        // start for the current page.
        if (pref.contains("PerListSet") && !String.valueOf(perPage).equals(pref.getString("PerListSet"))) {
            perPage = Integer.parseInt(pref.getString("PerListSet"));
        }

        refreshPlayers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.log("refresh players clicked");

                // Refresh drops the Players.c entry and MainActivity's caches before reloading, so
                // the next load goes through createLayout without those saved values.
                if (pref.contains("Players.c")) {
                    pref.remove("Players.c");

                    AppUtils.log("removed Players.c");
                }

                MainActivity.clearCaches();
                reloadPlayers();
            }
        });
        curPage.setText(AppUtils.getString(this.getActivity(), R.string.page) + page);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each arrow disables itself while its click runs and re-enables afterwards; the
                // load it starts goes on asynchronously.
                left.setEnabled(false);
                if (page > 1) {
                    page--;

                    curPage.setText(AppUtils.getString(getActivity(), R.string.page) + page);

                    AppUtils.log("Left clicked | Page: " + page);
                    AppUtils.log("Start: " + ((page - 1) * perPage));

                    reloadPlayers();
                } else {
                    Toast.makeText(getActivity(), "Already on the 1st page.", Toast.LENGTH_SHORT).show();
                }

                left.setEnabled(true);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right.setEnabled(false);

                int size;

                // size is the unfiltered total saved by parsePlayers, or the current page's item
                // count when none is saved. Example: 35 entries and perPage 20: on page 1, 35 > 20
                // moves to page 2; on page 2, 35 > 40 fails and the toast says 2 is the last page.
                if (pref.contains("WorldCount")) {
                    size = pref.getInt("WorldCount");
                } else {
                    size = players.size();
                }
                if (size > (page * perPage)) {
                    page++;

                    curPage.setText(AppUtils.getString(getActivity(), R.string.page) + page);

                    AppUtils.log("Right clicked | Page: " + page);
                    AppUtils.log("Start:  " + ((page - 1) * perPage));

                    reloadPlayers();
                } else {
                    AppUtils.log("length: " + players.size() + " | start: " + (page * perPage));
                    Toast.makeText(getActivity(), page + " is the last page.", Toast.LENGTH_SHORT).show();
                }

                right.setEnabled(true);
            }
        });


        // First load for this view; it runs each time the view is created, reusing the static page
        // and page size.
        reloadPlayers();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The dialog is null when reloadPlayers never built one, as when the device was offline or
        // the activity was finishing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // No reply may reach the fragment once its activity is gone; the queue's threads end.
        requestQueue.cancelAll(PlayerFragment.class);
        requestQueue.stop();
    }
}
