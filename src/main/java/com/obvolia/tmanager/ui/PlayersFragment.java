/*
 * Shows a paged list of player entries, fetched as JSON over the network or taken from a cached
 * copy in preferences, with filtering, featured entries, inline ads and a button that opens a
 * random unviewed entry. reloadPage clears the shared static lists, raises loadCount and, after a
 * 300 ms delay, calls loadPlayers. loadPlayers chooses between a network request and the cached
 * JSON by comparing the stored data version with MainActivity.dataVersion. requestPlayers hands
 * the JSON to parsePlayers, which fills the lists on a background thread under the allPlayers lock
 * and posts showPlayers to the UI thread to build one card per entry. The lists, page number and
 * load counter are static, so every instance shares them and they survive view recreation. The
 * delayed loadPlayers call, the parse and the posted showPlayers each compare the load number they
 * started with, so a replaced load draws nothing.
 */
package com.obvolia.tmanager.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;

import gesture.DelayedTouchListener;

import app.strings.StringDecoder;

import app.fileimport.AppUtils;
import util.ListDataItem;
import app.fileimport.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every card and ad is added to playersLayout, a RelativeLayout, with a BELOW rule on the view
 * stored in lastLayoutId, so the vertical order on screen comes from that id chain rather than
 * from child order.
 */
public class PlayersFragment extends Fragment {

    private static final String tagOne = StringDecoder.decode(3650445433050627891L);
    private static final String tagTwo = StringDecoder.decode(3650445377216053043L);
    private static final String tagThree = StringDecoder.decode(3650445334266380083L);

    /**
     * Total entries the next-page button checks against. parsePlayers sets it to the filter's
     * match count when the filter flag is on and to the full list size otherwise. The next button
     * falls back to filteredPlayers.size() while it is still 0. Being static, it outlives the view
     * and is shared by every instance.
     */
    private static int totalCount = 0;
    /**
     * One-based page number, static so it survives view recreation; with pageSize 20, page 1
     * covers entries 0 to 19 and page 3 covers 40 to 59.
     */
    private static int currentPage = 1;
    /**
     * Entries per page; the page window in parsePlayers, the trim after filtering and the
     * next-page check all multiply the page number by this value.
     */
    private static int pageSize = 20;
    private static long lastRefreshTime = 0;
    private static int maxAdCount = 3;
    /**
     * Inline ads added on the current page; the previous and next buttons reset it to 0 and
     * showPlayers raises it for each banner it inserts.
     */
    private static int adCount = 0;

    /**
     * Entries flagged new, updated or featured, each number at most once because every add first
     * checks containsNumber. showPlayers draws them above the rest on page 1 and leaves them out
     * of the main list on every page.
     */
    private static final ArrayList featuredPlayers = new ArrayList();
    /**
     * Entries whose viewed key is not stored in preferenceStore, gathered during parsing; the
     * try-new-player button picks one of them at random.
     */
    private static final ArrayList updatedPlayers = new ArrayList();
    /**
     * Entries to draw on the current page, after the page window, the filter and the trim in
     * parsePlayers; reloadPage empties it.
     */
    private static final ArrayList filteredPlayers = new ArrayList();
    /**
     * Every entry parsed from the JSON array, in array order. It is also the lock that reloadPage
     * and the background parse both hold, so a reload's clearing never overlaps a parse's filling.
     */
    private static final ArrayList allPlayers = new ArrayList();

    /**
     * Static, set in onCreateView and read by the background parse; it holds the filter settings,
     * the cached JSON and its data version, and the per-entry flags such as update tags and viewed
     * keys.
     */
    private static PrefsStore preferenceStore = null;
    private View rootView;
    private RelativeLayout playersLayout;
    private RequestQueue requestQueue = null;
    private ProgressDialog progressDialog;
    private Activity activity = null;
    private LayoutInflater layoutInflater = null;
    private ScrollView scrollView;
    private LinearLayout pageControls;
    private ImageView filterButton, refreshButton;

    /**
     * Set once a parse has added every array entry to allPlayers; the try-new-player button
     * refuses to pick before that.
     */
    private boolean allLoaded = false;
    /**
     * Id of the last view added to playersLayout, or 0 before any; layoutParamsFor places the next
     * card or ad below it. Static, so its value carries across reloads and instances.
     */
    private static int lastLayoutId = 0;
    /**
     * Counts the reloads. A load or parse that a later reload has replaced drops out, so two loads
     * never fill the shared lists or draw their cards together.
     */
    private static volatile int loadCount = 0;

    /**
     * Binds the views, sets up the banner and every listener, then starts the first load through
     * reloadPage, so the listeners exist before any card is drawn. The page label is written from
     * the static currentPage, so a recreated view shows the page last chosen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_player, container, false);
        // requireActivity throws if the fragment is not attached; the activity kept here is used
        // by the listeners and by the background parse.
        activity = requireActivity();
        preferenceStore = PrefsStore.getInstance(activity);
        layoutInflater = inflater;
        RelativeLayout relativeLayout = rootView.findViewById(R.id.relativeLayoutPlayer);
        scrollView = relativeLayout.findViewById(R.id.playerscroll);
        playersLayout = scrollView.findViewById(R.id.playersLayout);
        FlexboxLayout linlayPlayer = relativeLayout.findViewById(R.id.linlayplayer);
        pageControls = relativeLayout.findViewById(R.id.ppagecontrol);
        filterButton = linlayPlayer.findViewById(R.id.filterPlayers);
        refreshButton = linlayPlayer.findViewById(R.id.refreshPlayers);
        ImageView previousButton = pageControls.findViewById(R.id.playerleft);
        ImageView nextButton = pageControls.findViewById(R.id.playerright);
        TextView currentPageView = pageControls.findViewById(R.id.playerpage);
        AdView mAdView = rootView.findViewById(R.id.adViewPlayers);
        ImageView tryNewPlayerButton = relativeLayout.findViewById(R.id.trynewplayer);
        // A queue per created view. Each players request carries the PlayersFragment.class tag, so
        // the cancelAll calls in the buttons, the swipe and onDestroyView drop requests left over
        // from an earlier load.
        requestQueue = Volley.newRequestQueue(activity);
        // MainActivity.adsEnabled is read once here; changing it later does not affect this banner
        // until the view is created again.
        if (MainActivity.adsEnabled) {
            mAdView.loadAd(AppUtils.buildDefaultRequest());
            AppUtils.logDebug(StringDecoder.decode(3650448933448974131L));
        }else {
            // no ads: stretch the content down to the bottom of the parent and drop the banner
            ConstraintLayout layout = (ConstraintLayout) rootView;
            ConstraintSet constraint_set = new ConstraintSet();
            constraint_set.clone(layout);
            constraint_set.connect(relativeLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
            constraint_set.applyTo(layout);
            AppUtils.removeFromParent(mAdView);
            AppUtils.logDebug(StringDecoder.decode(3650448826074791731L));
        }

        // The swipe listener is installed only when the gestures preference exists and is stored
        // as false; a missing preference or a true value leaves the scroll view without it.
        if(preferenceStore.contains(StringDecoder.decode(3650435619050356531L) /* joined: the gestures setting */) && !preferenceStore.getBoolean(StringDecoder.decode(3650435619050356531L) /* joined: the gestures setting */)){
            AppUtils.logDebug(StringDecoder.decode(3650448546901917491L));
            scrollView.setOnTouchListener(new DelayedTouchListener(500, 2000) {
                @Override
                public boolean onSwipeDown() {
                    // Only a swipe while the list is scrolled to its very top counts; then the
                    // gesture is consumed and the page reloads, while any other scroll position
                    // returns false and nothing reloads.
                    if (scrollView.getScrollY() == 0) {
                        AppUtils.logDebug(StringDecoder.decode(3650455753857040179L));
                        if (SystemClock.elapsedRealtime() - lastRefreshTime >= 5000 || lastRefreshTime == 0){
                            AppUtils.logDebug(StringDecoder.decode(3650455625008021299L));
                            MainActivity.fetchRemoteSettings(activity, false);
                        }
                        MainActivity.fetchRemoteSettings(activity, false);
                        // Cancelling before reloadPage stops a queued response from an earlier
                        // load from being cached and parsed; a response already being parsed is
                        // stopped by the load counter instead.
                        requestQueue.cancelAll(PlayersFragment.class);
                        reloadPage();
                        return true;
                    }
                    return false;
                }
            });
        }

        // Opens the filter screen; parsePlayers reads the filter choices from preferenceStore
        // through the FilterActivity keys when the next load runs.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, FilterActivity.class);
                startActivity(i);
            }
        });

        // Manual refresh: fetches remote settings, cancels tagged requests and reloads the same
        // page, leaving currentPage unchanged.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playSound(AppUtils.clickSound);
                AppUtils.logDebug(StringDecoder.decode(3650451033687981875L));
                MainActivity.fetchRemoteSettings(activity, false);
                requestQueue.cancelAll(PlayersFragment.class);
                reloadPage();
            }
        });

        currentPageView.setText(AppUtils.getStringRes(activity, R.string.page) + currentPage);

        // Going back is allowed only above page 1, and the button is disabled while the click runs
        // and re-enabled on both paths. Example: on page 3 it moves to page 2, resets adCount and
        // reloads, so entries 20 to 39 form the window.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playSound(AppUtils.clickSound);
                previousButton.setEnabled(false);
                if (currentPage > 1){
                    currentPage -= 1;
                    adCount = 0;
                    currentPageView.setText(AppUtils.getStringRes(activity, R.string.page) + currentPage);
                    AppUtils.logDebug(StringDecoder.decode(3650450930608766771L) + currentPage);
                    AppUtils.logDebug(StringDecoder.decode(3650450836119486259L) + (currentPage-1)*pageSize);
                    requestQueue.cancelAll(PlayersFragment.class);
                    reloadPage();
                    previousButton.setEnabled(true);
                } else {
                    Toast.makeText(activity, R.string.alreadyon_1st_page, Toast.LENGTH_SHORT).show();
                    previousButton.setEnabled(true);
                }
            }
        });

        // Moves forward while entries remain past the current page, tested as totalCount >
        // currentPage * pageSize. Example: with 45 entries, page 2 passes since 45 > 40 and page 3
        // loads; on page 3, 45 > 60 fails and the last-page toast appears.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playSound(AppUtils.clickSound);
                nextButton.setEnabled(false);
                // fall back to the filtered count when the total count is not known
                if (totalCount == 0){
                    AppUtils.logDebug(StringDecoder.decode(3650450801759747891L));
                    // Example: with totalCount still 0 and 20 entries in filteredPlayers on page
                    // 1, the test below is 20 > 20, so the button reports the last page.
                    totalCount = filteredPlayers.size();
                }
                if (totalCount > (currentPage*pageSize)){
                    currentPage += 1;
                    adCount = 0;
                    currentPageView.setText(AppUtils.getStringRes(activity, R.string.page) + currentPage);
                    AppUtils.logDebug(StringDecoder.decode(3650450720155369267L) + currentPage);
                    AppUtils.logDebug(StringDecoder.decode(3650450621371121459L) + (currentPage-1)*pageSize);
                    requestQueue.cancelAll(PlayersFragment.class);
                    reloadPage();
                    nextButton.setEnabled(true);
                }else {
                    AppUtils.logDebug(StringDecoder.decode(3650450582716415795L) + filteredPlayers.size() + StringDecoder.decode(3650450544061710131L) + (currentPage*pageSize));
                    Toast.makeText(activity, currentPage + StringDecoder.decode(3650450496817069875L) + AppUtils.getStringRes(activity, R.string.space_isthelastpage), Toast.LENGTH_SHORT).show();
                    nextButton.setEnabled(true);
                }
            }
        });

        // opens a random player that has not been viewed yet; needs all players to be loaded first
        tryNewPlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playSound(AppUtils.clickSound);
                // Picking waits until a parse has walked the whole array at least once; until
                // then, or with no unviewed entries, the click only shows a try-again toast.
                if (!updatedPlayers.isEmpty() && allLoaded){
                    // randomInt receives the pool size and 0, and its result is used directly as a
                    // list index, so it has to stay below updatedPlayers.size().
                    int pos = AppUtils.randomInt(updatedPlayers.size(), 0);
                    ListDataItem li = (ListDataItem) updatedPlayers.get(pos);
                    AppUtils.logDebug(StringDecoder.decode(3650450488227135283L) + li.getName());
                    AppUtils.logDebug(StringDecoder.decode(3650450410917723955L) + li.getNumber());
                    Intent dataViewIntent = new Intent(activity, DataViewActivity.class);
                    // The first extra names this fragment's class and the rest copy the entry's
                    // fields one by one; the keys marked joined are the same values the card
                    // buttons in showPlayers use.
                    dataViewIntent.putExtra(StringDecoder.decode(3650450316428443443L), PlayersFragment.this.getClass().getSimpleName());
                    dataViewIntent.putExtra(StringDecoder.decode(3650453580603588403L) /* joined: the entry's number DataViewActivity reads */, li.getNumber());
                    dataViewIntent.putExtra(StringDecoder.decode(3650453567718686515L) /* joined: the entry's name DataViewActivity reads */, li.getName());
                    dataViewIntent.putExtra(StringDecoder.decode(3650450252003934003L), li.getCreator());
                    dataViewIntent.putExtra(StringDecoder.decode(3650453511884111667L) /* joined: the file name DataViewActivity reads */, li.getFileName());
                    dataViewIntent.putExtra(StringDecoder.decode(3650450166104588083L), li.getDescription());
                    dataViewIntent.putExtra(StringDecoder.decode(3650450144629751603L), StringDecoder.decode(3650450123154915123L));
                    dataViewIntent.putExtra(StringDecoder.decode(3650450114564980531L), li.getVersion());
                    dataViewIntent.putExtra(StringDecoder.decode(3650450093090144051L), li.getCreatedDate());
                    dataViewIntent.putExtra(StringDecoder.decode(3650450041550536499L), li.getUpdatedDate());
                    dataViewIntent.putExtra(StringDecoder.decode(3650449990010928947L), li.getFileSize());
                    dataViewIntent.putExtra(StringDecoder.decode(3650453237006204723L) /* joined: the image address DataViewActivity reads */, li.getImageUrl());
                    dataViewIntent.putExtra(StringDecoder.decode(3650449891226681139L), li.getGameVersion());
                    dataViewIntent.putExtra(StringDecoder.decode(3650449839687073587L), li.getRating());
                    dataViewIntent.putExtra(StringDecoder.decode(3650449801032367923L), li.getTags());
                    dataViewIntent.putExtra(StringDecoder.decode(3650449766672629555L), li.getType());
                    // Only entries of type 1 carry the eight detail fields; any other type
                    // launches without them.
                    if (li.getType() == 1){
                        dataViewIntent.putExtra(StringDecoder.decode(3650449693658185523L), li.getFirstDetail());
                        dataViewIntent.putExtra(StringDecoder.decode(3650449650708512563L), li.getSecondDetail());
                        dataViewIntent.putExtra(StringDecoder.decode(3650449612053806899L), li.getThirdDetail());
                        dataViewIntent.putExtra(StringDecoder.decode(3650449560514199347L), li.getFourthDetail());
                        dataViewIntent.putExtra(StringDecoder.decode(3650449513269559091L), li.getFifthDetail());
                        dataViewIntent.putExtra(StringDecoder.decode(3650449470319886131L), li.getSixthDetail());
                        dataViewIntent.putExtra(StringDecoder.decode(3650449431665180467L), li.getSeventhDetail());
                        dataViewIntent.putExtra(StringDecoder.decode(3650449375830605619L), li.getEighthDetail());
                    }
                    dataViewIntent.putExtra(StringDecoder.decode(3650449324290998067L), li.getDownloads());
                    dataViewIntent.putExtra(StringDecoder.decode(3650452519746666291L) /* joined: the download address DataViewActivity reads */, li.getDownloadUrl());
                    dataViewIntent.putExtra(StringDecoder.decode(3650449251276554035L), li.getNotes());
                    startActivity(dataViewIntent);
                }else {
                    Toast.makeText(activity, R.string.please_try_again_later, Toast.LENGTH_SHORT).show();
                    AppUtils.logDebug(StringDecoder.decode(3650449221211782963L));
                }
            }
        });
        // First load for this view, started only after every listener above is attached.
        reloadPage();
        return rootView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.logDebug(StringDecoder.decode(3650449002168450867L));
    }

    /**
     * Cancels tagged requests once the view is gone, so no pending response reaches parsePlayers
     * afterwards; a parse already running on the background thread is not affected.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null){
            requestQueue.cancelAll(PlayersFragment.class);
        }
    }

   /**
    * The progress dialog field may still hold the dialog shown by the last reload; it is dismissed
    * here so it does not outlive the fragment.
    */
   @Override
   public void onDestroy() {
        super.onDestroy();
        AppUtils.dismissDialog(progressDialog);
    }

    /**
     * Width fills the parent and height wraps content. When belowLast is true and lastLayoutId is
     * nonzero, the view gets a BELOW rule on that id; otherwise it gets no vertical rule and sits
     * at the top of the RelativeLayout.
     */
    private static RelativeLayout.LayoutParams layoutParamsFor(boolean belowLast){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (belowLast && lastLayoutId != 0){
            params.addRule(RelativeLayout.BELOW, lastLayoutId);
        }
        return params;
    }

    /**
     * Draws the current page from the lists parsePlayers filled: on page 1 the featured entries
     * come first, then every filtered entry not already featured, each as an inflated card stacked
     * below the previous view. It must run on the UI thread; if the fragment is no longer added it
     * reports error code 6 and draws nothing.
     */
    private void showPlayers() {
        if(isAdded()){
            // show featured players first
            if (featuredPlayers.size() >= 1 &&  currentPage == 1){
                AppUtils.logDebug(StringDecoder.decode(3650446330698792755L));
                // Cards are inflated with a null parent, so their layout params come only from
                // layoutParamsFor.
                for (int i = 0; i < featuredPlayers.size(); i++) {
                    ConstraintLayout cardView = (ConstraintLayout) layoutInflater.inflate(R.layout.listed_data, null);
                    ListDataItem li = (ListDataItem) featuredPlayers.get(i);
                    AppUtils.logDebug(StringDecoder.decode(3650446223324610355L) + li.getNumber());
                    // The very first view has nothing to sit below; each later card is chained to
                    // lastLayoutId.
                    if (lastLayoutId == 0){
                        cardView.setLayoutParams(layoutParamsFor(false));
                    }else {
                        cardView.setLayoutParams(layoutParamsFor(true));
                    }
                    // A generated id is set before it is stored in lastLayoutId, because the next
                    // view's BELOW rule needs an id that exists in this layout.
                    cardView.setId(View.generateViewId());
                    lastLayoutId = cardView.getId();
                    TextView nameTextView = cardView.findViewById(R.id.data_name);
                    TextView subtitleTextView = cardView.findViewById(R.id.data_creator);
                    TextView noTextView = cardView.findViewById(R.id.downloadtimes);
                    Button gotoButton = cardView.findViewById(R.id.gotoview);

                    TextView tagTextViewLT = cardView.findViewById(R.id.listeddata_txt_tl);
                    TextView tagTextViewRT = cardView.findViewById(R.id.listeddata_txt_tr);
                    TextView tagTextViewLB = cardView.findViewById(R.id.listeddata_txt_bl);
                    TextView tagTextViewRB = cardView.findViewById(R.id.listeddata_txt_br);

                    // Only one label set is applied, checked in the order new, featured, updated,
                    // so an entry that is both new and featured shows the new labels in green.
                    if (li.isNew()){
                        tagTextViewLT.setText(AppUtils.htmlFromParts(AppUtils.toHexString(Color.BLUE) + AppUtils.toHexString(Color.RED)));
                        tagTextViewRT.setText(AppUtils.htmlFromParts(AppUtils.toHexString(Color.RED) + AppUtils.toHexString(Color.BLUE)));

                        tagTextViewLB.setText(AppUtils.htmlFromParts(AppUtils.formatHexKey(AppUtils.getStringRes(activity, R.string.txt_new), AppUtils.getThemeColor(activity, R.attr.myHintColor), Color.GREEN)));
                        tagTextViewRB.setText(AppUtils.htmlFromParts(AppUtils.formatHexKey(AppUtils.getStringRes(activity, R.string.txt_new), AppUtils.getThemeColor(activity, R.attr.myHintColor), Color.GREEN)));
                    }else if (li.isFeatured()){
                        tagTextViewLT.setText(AppUtils.htmlFromParts(AppUtils.toHexString(Color.BLUE) + AppUtils.toHexString(Color.RED)));
                        tagTextViewRT.setText(AppUtils.htmlFromParts(AppUtils.toHexString(Color.RED) + AppUtils.toHexString(Color.BLUE)));

                        tagTextViewLB.setText(AppUtils.htmlFromParts(AppUtils.formatHexKey(AppUtils.getStringRes(activity, R.string.txt_featured), AppUtils.getThemeColor(activity, R.attr.myHintColor), Color.RED)));
                        tagTextViewRB.setText(AppUtils.htmlFromParts(AppUtils.formatHexKey(AppUtils.getStringRes(activity, R.string.txt_featured), AppUtils.getThemeColor(activity, R.attr.myHintColor), Color.RED)));
                    } else if (li.isUpdated()){
                        tagTextViewLT.setText(AppUtils.htmlFromParts(AppUtils.toHexString(Color.BLUE) + AppUtils.toHexString(Color.RED)));
                        tagTextViewRT.setText(AppUtils.htmlFromParts(AppUtils.toHexString(Color.RED) + AppUtils.toHexString(Color.BLUE)));

                        tagTextViewLB.setText(AppUtils.htmlFromParts(AppUtils.formatHexKey(AppUtils.getStringRes(activity, R.string.txt_updated), AppUtils.getThemeColor(activity, R.attr.myHintColor), Color.GREEN)));
                        tagTextViewRB.setText(AppUtils.htmlFromParts(AppUtils.formatHexKey(AppUtils.getStringRes(activity, R.string.txt_updated), AppUtils.getThemeColor(activity, R.attr.myHintColor), Color.GREEN)));
                    } else {
                        // no tag: remove the corner labels
                        AppUtils.removeFromParent(tagTextViewLT);
                        AppUtils.removeFromParent(tagTextViewRT);
                        AppUtils.removeFromParent(tagTextViewLB);
                        AppUtils.removeFromParent(tagTextViewRB);
                    }

                    nameTextView.setText(li.getName());
                    subtitleTextView.setText(AppUtils.getStringRes(activity, R.string.created_by) + StringDecoder.decode(3650446141720231731L) + li.getCreator());

                    li.formatDownloads(li.getDownloads(), true);
                    noTextView.setText(StringDecoder.decode(3650446133130297139L) + li.getDownloadsText());
                    gotoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The download label gates the launch: if its text contains or equals
                            // either decoded marker, the click only logs and shows a wait toast,
                            // so such an entry cannot be opened.
                            if(!noTextView.getText().toString().contains(StringDecoder.decode(3650453773877116723L)) && !noTextView.getText().toString().equals(StringDecoder.decode(3650453739517378355L))){
                                AppUtils.playSound(AppUtils.clickSound);
                                Intent dataViewIntent = new Intent(activity, DataViewActivity.class);

                                dataViewIntent.putExtra(StringDecoder.decode(3650453610668359475L), PlayersFragment.this.getClass().getSimpleName());
                                dataViewIntent.putExtra(StringDecoder.decode(3650453580603588403L), li.getNumber());
                                dataViewIntent.putExtra(StringDecoder.decode(3650453567718686515L), li.getName());
                                dataViewIntent.putExtra(StringDecoder.decode(3650453546243850035L), li.getCreator());
                                dataViewIntent.putExtra(StringDecoder.decode(3650453511884111667L), li.getFileName());
                                dataViewIntent.putExtra(StringDecoder.decode(3650453460344504115L), li.getDescription());
                                dataViewIntent.putExtra(StringDecoder.decode(3650453438869667635L), StringDecoder.decode(3650453417394831155L));
                                dataViewIntent.putExtra(StringDecoder.decode(3650453408804896563L), li.getVersion());
                                dataViewIntent.putExtra(StringDecoder.decode(3650453387330060083L), li.getCreatedDate());
                                dataViewIntent.putExtra(StringDecoder.decode(3650453335790452531L), li.getUpdatedDate());
                                dataViewIntent.putExtra(StringDecoder.decode(3650453284250844979L), li.getFileSize());
                                dataViewIntent.putExtra(StringDecoder.decode(3650453237006204723L), li.getImageUrl());
                                dataViewIntent.putExtra(StringDecoder.decode(3650453185466597171L), li.getGameVersion());
                                dataViewIntent.putExtra(StringDecoder.decode(3650453133926989619L), li.getCategory());
                                dataViewIntent.putExtra(StringDecoder.decode(3650453078092414771L), li.getRating());
                                dataViewIntent.putExtra(StringDecoder.decode(3650453039437709107L), li.getTags());
                                dataViewIntent.putExtra(StringDecoder.decode(3650453005077970739L), li.getType());

                                // Same type-1 rule as in the try-new-player launch.
                                if (li.getType() == 1){
                                    dataViewIntent.putExtra(StringDecoder.decode(3650452932063526707L), li.getFirstDetail());
                                    dataViewIntent.putExtra(StringDecoder.decode(3650452889113853747L), li.getSecondDetail());
                                    dataViewIntent.putExtra(StringDecoder.decode(3650452850459148083L), li.getThirdDetail());
                                    dataViewIntent.putExtra(StringDecoder.decode(3650452798919540531L), li.getFourthDetail());
                                    dataViewIntent.putExtra(StringDecoder.decode(3650452751674900275L), li.getFifthDetail());
                                    dataViewIntent.putExtra(StringDecoder.decode(3650452708725227315L), li.getSixthDetail());
                                    dataViewIntent.putExtra(StringDecoder.decode(3650452670070521651L), li.getSeventhDetail());
                                    dataViewIntent.putExtra(StringDecoder.decode(3650452614235946803L), li.getEighthDetail());
                                }

                                dataViewIntent.putExtra(StringDecoder.decode(3650452562696339251L), li.getDownloads());
                                dataViewIntent.putExtra(StringDecoder.decode(3650452519746666291L), li.getDownloadUrl());
                                dataViewIntent.putExtra(StringDecoder.decode(3650452489681895219L), li.getNotes());

                                startActivity(dataViewIntent);
                            }else {
                                AppUtils.logDebug(li.getNumber() + StringDecoder.decode(3650453692272738099L));
                                Toast.makeText(activity, R.string.please_wait, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The card is added only after its id and params are set, which keeps the
                    // BELOW chain intact for the next view.
                    playersLayout.addView(cardView);
                }
            }
            // The main list walks filteredPlayers in order. On any page an entry whose number is
            // in featuredPlayers is left out, and since featured cards are drawn only on page 1,
            // featured entries appear only in that first block.
            for (int i = 0; i < filteredPlayers.size(); i++) {
                ConstraintLayout cardView = (ConstraintLayout) layoutInflater.inflate(R.layout.listed_data, null);
                ListDataItem li = (ListDataItem) filteredPlayers.get(i);
                boolean isFeatured = false;
                // skip players that are already listed among the featured ones
                Iterator iterator = featuredPlayers.iterator();
                while(iterator.hasNext()) {
                    final ListDataItem item = (ListDataItem) iterator.next();
                    if (item.getNumber().equals(li.getNumber())) {
                        isFeatured = true;
                        AppUtils.logDebug(li.getNumber() + StringDecoder.decode(3650446120245395251L));
                        break;
                    }
                }
                // Cards for featured numbers are inflated but not added, so they leave
                // lastLayoutId unchanged.
                if (!isFeatured){
                    if (lastLayoutId == 0){
                        cardView.setLayoutParams(layoutParamsFor(false));
                    }else {
                        cardView.setLayoutParams(layoutParamsFor(true));
                    }
                    cardView.setId(View.generateViewId());
                    lastLayoutId = cardView.getId();
                    TextView nameTextView = cardView.findViewById(R.id.data_name);
                    TextView subtitleTextView = cardView.findViewById(R.id.data_creator);
                    TextView noTextView = cardView.findViewById(R.id.downloadtimes);
                    Button gotoButton = cardView.findViewById(R.id.gotoview);

                    TextView tagTextViewLT = cardView.findViewById(R.id.listeddata_txt_tl);
                    TextView tagTextViewRT = cardView.findViewById(R.id.listeddata_txt_tr);
                    TextView tagTextViewLB = cardView.findViewById(R.id.listeddata_txt_bl);
                    TextView tagTextViewRB = cardView.findViewById(R.id.listeddata_txt_br);
                    // Entries whose creator AppUtils.containsKnownApp accepts get the app-name and
                    // exclusive labels in blue; every other entry loses its four corner labels.
                    if (AppUtils.containsKnownApp(li.getCreator())){
                        tagTextViewLT.setText(AppUtils.htmlFromParts(AppUtils.toHexString(Color.BLUE) + AppUtils.toHexString(Color.RED)));
                        tagTextViewRT.setText(AppUtils.htmlFromParts(AppUtils.toHexString(Color.RED) + AppUtils.toHexString(Color.BLUE)));

                        tagTextViewLB.setText(AppUtils.htmlFromParts(AppUtils.formatHexKey(AppUtils.getStringRes(activity, R.string.tmanager), AppUtils.getThemeColor(activity, R.attr.myHintColor), Color.BLUE)));
                        tagTextViewRB.setText(AppUtils.htmlFromParts(AppUtils.formatHexKey(AppUtils.getStringRes(activity, R.string.txt_exclusive), AppUtils.getThemeColor(activity, R.attr.myHintColor), Color.BLUE)));
                    }else {
                        // no tag: remove the corner labels
                        AppUtils.removeFromParent(tagTextViewLT);
                        AppUtils.removeFromParent(tagTextViewRT);
                        AppUtils.removeFromParent(tagTextViewLB);
                        AppUtils.removeFromParent(tagTextViewRB);
                    }

                    nameTextView.setText(li.getName());
                    subtitleTextView.setText(AppUtils.getStringRes(activity, R.string.created_by) + StringDecoder.decode(3650446081590689587L) + li.getCreator());
                    li.formatDownloads(li.getDownloads(), true);
                    noTextView.setText(StringDecoder.decode(3650446073000754995L) + li.getDownloadsText());
                    gotoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same gate as the featured cards: a download label containing or
                            // equal to either decoded marker blocks the launch and shows a wait
                            // toast.
                            if(!noTextView.getText().toString().contains(StringDecoder.decode(3650452459617124147L)) && !noTextView.getText().toString().equals(StringDecoder.decode(3650452425257385779L))){
                                AppUtils.playSound(AppUtils.clickSound);
                                Intent dataViewIntent = new Intent(activity, DataViewActivity.class);

                                dataViewIntent.putExtra(StringDecoder.decode(3650452296408366899L), PlayersFragment.this.getClass().getSimpleName());
                                dataViewIntent.putExtra(StringDecoder.decode(3650453580603588403L) /* joined: the entry's number DataViewActivity reads */, li.getNumber());
                                dataViewIntent.putExtra(StringDecoder.decode(3650453567718686515L) /* joined: the entry's name DataViewActivity reads */, li.getName());
                                dataViewIntent.putExtra(StringDecoder.decode(3650452231983857459L), li.getCreator());
                                dataViewIntent.putExtra(StringDecoder.decode(3650453511884111667L) /* joined: the file name DataViewActivity reads */, li.getFileName());
                                dataViewIntent.putExtra(StringDecoder.decode(3650452146084511539L), li.getDescription());
                                dataViewIntent.putExtra(StringDecoder.decode(3650452124609675059L), StringDecoder.decode(3650452103134838579L));
                                dataViewIntent.putExtra(StringDecoder.decode(3650452094544903987L), li.getVersion());
                                dataViewIntent.putExtra(StringDecoder.decode(3650452073070067507L), li.getCreatedDate());
                                dataViewIntent.putExtra(StringDecoder.decode(3650452021530459955L), li.getUpdatedDate());
                                dataViewIntent.putExtra(StringDecoder.decode(3650451969990852403L), li.getFileSize());
                                dataViewIntent.putExtra(StringDecoder.decode(3650453237006204723L) /* joined: the image address DataViewActivity reads */, li.getImageUrl());
                                dataViewIntent.putExtra(StringDecoder.decode(3650451871206604595L), li.getGameVersion());
                                dataViewIntent.putExtra(StringDecoder.decode(3650451819666997043L), li.getCategory());
                                dataViewIntent.putExtra(StringDecoder.decode(3650451763832422195L), li.getRating());
                                dataViewIntent.putExtra(StringDecoder.decode(3650451725177716531L), li.getTags());
                                dataViewIntent.putExtra(StringDecoder.decode(3650451690817978163L), li.getType());

                                if (li.getType() == 1){
                                    dataViewIntent.putExtra(StringDecoder.decode(3650451617803534131L), li.getFirstDetail());
                                    dataViewIntent.putExtra(StringDecoder.decode(3650451574853861171L), li.getSecondDetail());
                                    dataViewIntent.putExtra(StringDecoder.decode(3650451536199155507L), li.getThirdDetail());
                                    dataViewIntent.putExtra(StringDecoder.decode(3650451484659547955L), li.getFourthDetail());
                                    dataViewIntent.putExtra(StringDecoder.decode(3650451437414907699L), li.getFifthDetail());
                                    dataViewIntent.putExtra(StringDecoder.decode(3650451394465234739L), li.getSixthDetail());
                                    dataViewIntent.putExtra(StringDecoder.decode(3650451355810529075L), li.getSeventhDetail());
                                    dataViewIntent.putExtra(StringDecoder.decode(3650451299975954227L), li.getEighthDetail());
                                }

                                dataViewIntent.putExtra(StringDecoder.decode(3650451248436346675L), li.getDownloads());
                                dataViewIntent.putExtra(StringDecoder.decode(3650452519746666291L) /* joined: the download address DataViewActivity reads */, li.getDownloadUrl());
                                dataViewIntent.putExtra(StringDecoder.decode(3650451175421902643L), li.getNotes());

                                startActivity(dataViewIntent);
                            }else {
                                AppUtils.logDebug(li.getNumber() + StringDecoder.decode(3650452378012745523L));
                                Toast.makeText(activity, R.string.please_wait, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // now and then insert an ad above the card, at most maxAdCount per page
                    if (MainActivity.adsEnabled && AppUtils.randomInt(5, 1) == 1) {
                        if (adCount <= maxAdCount){
                            adCount = adCount + 1;
                            AppUtils.logDebug(StringDecoder.decode(3650446060115853107L) + adCount);
                            // Inline banners are built in code with the smart-banner size and the
                            // ad unit id from resources, and loaded before they are placed.
                            AdView mAdView = new AdView(activity);
                            mAdView.setAdSize(AdSize.SMART_BANNER);
                            mAdView.setAdUnitId(AppUtils.getStringRes(activity, R.string.aduid));
                            mAdView.loadAd(AppUtils.buildDefaultRequest());

                            // The ad's BELOW rule points at the card just built, whose id is
                            // already in lastLayoutId, so on screen the ad sits under that card
                            // even though it is added first; the next card then stacks below the
                            // ad.
                            mAdView.setLayoutParams(layoutParamsFor(true));
                            mAdView.setId(View.generateViewId());
                            lastLayoutId = mAdView.getId();
                            playersLayout.addView(mAdView);
                        }
                    }
                    playersLayout.addView(cardView);
                }
            }
        } else {
            // Reached when the fragment is no longer added: the failure is logged with device
            // info, reported, and shown as an error code with the user id.
            String message = StringDecoder.decode(3650445909791997747L);
            Log.e(StringDecoder.decode(3650445669273829171L), StringDecoder.decode(3650445630619123507L) + message + StringDecoder.decode(3650445570489581363L) + AppUtils.getDeviceInfo());
            AppUtils.reportException(new RuntimeException(message));
            Toast.makeText(activity, AppUtils.getStringRes(activity, R.string.error_code) + StringDecoder.decode(3650445561899646771L) + StringDecoder.decode(3650445553309712179L) + AppUtils.getUserId(), Toast.LENGTH_SHORT).show();
            MainActivity.reportErrorCode(activity, 6);
        }
    }

        /**
         * Parsing runs in the background. Afterwards showPlayers is posted back to the UI thread,
         * after a 500 ms delay if the first check fails, unless a later load has replaced this one.
         */
        private void parsePlayers(final JSONObject jsonObject){
            // The load number is captured on the calling thread before the background task starts,
            // so a reload between this call and the task makes the task return at once.
            final int load = loadCount;
            AppUtils.runInBackground(StringDecoder.decode(3650446459547811635L), new Runnable() {
                @Override
                public void run() {
                    // One parse at a time fills the shared lists; a replaced one drops out.
                    synchronized (allPlayers) {
                        // Checked inside the lock: a parse that waited for the lock behind a newer
                        // reload stops here, before filling lists that now belong to the new load.
                        if (load != loadCount) return;
                        JSONArray jsonArray;
                        try {
                            jsonArray = jsonObject.getJSONArray(StringDecoder.decode(3650455470389198643L));
                            int size = jsonArray.length();
                            // The array length is stored in preferences on every parse, whether
                            // the JSON came from the network or from the cache.
                            preferenceStore.putInt(StringDecoder.decode(3650455436029460275L), size);
                            AppUtils.logDebug(StringDecoder.decode(3650455384489852723L) + size);
                            // PAGINATION
                            int min = ((currentPage-1)*pageSize);
                            // Example: page 3 gives min 40 and max 60; with 50 entries the clamp
                            // below lowers max to 50, so at most 10 entries reach filteredPlayers.
                            int max = (currentPage*pageSize);
                            // the most entries the page takes: one page, or all while pagination is off
                            int limit = pageSize;
                            AppUtils.logDebug(StringDecoder.decode(3650455315770375987L) + min + StringDecoder.decode(3650455281410637619L) + max + StringDecoder.decode(3650455247050899251L) + size);
                            if (max > size){
                                AppUtils.logDebug(StringDecoder.decode(3650455195511291699L) + size);
                                max = size;
                            }
                            // either of these flags scans the whole list (the filter pages
                            // through its matches after the loop; the other turns pagination off)
                            if (hasFlag(FilterActivity.PLAYERS_KEY) || hasFlag(StringDecoder.decode(3650455152561618739L))){
                                AppUtils.logDebug(StringDecoder.decode(3650455092432076595L));
                                // Example: with 120 entries and the filter on, min 0, max 120 and
                                // limit 120 let every match through; the trim after the loop then
                                // cuts the current page out of them.
                                min = 0;
                                max = size;
                                limit = size;
                            }
                            AppUtils.logDebug(StringDecoder.decode(3650455019417632563L) + min + StringDecoder.decode(3650454942108221235L) + max);
                            boolean foundNew = false, foundUpdated = false;
                            // Every entry is parsed and added to allPlayers, even outside the page
                            // window, because featuredPlayers, updatedPlayers, the update-tag
                            // flags and totalCount are built from the whole array.
                            for(int i = 0; i<size; i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                ListDataItem li = new ListDataItem(object);
                                allPlayers.add(li);
                                AppUtils.logDebug(li.getNumber() + StringDecoder.decode(3650454912043450163L) + li.getName() + StringDecoder.decode(3650454903453515571L) + li.getCreator());
                                // FILTER
                                if (AppUtils.inRange(max, min, i)){
                                    // With the filter flag on, an entry is added by the
                                    // previous-items rule, the new-items rule, or, when neither of
                                    // those flags is set, the keyword search; with neither flag
                                    // and no stored keyword, the page stays empty.
                                    if (hasFlag(FilterActivity.PLAYERS_KEY)) {
                                        if (hasFlag(FilterActivity.SHOW_PREVIOUS_KEY)) {
                                            // The preference key is a decoded prefix followed by
                                            // the entry number, and an entry qualifies only when
                                            // that preference is stored as true.
                                            String itemId = StringDecoder.decode(3650454894863580979L) + li.getNumber();
                                            if (preferenceStore.contains(itemId) && preferenceStore.getBoolean(itemId)) {
                                                // Each add requires the number to be absent from
                                                // filteredPlayers and the list to be below limit.
                                                // This keeps a page free of duplicates and no larger
                                                // than one page while pagination is on.
                                                if (!ListDataItem.containsNumber(filteredPlayers, li.getNumber()) && limit > filteredPlayers.size()) {
                                                    AppUtils.logDebug(li.getNumber() + StringDecoder.decode(3650454847618940723L));
                                                    filteredPlayers.add(li);
                                                }
                                            }
                                        }

                                        // News and previous can both be on; an entry matching both
                                        // is still added once because of the containsNumber test.
                                        if (hasFlag(FilterActivity.SHOW_NEWS_KEY) && li.isNew() && !ListDataItem.containsNumber(filteredPlayers, li.getNumber()) && limit > filteredPlayers.size()) {
                                            AppUtils.logDebug(li.getNumber() + StringDecoder.decode(3650454817554169651L));
                                            filteredPlayers.add(li);
                                        }

                                        if (!hasFlag(FilterActivity.SHOW_NEWS_KEY) && !hasFlag(FilterActivity.SHOW_PREVIOUS_KEY)){
                                            // The search runs only when SEARCH_KEY is stored and
                                            // differs from the decoded comparison string. Matching
                                            // uses String.contains, so it is case-sensitive and
                                            // matches a substring anywhere.
                                            if(preferenceStore.contains(FilterActivity.SEARCH_KEY) && !preferenceStore.getString(FilterActivity.SEARCH_KEY).equals(StringDecoder.decode(3650454787489398579L))){

                                                String keyword = preferenceStore.getString(FilterActivity.SEARCH_KEY);
                                                // TYPE_KEY holds an index into FILTER_TYPES and must
                                                // lie within that array; an out-of-range value
                                                // throws ArrayIndexOutOfBoundsException, which the
                                                // JSONException handler below does not catch.
                                                String filterType = FilterActivity.FILTER_TYPES[preferenceStore.getInt(FilterActivity.TYPE_KEY)];
                                                boolean includeKeyword = true;

                                                // Without CONTAINS_KEY the search keeps matching
                                                // entries; a stored false flips it to keep entries
                                                // that do not match.
                                                if( preferenceStore.contains(FilterActivity.CONTAINS_KEY)){
                                                    includeKeyword = preferenceStore.getBoolean(FilterActivity.CONTAINS_KEY);
                                                }

                                                // Type 0 compares the creator, type 1 the name and
                                                // type 2 either of them; any other FILTER_TYPES
                                                // entry adds nothing.
                                                if(filterType.equals(FilterActivity.FILTER_TYPES[0])) {
                                                    if (includeKeyword){
                                                        if (li.getCreator().contains(keyword) && !ListDataItem.containsNumber(filteredPlayers, li.getNumber()) && limit > filteredPlayers.size()) {
                                                            AppUtils.logDebug(li.getNumber() + StringDecoder.decode(3650454783194431283L));
                                                            filteredPlayers.add(li);
                                                        }
                                                    } else {
                                                        if (!li.getCreator().contains(keyword) && !ListDataItem.containsNumber(filteredPlayers, li.getNumber()) && limit > filteredPlayers.size()) {
                                                            AppUtils.logDebug(li.getNumber() + StringDecoder.decode(3650454753129660211L));
                                                            filteredPlayers.add(li);
                                                        }
                                                    }
                                                } else if (filterType.equals(FilterActivity.FILTER_TYPES[1])) {
                                                    if (includeKeyword){
                                                        if (li.getName().contains(keyword) && !ListDataItem.containsNumber(filteredPlayers, li.getNumber()) && limit > filteredPlayers.size()) {
                                                            AppUtils.logDebug(li.getNumber() + StringDecoder.decode(3650454723064889139L));
                                                            filteredPlayers.add(li);
                                                        }
                                                    } else{
                                                        if (!li.getName().contains(keyword) && !ListDataItem.containsNumber(filteredPlayers, li.getNumber()) && limit > filteredPlayers.size()) {
                                                            AppUtils.logDebug(li.getNumber() + StringDecoder.decode(3650454693000118067L));
                                                            filteredPlayers.add(li);
                                                        }
                                                    }
                                                } else if (filterType.equals(FilterActivity.FILTER_TYPES[2])) {
                                                    if (includeKeyword){
                                                        if ((li.getName().contains(keyword) || li.getCreator().contains(keyword)) && !ListDataItem.containsNumber(filteredPlayers, li.getNumber()) && limit > filteredPlayers.size()) {
                                                            AppUtils.logDebug(li.getNumber() + StringDecoder.decode(3650454662935346995L));
                                                            filteredPlayers.add(li);
                                                        }
                                                    } else {
                                                        // In exclude mode with type 2, an entry is kept when
                                                        // neither its name nor its creator has the keyword.
                                                        if ((!li.getName().contains(keyword) && !li.getCreator().contains(keyword)) && !ListDataItem.containsNumber(filteredPlayers, li.getNumber()) && limit > filteredPlayers.size()) {
                                                            AppUtils.logDebug(li.getNumber() + StringDecoder.decode(3650454632870575923L));
                                                            filteredPlayers.add(li);
                                                        }
                                                    }
                                                }
                                            }
                                         }
                                    } else {
                                       // no filter active
                                       if (!ListDataItem.containsNumber(filteredPlayers, li.getNumber()) && limit > filteredPlayers.size()) {
                                           AppUtils.logDebug(li.getNumber() + StringDecoder.decode(3650454602805804851L));
                                           filteredPlayers.add(li);
                                       }
                                    }
                                }

                                // New entries join featuredPlayers once per number. Their update
                                // tag is stored as true the first time it is seen, and only that
                                // first sighting sets foundNew, so later parses of the same data
                                // raise no toast.
                                if (li.isNew()){
                                    if (!ListDataItem.containsNumber(featuredPlayers, li.getNumber())){
                                        featuredPlayers.add(li);
                                    }

                                    final String updateTag = li.getUpdateTag();
                                    AppUtils.logDebug(li.getNumber() + StringDecoder.decode(3650454572741033779L));
                                    if (!preferenceStore.contains(updateTag)) {
                                        preferenceStore.putBoolean(updateTag, true);
                                        if (!foundNew){
                                            foundNew = true;
                                        }
                                    }
                                }

                                // Updated entries follow the same pattern with foundUpdated; an
                                // entry that is both new and updated reads the same update tag in
                                // both checks, so only the first check can mark it as found.
                                if (li.isUpdated()){
                                    if (!ListDataItem.containsNumber(featuredPlayers, li.getNumber())){
                                        featuredPlayers.add(li);
                                    }

                                    final String updateTag = li.getUpdateTag();
                                    AppUtils.logDebug(li.getNumber() + StringDecoder.decode(3650454495431622451L));
                                    if (!preferenceStore.contains(updateTag)) {
                                        preferenceStore.putBoolean(updateTag, true);
                                        if (!foundUpdated){
                                            foundUpdated = true;
                                        }
                                    }
                                }

                                // Featured entries join the list too, but no preference is written
                                // and no toast is triggered for them.
                                if (li.isFeatured()){
                                    if (!ListDataItem.containsNumber(featuredPlayers, li.getNumber())){
                                        AppUtils.logDebug(li.getNumber() + StringDecoder.decode(3650454396647374643L));
                                        featuredPlayers.add(li);
                                    }
                                }

                                // specifically for 'try new player'
                                if (!preferenceStore.contains(li.getViewedKey())) {
                                    // Any entry whose viewed key is absent from preferences joins
                                    // the pool.
                                    updatedPlayers.add(li);
                                }
                            }

                            // After a full loop allPlayers holds exactly size entries, since
                            // reloadPage cleared it under this same lock; the else branch only
                            // logs.
                            if (allPlayers.size() == size){
                                AppUtils.logDebug(StringDecoder.decode(3650454297863126835L));
                                allLoaded = true;
                            } else {
                                AppUtils.logDebug(StringDecoder.decode(3650454216258748211L) + filteredPlayers.size() + StringDecoder.decode(3650454040165089075L) + size);
                            }
                            // totalCount feeds the next-page test: the number of filter matches
                            // when the filter flag is on, otherwise the whole array.
                            if (hasFlag(FilterActivity.PLAYERS_KEY)){
                                totalCount = filteredPlayers.size();
                                // with pagination on, the filter pages through its matches: the
                                // page keeps only its share of them
                                if (!hasFlag(StringDecoder.decode(3650455152561618739L))){
                                    // Example with 45 matches and pagination on: page 2 first
                                    // clears indexes 40 to 44, then 0 to 19, leaving matches 20 to
                                    // 39; page 3 clears nothing at the end, since min(60, 45) is
                                    // 45, then clears 0 to 39, leaving 5.
                                    filteredPlayers.subList(Math.min(currentPage*pageSize, totalCount), totalCount).clear();
                                    filteredPlayers.subList(0, Math.min((currentPage-1)*pageSize, filteredPlayers.size())).clear();
                                }
                            } else {
                                totalCount = allPlayers.size();
                            }
                            // The toast is posted to the UI thread because this code runs on the
                            // background thread.
                            if (foundNew || foundUpdated){
                                AppUtils.logDebug(StringDecoder.decode(3650454018690252595L));
                                activity.runOnUiThread(() -> Toast.makeText(activity, R.string.new_players_available, Toast.LENGTH_LONG).show());
                            }
                            // If the fragment is still detached when the delayed retry runs,
                            // showPlayers reports the error itself.
                            if (isAdded()){
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (load == loadCount) showPlayers();
                                    }
                                });
                            }else{
                                AppUtils.logDebug(StringDecoder.decode(3650453907021102899L));
                                AppUtils.postDelayedMillis(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (load == loadCount) showPlayers();
                                            }
                                        });
                                    }
                                }, 500);
                            }

                        } catch (JSONException e) {
                            // A missing or malformed array stops the parse after whatever entries
                            // were already added; the error is reported and the dialog dismissed,
                            // and nothing is drawn.
                            e.printStackTrace();
                            AppUtils.reportException(e);
                            AppUtils.dismissDialog(progressDialog);
                        }
                    }
                }
            });
            AppUtils.dismissDialog(progressDialog);
        }

        /**
         * Chooses the data source: with no cached list and version, with a requested refresh, or
         * with a stored version differing from MainActivity.dataVersion, it asks the network; only
         * a matching version uses the cached JSON. A dataVersion of -1 fetches remote settings and
         * shows an error toast without loading anything, so the page stays empty.
         */
        private void loadPlayers() {
            AppUtils.logDebug(StringDecoder.decode(3650447748038000435L));
            if (preferenceStore.contains(StringDecoder.decode(3650449100952698675L) /* joined: the cached list the load stores */) && preferenceStore.contains(StringDecoder.decode(3650449045118123827L) /* joined: the data version the load stores */)){
                final String text_I_had = preferenceStore.getString(StringDecoder.decode(3650449045118123827L) /* joined: the data version the load stores */);
                // The stored version is written as String.valueOf(dataVersion) whenever a response
                // is cached, so it parses back to an int; both preferences must exist before this
                // branch is entered.
                int expectedPatchCode = Integer.parseInt(text_I_had);
                AppUtils.logDebug(StringDecoder.decode(3650447520404733747L));
                if( MainActivity.dataVersion == -1 ){
                    AppUtils.logDebug(StringDecoder.decode(3650447438800355123L));
                    MainActivity.fetchRemoteSettings(activity, false);
                    AppUtils.dismissDialog(progressDialog);
                    Toast.makeText(activity,R.string.error_getting_players, Toast.LENGTH_SHORT).show();
                } else if(MainActivity.needsRefresh){
                    AppUtils.logDebug(StringDecoder.decode(3650447348606041907L));
                    MainActivity.needsRefresh = false;
                    // the network marker, as requestPlayers tests for it (here and below)
                    requestPlayers(StringDecoder.decode(3650446596986765107L));
                } else if(MainActivity.dataVersion != expectedPatchCode) {
                    // Example: data cached at version 7 while MainActivity.dataVersion is now 8
                    // forces a network request, whose response rewrites both preferences with
                    // version 8.
                    AppUtils.logDebug(StringDecoder.decode(3650447125267742515L) + MainActivity.dataVersion + StringDecoder.decode(3650447005008658227L) + expectedPatchCode);
                    requestPlayers(StringDecoder.decode(3650446596986765107L));
                } else {
                    AppUtils.logDebug(StringDecoder.decode(3650446979238854451L));
                    // The cached text is the earlier response serialised with toString(0) in
                    // requestPlayers.
                    final String cachedPlayerData = preferenceStore.getString(StringDecoder.decode(3650449100952698675L) /* joined: the cached list the load stores */);
                    requestPlayers(cachedPlayerData);
                }
            }else {
                AppUtils.logDebug(StringDecoder.decode(3650446816030097203L));
                requestPlayers(StringDecoder.decode(3650446596986765107L));
            }

            // When the flag read here is set, the paging arrows and page label are removed from
            // the layout; this runs whichever source was chosen above.
            if (hasFlag(StringDecoder.decode(3650446657116307251L))){
                pageControls.removeAllViews();
            }

        }

        /* True when the preference exists and is set to true */
        private boolean hasFlag(final String string){
            return (preferenceStore.contains(string) && preferenceStore.getBoolean(string));
        }

        /**
         * Sends the network request when the argument equals the marker; otherwise parses the
         * argument itself as JSON, and a malformed string is reported and leaves the page empty.
         */
        private void requestPlayers(String existingData){
            if(existingData.equals(StringDecoder.decode(3650446596986765107L))){
                AppUtils.logDebug(StringDecoder.decode(3650446592691797811L));
                AppUtils.logDebug(StringDecoder.decode(3650446528267288371L));
                // A GET on AppUtils.playersUrl with no body; Volley delivers both listeners on the
                // main thread, and parsePlayers then moves the parsing off it.
                Request<JSONObject> stringRequest = new JsonObjectRequest(Request.Method.GET, AppUtils.playersUrl, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        onPlayersLoaded(jsonObject);
                    }

                    public void onPlayersLoaded(JSONObject jsonObject) {
                        try {
                                // The response is cached with the data version current when it
                                // arrives, before parsing, so the next loadPlayers can reuse it
                                // while the version stays the same.
                                preferenceStore.putString(StringDecoder.decode(3650449100952698675L), jsonObject.toString(0));
                                preferenceStore.putString(StringDecoder.decode(3650449045118123827L), String.valueOf(MainActivity.dataVersion));
                                parsePlayers(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.reportException(e);
                        }
                        AppUtils.dismissDialog(progressDialog);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        volleyError.printStackTrace();
                        AppUtils.reportException(new Exception(volleyError.getMessage(), volleyError.getCause()));
                        AppUtils.dismissDialog(progressDialog);
                    }
                }){
                    /**
                     * Passing some request headers
                     */
                    @Override
                    public Map getHeaders() {
                        // One fixed header pair sent with every players request.
                        HashMap headers = new HashMap();
                        headers.put(StringDecoder.decode(3650455526223773491L), StringDecoder.decode(3650455496159002419L));
                        return headers;
                    }
                };
                // 5000 ms timeout per attempt, with Volley's default retry count and backoff
                // multiplier.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        5000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                // Adding request to request queue
                requestQueue.add(stringRequest).setTag(PlayersFragment.class);
            }else{
                try {
                    // Cached text goes straight to parsePlayers; nothing is written back to
                    // preferences on this path.
                    parsePlayers(new JSONObject(existingData));
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.reportException(e);
                }
            }
        }

        /**
         * Starts a new load: empties the list view, scrolls to the top and invalidates any older
         * load, then either shows the progress dialog and schedules loadPlayers or shows a message
         * instead. Called on the UI thread by the buttons, the swipe and onCreateView.
         */
        private void reloadPage() {
            playersLayout.removeAllViews();
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            final int load;
            // The counter bump and the clearing share the lock with parsePlayers; if a parse holds
            // it, this waits for that parse to finish, and the parse's posted showPlayers then
            // sees a different loadCount and draws nothing.
            synchronized (allPlayers) {
                load = ++loadCount;
                filteredPlayers.clear();
                allPlayers.clear();
            }
            // Without an attached fragment and a non-finishing activity nothing loads, and error
            // code 6 is reported.
            if (!activity.isFinishing() && isAdded()){
                if(AppUtils.isNetworkAvailable(activity)){
                    // A maintenanceFlag of 1 shows the maintenance text in place of the list and
                    // skips loading.
                    if (AppUtils.maintenanceFlag != 1){
                        if (AppUtils.isLargeScreen(activity)) {
                            progressDialog = new ProgressDialog(activity, R.style.DialogThemeLarge);
                        }else {
                            progressDialog = new ProgressDialog(activity, R.style.DialogTheme);
                        }
                        progressDialog.setMessage(AppUtils.getStringRes(activity, R.string.please_wait));
                        progressDialog.setTitle(AppUtils.getStringRes(activity, R.string.loading));
                        progressDialog.setIndeterminate(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        // The dialog cannot be cancelled by back or by an outside touch; it goes
                        // away only through the dismissDialog calls in this class.
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        AppUtils.logDebug(StringDecoder.decode(3650448452412636979L));
                        // loadPlayers runs 300 ms after the dialog is shown, unless a later
                        // reload has replaced this one.
                        AppUtils.postDelayedMillis(new Runnable() {
                            public void run() {
                                if (load == loadCount) loadPlayers();
                            }
                        }, 300);
                    } else {
                        AppUtils.logDebug(StringDecoder.decode(3650448332153552691L));
                        final TextView loads = new TextView(activity);
                        loads.setText(R.string.under_maintenance);
                        loads.setTextColor(Color.BLACK);
                        loads.setGravity(Gravity.CENTER_HORIZONTAL);
                        loads.setTextAppearance(R.style.TextAppearance_AppCompat_Large);
                        loads.setTypeface(ResourcesCompat.getFont(activity, R.font.font));
                        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lparams.gravity = Gravity.CENTER_HORIZONTAL;
                        lparams.setMargins(5, 5, 5, 5);
                        loads.setLayoutParams(lparams);
                        playersLayout.addView(loads);
                    }
                } else {
                    // No network: a message view replaces the list and a toast asks for a
                    // connection; no request is attempted.
                    final TextView loads = new TextView(activity);
                    loads.setText(R.string.no_internet_data);
                    loads.setTextColor(Color.BLACK);
                    loads.setGravity(Gravity.CENTER_HORIZONTAL);
                    loads.setTextAppearance(R.style.TextAppearance_AppCompat_Large);
                    loads.setTypeface(ResourcesCompat.getFont(activity, R.font.font));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    params.setMargins(5, 5, 5, 5);
                    loads.setLayoutParams(params);
                    playersLayout.addView(loads);
                    Toast.makeText(activity, R.string.internet_is_needed_to_getplayers, Toast.LENGTH_SHORT).show();
                }
            }else {
                String message = StringDecoder.decode(3650448186124664627L);
                Log.e(StringDecoder.decode(3650447876887019315L), StringDecoder.decode(3650447838232313651L) + message + StringDecoder.decode(3650447778102771507L) + AppUtils.getDeviceInfo());
                AppUtils.reportException(new RuntimeException(message));
                Toast.makeText(activity, AppUtils.getStringRes(activity, R.string.error_code) + StringDecoder.decode(3650447769512836915L) + StringDecoder.decode(3650447760922902323L) + AppUtils.getUserId(), Toast.LENGTH_SHORT).show();
                MainActivity.reportErrorCode(activity, 6);
            }
    }


}
