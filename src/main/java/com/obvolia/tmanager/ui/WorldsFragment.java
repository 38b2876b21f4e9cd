/*
 * Shows the worlds catalogue as a paged, filterable list of rows inside a fragment. reloadWorlds
 * clears the shared lists and bumps loadCount, and 300 ms after a spinner appears loadWorlds picks
 * either the JSON cached in PrefsStore or a Volley GET. parseWorlds sorts every entry into the
 * lists on a background task and posts renderWorldList, which inflates rows stacked with
 * RelativeLayout BELOW rules. The lists, page, filteredCount, adsShown, settings and lastLayoutId
 * are static and shared by every instance, and loadCount makes work from an older reload drop out.
 * Rows and the try button open DataViewActivity with the entry's fields as extras.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.AdView;
import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;

import com.google.android.gms.ads.AdSize;

import app.fileimport.AppUtils;
import util.ListDataItem;
import app.fileimport.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;

import app.strings.StringDecoder;

import gesture.DelayedTouchListener;

/**
 * A simple {@link Fragment} subclass.
 */
public class WorldsFragment extends Fragment
{
    private static final String prefKeyOne = StringDecoder.decode (3650394924235226931l);
    private static final String prefKeyTwo = StringDecoder.decode (3650394872695619379l);
    private static final String prefKeyThree = StringDecoder.decode (3650394834040913715l);
    /**
     * Entries for which isNew, isUpdated or isFeatured holds, each number at most once thanks to
     * the containsNumber checks. parseWorlds fills it from the whole array on every page.
     * renderWorldList lists it first on page 1 only, and on every page it skips these numbers
     * among the regular rows.
     */
    private static final ArrayList worlds = new ArrayList ();
    /**
     * Entries whose getViewedKey key is not yet stored in settings, gathered from the whole array.
     * The try button picks one of them at random. It is cleared with the other lists on each
     * reload.
     */
    private static final ArrayList otherWorlds = new ArrayList ();
    /**
     * Entries the current page shows below the highlighted ones. Without a filter it holds at most
     * pageSize entries from the page's index window. With a filter it first collects every match
     * and is then cut down to the page's slice.
     */
    private static ArrayList filteredWorlds = new ArrayList ();
    /**
     * Every entry of the last parsed array, in array order, whatever the page. Its size is
     * compared with the array length to set fullyLoaded, and it gives filteredCount when no filter
     * is set. It is also the monitor that reloadWorlds and parseWorlds synchronize on, so clearing
     * and filling do not overlap.
     */
    private static final ArrayList allWorlds = new ArrayList ();
    /**
     * Total that the right arrow compares with page * pageSize. It is the number of filter matches
     * when a filter is set, and the size of allWorlds otherwise. While it is still 0, the right
     * arrow falls back to filteredWorlds.size().
     */
    private static int filteredCount = 0;
    /**
     * Current page, starting at 1. Being static, it survives a recreated fragment, and
     * onCreateView shows it in the page label straight away.
     */
    private static int page = 1;
    /**
     * Entries per page: page p covers indices (p - 1) * 20 up to p * 20, so page 3 covers 40 to
     * 60.
     */
    private static int pageSize = 20;
    /**
     * Time of the last swipe refresh from SystemClock.elapsedRealtime, 0 meaning none yet. Remote
     * settings are fetched again only when 5000 ms have passed since the previous swipe.
     */
    private static long lastClickTime = 0;
    /**
     * Inline ads are added while adsShown <= maxAds. With 3, the check passes for adsShown 0, 1, 2
     * and 3, so up to four ads can be added before it stops.
     */
    private static int maxAds = 3;
    /**
     * Raised once per inline ad. The page arrows set it to 4, and nothing in this class lowers it,
     * so from then on the maxAds check fails.
     */
    private static int adsShown = 0;
    /**
     * Shared PrefsStore handle assigned in onCreateView. Every load, filter check and cache access
     * reads it, so none of them may run before onCreateView.
     */
    private static PrefsStore settings = null;
    /**
     * Id of the view added last to worldsLayout, or 0 before any row. createWorldLayoutParams
     * places the next view BELOW it, so rows and ads stack vertically in the RelativeLayout.
     */
    private static int lastLayoutId = 0;
    /**
     * Counts the reloads. A load or parse that a later reload has replaced drops out, so two loads
     * never fill the shared lists or draw their rows together.
     */
    private static volatile int loadCount = 0;
    /**
     * Volley queue created in onCreateView. Every world request added to it carries the tag
     * WorldsFragment.class, which the arrows, refresh, swipe and onDestroyView pass to cancelAll.
     */
    private RequestQueue requestQueue = null;
    /**
     * Activity taken from requireActivity in onCreateView. It is the context for the views,
     * toasts, intents and runOnUiThread calls.
     */
    private Activity hostActivity = null;
    /**
     * Set true once allWorlds holds as many entries as the parsed array. The try button refuses to
     * pick until it is set.
     */
    private boolean fullyLoaded = false;
    /**
     * Inflater passed to onCreateView, kept so renderWorldList can build rows later.
     */
    private LayoutInflater inflater = null;
    /**
     * Spinner created by each reload that gets past its checks. The load paths and onDestroy close
     * it through AppUtils.dismissDialog.
     */
    private ProgressDialog loadingDialog;
    /**
     * RelativeLayout inside the scroll view that receives every row, ad and message. reloadWorlds
     * empties it first.
     */
    private RelativeLayout worldsLayout;
    private ScrollView scrollView;
    private LinearLayout pageControlLayout;
    private View rootView;
    private ImageView refreshButton;
    private ImageView filterButton;

    /**
     * Turns the parsed lists into rows in worldsLayout, and parseWorlds posts it to the UI thread.
     * On page 1 the highlighted entries from worlds come first, each with a badge. Each
     * filteredWorlds entry whose number is not in worlds follows, sometimes after an inline ad.
     * Rows are only appended, so it relies on reloadWorlds having emptied worldsLayout, and
     * lastLayoutId chains each new view below the previous one.
     */
    private void renderWorldList ()
    {
        // Rows are built only when isAdded() holds. Otherwise an error is logged, reported and shown,
        // and MainActivity.reportErrorCode is called with 5.
        if (isAdded ())
        {
            // Highlighted entries are drawn only on page 1 and only when there is at least one. On
            // other pages they are neither drawn here nor among the regular rows.
            if (worlds.size () >= 1 && page == 1)
            {
                //new, featured and updated worlds are listed first on the first page
                AppUtils.logDebug (StringDecoder.decode (3650395808998489907l));
                for (int i = 0; i < worlds.size (); i++)
                {
                    // The row is inflated with a null parent, so the root's XML layout attributes
                    // are not applied. That is why explicit RelativeLayout params are set right
                    // after.
                    ConstraintLayout worldView = (ConstraintLayout) inflater.inflate (R.layout.listed_data, null);
                    ListDataItem ld = (ListDataItem) worlds.get (i);
                    AppUtils.logDebug (StringDecoder.decode (3650395705919274803l) + ld.getNumber ());
                    // Both branches give the same result, because createWorldLayoutParams adds the
                    // BELOW rule only when append is true and lastLayoutId is non-zero. The first
                    // view ever sits at the top, and each later one goes under the last.
                    if (lastLayoutId == 0)
                    {
                        worldView.setLayoutParams (createWorldLayoutParams (false));
                    } else
                    {
                        worldView.setLayoutParams (createWorldLayoutParams (true));
                    }
                    // A fresh id is needed because every row comes from the same layout. Storing
                    // it in lastLayoutId makes the next view's BELOW rule point at this row.
                    worldView.setId (View.generateViewId ());
                    lastLayoutId = worldView.getId ();
                    final TextView title = worldView.findViewById (R.id.data_name);
                    final TextView creator = worldView.findViewById (R.id.data_creator);
                    final TextView txtLeft = worldView.findViewById (R.id.downloadtimes);
                    final Button btnGoto = worldView.findViewById (R.id.gotoview);
                    TextView tl = worldView.findViewById (R.id.listeddata_txt_tl);
                    TextView tr = worldView.findViewById (R.id.listeddata_txt_tr);
                    TextView bl = worldView.findViewById (R.id.listeddata_txt_bl);
                    TextView br = worldView.findViewById (R.id.listeddata_txt_br);
                    // The badge follows a fixed priority: new beats featured and featured beats
                    // updated. An entry that is both new and updated shows only the new badge. The
                    // four corner views get colour parts and a label built by AppUtils.
                    if (ld.isNew ())
                    {
                        tl.setText (AppUtils.htmlFromParts (AppUtils.toHexString (Color.BLUE), AppUtils.toHexString (Color.GREEN)));
                        tr.setText (AppUtils.htmlFromParts (AppUtils.toHexString (Color.GREEN), AppUtils.toHexString (Color.BLUE)));
                        bl.setText (AppUtils.htmlFromParts (AppUtils.formatHexKey (AppUtils.getStringRes (hostActivity, R.string.txt_new), AppUtils.getThemeColor (hostActivity, R.attr.myHintColor), Color.GREEN)));
                        br.setText (AppUtils.htmlFromParts (AppUtils.formatHexKey (AppUtils.getStringRes (hostActivity, R.string.txt_new), AppUtils.getThemeColor (hostActivity, R.attr.myHintColor), Color.GREEN)));
                    } else if (ld.isFeatured ())
                    {
                        tl.setText (AppUtils.htmlFromParts (AppUtils.toHexString (Color.RED), AppUtils.toHexString (Color.BLUE)));
                        tr.setText (AppUtils.htmlFromParts (AppUtils.toHexString (Color.BLUE), AppUtils.toHexString (Color.RED)));
                        bl.setText (AppUtils.htmlFromParts (AppUtils.formatHexKey (AppUtils.getStringRes (hostActivity, R.string.txt_featured), AppUtils.getThemeColor (hostActivity, R.attr.myHintColor), Color.RED)));
                        br.setText (AppUtils.htmlFromParts (AppUtils.formatHexKey (AppUtils.getStringRes (hostActivity, R.string.txt_featured), AppUtils.getThemeColor (hostActivity, R.attr.myHintColor), Color.RED)));
                    } else if (ld.isUpdated ())
                    {
                        tl.setText (AppUtils.htmlFromParts (AppUtils.toHexString (Color.BLUE), AppUtils.toHexString (Color.RED)));
                        tr.setText (AppUtils.htmlFromParts (AppUtils.toHexString (Color.RED), AppUtils.toHexString (Color.BLUE)));
                        bl.setText (AppUtils.htmlFromParts (AppUtils.formatHexKey (AppUtils.getStringRes (hostActivity, R.string.txt_updated), AppUtils.getThemeColor (hostActivity, R.attr.myHintColor), Color.GREEN)));
                        br.setText (AppUtils.htmlFromParts (AppUtils.formatHexKey (AppUtils.getStringRes (hostActivity, R.string.txt_updated), AppUtils.getThemeColor (hostActivity, R.attr.myHintColor), Color.GREEN)));
                    } else
                    {
                        //hide the control
                        AppUtils.removeFromParent (tl);
                        AppUtils.removeFromParent (tr);
                        AppUtils.removeFromParent (bl);
                        AppUtils.removeFromParent (br);
                    }
                    // Name and creator come straight from the entry. The creator line is the
                    // created_by string, a decoded separator and the creator.
                    title.setText (ld.getName ());
                    creator.setText (AppUtils.getStringRes (hostActivity, R.string.created_by) + StringDecoder.decode (3650395628609863475l) + ld.getCreator ());
                    // formatDownloads must run before getDownloadsText so the row shows the
                    // formatted count. The true flag is passed on to ListDataItem as it is.
                    ld.formatDownloads (ld.getDownloads (), true);
                    txtLeft.setText (StringDecoder.decode (3650395620019928883l) + ld.getDownloadsText ());
                    // The listener captures this row's ld and txtLeft, so each row opens its own
                    // entry even though the loop moves on.
                    btnGoto.setOnClickListener (new View.OnClickListener ()
                    {
                        @Override
                        public void onClick (View view)
                        {
                            AppUtils.playSound (AppUtils.clickSound);
                            // A row opens only when its downloads text neither contains the first
                            // decoded marker nor equals the second. Otherwise the click logs the
                            // number and shows please_wait instead of starting DataViewActivity.
                            if (!(txtLeft.getText ().toString ().contains (StringDecoder.decode (3650403432565440307l))) && !(txtLeft.getText ().toString ().equals (StringDecoder.decode (3650403398205701939l))))
                            {
                                Intent viewIntent = new Intent (hostActivity, DataViewActivity.class);
                                // The caller's simple class name goes first so DataViewActivity
                                // can tell which list opened it. The remaining extras copy the
                                // entry field by field under decoded keys.
                                viewIntent.putExtra (StringDecoder.decode (3650403269356683059l), WorldsFragment.this.getClass ().getSimpleName ());
                                viewIntent.putExtra (StringDecoder.decode (3650453580603588403L) /* joined: the entry's number DataViewActivity reads */, ld.getNumber ());
                                viewIntent.putExtra (StringDecoder.decode (3650453567718686515L) /* joined: the entry's name DataViewActivity reads */, ld.getName ());
                                viewIntent.putExtra (StringDecoder.decode (3650403204932173619l), ld.getCreator ());
                                viewIntent.putExtra (StringDecoder.decode (3650453511884111667L) /* joined: the file name DataViewActivity reads */, ld.getFileName ());
                                viewIntent.putExtra (StringDecoder.decode (3650403119032827699l), ld.getDescription ());
                                viewIntent.putExtra (StringDecoder.decode (3650403097557991219l), ld.getAltName ());
                                viewIntent.putExtra (StringDecoder.decode (3650403080378122035l), StringDecoder.decode (3650403058903285555l));
                                viewIntent.putExtra (StringDecoder.decode (3650403050313350963l), ld.getVersion ());
                                viewIntent.putExtra (StringDecoder.decode (3650403028838514483l), ld.getCreatedDate ());
                                viewIntent.putExtra (StringDecoder.decode (3650402977298906931l), ld.getUpdatedDate ());
                                viewIntent.putExtra (StringDecoder.decode (3650402925759299379l), ld.getFileSize ());
                                viewIntent.putExtra (StringDecoder.decode (3650453237006204723L) /* joined: the image address DataViewActivity reads */, ld.getImageUrl ());
                                viewIntent.putExtra (StringDecoder.decode (3650402826975051571l), ld.getGameVersion ());
                                viewIntent.putExtra (StringDecoder.decode (3650402775435444019l), ld.getCategory ());
                                viewIntent.putExtra (StringDecoder.decode (3650402719600869171l), ld.getRating ());
                                viewIntent.putExtra (StringDecoder.decode (3650402680946163507l), ld.getTags ());
                                viewIntent.putExtra (StringDecoder.decode (3650402646586425139l), ld.getType ());
                                // The eight detail extras are sent only for entries whose getType
                                // is 1. For any other type they are left out of the intent.
                                if (ld.getType () == 1)
                                {
                                    viewIntent.putExtra (StringDecoder.decode (3650402573571981107l), ld.getFirstDetail ());
                                    viewIntent.putExtra (StringDecoder.decode (3650402517737406259l), ld.getSecondDetail ());
                                    viewIntent.putExtra (StringDecoder.decode (3650402466197798707l), ld.getThirdDetail ());
                                    viewIntent.putExtra (StringDecoder.decode (3650402414658191155l), ld.getFourthDetail ());
                                    viewIntent.putExtra (StringDecoder.decode (3650402367413550899l), ld.getFifthDetail ());
                                    viewIntent.putExtra (StringDecoder.decode (3650402315873943347l), ld.getSixthDetail ());
                                    viewIntent.putExtra (StringDecoder.decode (3650402268629303091l), ld.getSeventhDetail ());
                                    viewIntent.putExtra (StringDecoder.decode (3650402212794728243l), ld.getEighthDetail ());
                                }
                                viewIntent.putExtra (StringDecoder.decode (3650402161255120691l), ld.getDownloads ());
                                viewIntent.putExtra (StringDecoder.decode (3650452519746666291L) /* joined: the download address DataViewActivity reads */, ld.getDownloadUrl ());
                                viewIntent.putExtra (StringDecoder.decode (3650402088240676659l), ld.getNotes ());
                                startActivity (viewIntent);
                            } else
                            {
                                AppUtils.logDebug (ld.getNumber () + StringDecoder.decode (3650403350961061683l));
                                Toast.makeText (hostActivity, R.string.please_wait, Toast.LENGTH_SHORT).show ();
                            }
                        }
                    });
                    // By the time the row is added, its BELOW rule already refers to the view
                    // added before it.
                    worldsLayout.addView (worldView);
                }
            }
            // Regular rows follow on every page. filteredWorlds already holds only this page's
            // entries, which parseWorlds prepared.
            for (int k = 0; k < filteredWorlds.size (); k++)
            {
                // The row is inflated before the duplicate check, so the view of a skipped entry
                // is simply dropped.
                ConstraintLayout worldView = (ConstraintLayout) inflater.inflate (R.layout.listed_data, null);
                ListDataItem ld = (ListDataItem) filteredWorlds.get (k);
                boolean alreadyAdded = false;
                // An entry whose number is also in worlds is skipped here on every page. On page 1
                // this keeps it from showing twice, and on later pages it is not shown at all.
                for (Object o : worlds)
                {
                    final ListDataItem ldx = (ListDataItem) o;
                    if (ldx.getNumber ().equals (ld.getNumber ()))
                    {
                        alreadyAdded = true;
                        AppUtils.logDebug (ld.getNumber () + StringDecoder.decode (3650395607135026995l));
                        break;
                    }
                }
                if (!alreadyAdded)
                {
                    if (lastLayoutId == 0)
                    {
                        worldView.setLayoutParams (createWorldLayoutParams (false));
                    } else
                    {
                        worldView.setLayoutParams (createWorldLayoutParams (true));
                    }
                    worldView.setId (View.generateViewId ());
                    lastLayoutId = worldView.getId ();
                    final TextView title = worldView.findViewById (R.id.data_name);
                    final TextView creator = worldView.findViewById (R.id.data_creator);
                    final TextView txtLeft = worldView.findViewById (R.id.downloadtimes);
                    final Button btnGoto = worldView.findViewById (R.id.gotoview);
                    TextView tl = worldView.findViewById (R.id.listeddata_txt_tl);
                    TextView tr = worldView.findViewById (R.id.listeddata_txt_tr);
                    TextView bl = worldView.findViewById (R.id.listeddata_txt_bl);
                    TextView br = worldView.findViewById (R.id.listeddata_txt_br);
                    // Entries whose creator AppUtils.containsKnownApp recognises get the tmanager
                    // and exclusive badges. The new, featured and updated badges are never drawn
                    // on regular rows.
                    if (AppUtils.containsKnownApp (ld.getCreator ()))
                    {
                        tl.setText (AppUtils.htmlFromParts (AppUtils.toHexString (Color.BLUE), AppUtils.toHexString (Color.RED)));
                        tr.setText (AppUtils.htmlFromParts (AppUtils.toHexString (Color.RED), AppUtils.toHexString (Color.BLUE)));
                        bl.setText (AppUtils.htmlFromParts (AppUtils.formatHexKey (AppUtils.getStringRes (hostActivity, R.string.tmanager), AppUtils.getThemeColor (hostActivity, R.attr.myHintColor), Color.BLUE)));
                        br.setText (AppUtils.htmlFromParts (AppUtils.formatHexKey (AppUtils.getStringRes (hostActivity, R.string.txt_exclusive), AppUtils.getThemeColor (hostActivity, R.attr.myHintColor), Color.BLUE)));
                    } else
                    {
                        //hide the control
                        AppUtils.removeFromParent (tl);
                        AppUtils.removeFromParent (tr);
                        AppUtils.removeFromParent (bl);
                        AppUtils.removeFromParent (br);
                    }
                    title.setText (ld.getName ());
                    creator.setText (AppUtils.getStringRes (hostActivity, R.string.created_by) + StringDecoder.decode (3650395568480321331l) + ld.getCreator ());
                    ld.formatDownloads (ld.getDownloads (), true);
                    txtLeft.setText (StringDecoder.decode (3650395559890386739l) + ld.getDownloadsText ());
                    btnGoto.setOnClickListener (new View.OnClickListener ()
                    {
                        @Override
                        public void onClick (View view)
                        {
                            AppUtils.playSound (AppUtils.clickSound);
                            if (!(txtLeft.getText ().toString ().contains (StringDecoder.decode (3650402058175905587l))) && !(txtLeft.getText ().toString ().equals (StringDecoder.decode (3650402023816167219l))))
                            {
                                Intent viewIntent = new Intent (hostActivity, DataViewActivity.class);
                                viewIntent.putExtra (StringDecoder.decode (3650401894967148339l), WorldsFragment.this.getClass ().getSimpleName ());
                                viewIntent.putExtra (StringDecoder.decode (3650453580603588403L) /* joined: the entry's number DataViewActivity reads */, ld.getNumber ());
                                viewIntent.putExtra (StringDecoder.decode (3650453567718686515L) /* joined: the entry's name DataViewActivity reads */, ld.getName ());
                                viewIntent.putExtra (StringDecoder.decode (3650401830542638899l), ld.getCreator ());
                                viewIntent.putExtra (StringDecoder.decode (3650453511884111667L) /* joined: the file name DataViewActivity reads */, ld.getFileName ());
                                viewIntent.putExtra (StringDecoder.decode (3650401744643292979l), ld.getDescription ());
                                viewIntent.putExtra (StringDecoder.decode (3650401723168456499l), ld.getAltName ());
                                viewIntent.putExtra (StringDecoder.decode (3650401705988587315l), StringDecoder.decode (3650401684513750835l));
                                viewIntent.putExtra (StringDecoder.decode (3650401675923816243l), ld.getVersion ());
                                viewIntent.putExtra (StringDecoder.decode (3650401654448979763l), ld.getCreatedDate ());
                                viewIntent.putExtra (StringDecoder.decode (3650401602909372211l), ld.getUpdatedDate ());
                                viewIntent.putExtra (StringDecoder.decode (3650401551369764659l), ld.getFileSize ());
                                viewIntent.putExtra (StringDecoder.decode (3650453237006204723L) /* joined: the image address DataViewActivity reads */, ld.getImageUrl ());
                                viewIntent.putExtra (StringDecoder.decode (3650401452585516851l), ld.getGameVersion ());
                                viewIntent.putExtra (StringDecoder.decode (3650401401045909299l), ld.getCategory ());
                                viewIntent.putExtra (StringDecoder.decode (3650401345211334451l), ld.getRating ());
                                viewIntent.putExtra (StringDecoder.decode (3650401306556628787l), ld.getTags ());
                                viewIntent.putExtra (StringDecoder.decode (3650401272196890419l), ld.getType ());
                                if (ld.getType () == 1)
                                {
                                    viewIntent.putExtra (StringDecoder.decode (3650401199182446387l), ld.getFirstDetail ());
                                    viewIntent.putExtra (StringDecoder.decode (3650401143347871539l), ld.getSecondDetail ());
                                    viewIntent.putExtra (StringDecoder.decode (3650401091808263987l), ld.getThirdDetail ());
                                    viewIntent.putExtra (StringDecoder.decode (3650401040268656435l), ld.getFourthDetail ());
                                    viewIntent.putExtra (StringDecoder.decode (3650400993024016179l), ld.getFifthDetail ());
                                    viewIntent.putExtra (StringDecoder.decode (3650400941484408627l), ld.getSixthDetail ());
                                    viewIntent.putExtra (StringDecoder.decode (3650400894239768371l), ld.getSeventhDetail ());
                                    viewIntent.putExtra (StringDecoder.decode (3650400838405193523l), ld.getEighthDetail ());
                                }
                                viewIntent.putExtra (StringDecoder.decode (3650400786865585971l), ld.getDownloads ());
                                viewIntent.putExtra (StringDecoder.decode (3650452519746666291L) /* joined: the download address DataViewActivity reads */, ld.getDownloadUrl ());
                                viewIntent.putExtra (StringDecoder.decode (3650400713851141939l), ld.getNotes ());
                                startActivity (viewIntent);
                            } else
                            {
                                AppUtils.logDebug (ld.getNumber () + StringDecoder.decode (3650401976571526963l));
                                Toast.makeText (hostActivity, R.string.please_wait, Toast.LENGTH_SHORT).show ();
                            }
                        }
                    });
                    // An inline ad may come before a row when ads are enabled,
                    // AppUtils.randomInt(5, 1) returns 1 and adsShown is at most maxAds. Once the
                    // arrows have set adsShown to 4, the test 4 <= 3 fails and no more inline ads
                    // appear.
                    if (MainActivity.adsEnabled && AppUtils.randomInt (5, 1) == 1 && adsShown <= maxAds)
                    {
                        adsShown++;
                        AppUtils.logDebug (StringDecoder.decode (3650395547005484851l) + adsShown);
                        // Each ad is a new banner AdView that loads with the default request and
                        // takes its unit id from R.string.aduid.
                        final AdView ad = new AdView (hostActivity);
                        ad.setAdSize (AdSize.BANNER); //sets the ad size
                        ad.setAdUnitId (AppUtils.getStringRes (hostActivity, R.string.aduid));
                        ad.loadAd (AppUtils.buildDefaultRequest ());
                        // The ad takes a BELOW rule and puts its own generated id into
                        // lastLayoutId. It sits under the previous view, and the row added next
                        // stacks under the ad.
                        ad.setLayoutParams (createWorldLayoutParams (true));
                        ad.setId (View.generateViewId ());
                        lastLayoutId = ad.getId ();
                        worldsLayout.addView (ad);
                    }
                    worldsLayout.addView (worldView);
                }
            }
        } else
        {
            // Reached when the fragment is no longer added. No rows are added on this path, so the
            // list stays empty until the next reload.
            String errorMsg = StringDecoder.decode (3650395396681629491l);
            Log.e (StringDecoder.decode (3650395160458428211l), StringDecoder.decode (3650395121803722547l) + errorMsg + StringDecoder.decode (3650395061674180403l) + AppUtils.getDeviceInfo ());
            AppUtils.reportException (new RuntimeException (errorMsg));
            Toast.makeText (hostActivity, AppUtils.getStringRes (hostActivity, R.string.error_code) + StringDecoder.decode (3650395053084245811l) + StringDecoder.decode (3650395044494311219l) + AppUtils.getUserId (), Toast.LENGTH_SHORT).show ();
            MainActivity.reportErrorCode (hostActivity, 5);
        }
    }

    /**
     * Sorts one JSON response into the shared lists on a background task, then posts
     * renderWorldList to the UI thread. It holds the allWorlds monitor for the whole pass and
     * compares the captured load with loadCount first and again before rendering. A parse started
     * for an older reload neither fills the lists nor draws rows. If the array under the decoded
     * key is missing, the JSONException handler runs and closes the dialog.
     */
    private void parseWorlds (JSONObject content)
    {
        // Snapshot of the reload this parse belongs to. reloadWorlds increments loadCount, so any
        // later mismatch means this work is stale.
        final int load = loadCount;
        // The work goes to AppUtils.runInBackground under a decoded task name, and this method
        // carries on without waiting for it.
        AppUtils.runInBackground (StringDecoder.decode (3650395933552541491l), new Runnable ()
        {
            @Override
            public void run ()
            {
                // One parse at a time fills the shared lists; a replaced one drops out.
                synchronized (allWorlds)
                {
                    if (load != loadCount)
                    {
                        return;
                    }
                    try
                    {
                        // JSONObject.getJSONArray throws JSONException when the key is absent or
                        // not an array, and then everything below is skipped.
                        JSONArray jArray = content.getJSONArray (StringDecoder.decode (3650405086127849267l));
                        int size = jArray.length ();
                        // The array length is stored in settings under a decoded key on each
                        // parse.
                        settings.putInt (StringDecoder.decode (3650405056063078195l), size);
                        AppUtils.logDebug (StringDecoder.decode (3650405008818437939l) + size);
                        // Index window of the current page. For page 3 with pageSize 20 it is 40
                        // to 60, and with a 50-entry array upperBound is then cut to 50 below.
                        int lowerBound = ((page - 1) * pageSize);
                        int upperBound = (page * pageSize);
                        // the most entries the page takes: one page, or all while the whole list is scanned
                        int limit = pageSize;
                        AppUtils.logDebug (StringDecoder.decode (3650404940098961203l) + lowerBound + StringDecoder.decode (3650404905739222835l) + upperBound + StringDecoder.decode (3650404871379484467l) + size);
                        if (upperBound > size)
                        {
                            AppUtils.logDebug (StringDecoder.decode (3650404819839876915l) + size);
                            upperBound = size;
                        }
                        // filterSet comes from FilterActivity.WORLDS_KEY and showNews from a
                        // decoded key. Either one widens the scan, but only filterSet selects the
                        // filter branch below.
                        boolean filterSet = isFilterSet (FilterActivity.WORLDS_KEY);
                        boolean showNews = isFilterSet (StringDecoder.decode (3650404776890203955l));
                        // With any filter active, the whole array is scanned from index 0 and every
                        // match is kept; the filter then pages through its matches after the loop.
                        if (filterSet || showNews)
                        {
                            //scan the whole list instead of just the current page
                            AppUtils.logDebug (StringDecoder.decode (3650404716760661811l));
                            // Because limit becomes the array size, the size checks cannot stop a
                            // full-list collection. For example, 120 entries on page 2 with a
                            // filter set give a window of 0 to 120 and a limit of 120.
                            upperBound = size;
                            lowerBound = 0;
                            limit = size;
                        }
                        AppUtils.logDebug (StringDecoder.decode (3650404648041185075l) + lowerBound + StringDecoder.decode (3650404575026741043l) + upperBound);
                        // These flags are raised only when a tag key is stored for the first time
                        // in this pass. Either one triggers a single toast after the loop.
                        boolean gotNewItems = false;
                        boolean gotUpdatedItems = false;
                        // Every entry is parsed and added to allWorlds whatever the page, so the
                        // highlight and otherWorlds checks below see the full array.
                        for (int i = 0; i < size; i++)
                        {
                            JSONObject jWorld = jArray.getJSONObject (i);
                            ListDataItem world = new ListDataItem (jWorld);
                            allWorlds.add (world);
                            AppUtils.logDebug (world.getNumber () + StringDecoder.decode (3650404544961969971l) + world.getName () + StringDecoder.decode (3650404536372035379l) + world.getCreator ());
                            // AppUtils.inRange(upperBound, lowerBound, i) decides whether index i
                            // falls in the window. Only those entries can reach filteredWorlds.
                            if (AppUtils.inRange (upperBound, lowerBound, i))
                            {
                                // Filter branches only add to filteredWorlds. A world is added at most
                                // once, because its prefix is checked with containsNumber, and only
                                // while fewer than limit are collected.
                                if (filterSet)
                                {
                                    // With SHOW_PREVIOUS_KEY set, an entry is kept when settings
                                    // holds true under a decoded prefix followed by its number.
                                    boolean alw = isFilterSet (FilterActivity.SHOW_PREVIOUS_KEY);
                                    if (alw)
                                    {
                                        String newKey = StringDecoder.decode (3650404527782100787l) + world.getNumber ();
                                        // Both contains and getBoolean must hold, the same test
                                        // isFilterSet applies, here to a key for each entry.
                                        if (settings.contains (newKey) && settings.getBoolean (newKey))
                                        {
                                            if (!ListDataItem.containsNumber (filteredWorlds, world.getNumber ()))
                                            {
                                                // Every branch repeats this limit check. Under a
                                                // filter, limit equals size, and there are at most
                                                // size distinct entries, so the duplicate check is
                                                // what keeps an entry out.
                                                if (filteredWorlds.size () < limit)
                                                {
                                                    AppUtils.logDebug (world.getNumber () + StringDecoder.decode (3650404480537460531l));
                                                    filteredWorlds.add (world);
                                                }
                                            }
                                        }
                                    }
                                    // SHOW_PREVIOUS_KEY and SHOW_NEWS_KEY add up. With both set,
                                    // an entry that passes either test is kept once.
                                    boolean novel = isFilterSet (FilterActivity.SHOW_NEWS_KEY);
                                    if (novel)
                                    {
                                        // The news filter keeps only worlds for which
                                        // isNew holds. That is the same test that
                                        // marks a row as new when it is rendered.
                                        if (world.isNew ())
                                        {
                                            if (!ListDataItem.containsNumber (filteredWorlds, world.getNumber ()))
                                            {
                                                if (filteredWorlds.size () < limit)
                                                {
                                                    AppUtils.logDebug (world.getNumber () + StringDecoder.decode (3650404450472689459l));
                                                    filteredWorlds.add (world);
                                                }
                                            }
                                        }
                                    }
                                    // The search settings are used only when neither
                                    // SHOW_PREVIOUS_KEY nor SHOW_NEWS_KEY is set. With filterSet
                                    // true and no usable search key, no entry is kept.
                                    if (!novel && !alw)
                                    {
                                        // A search applies when SEARCH_KEY is stored and differs
                                        // from the decoded value it is compared with.
                                        if (settings.contains (FilterActivity.SEARCH_KEY) && !(settings.getString (FilterActivity.SEARCH_KEY).equals (StringDecoder.decode (3650404420407918387l))))
                                        {
                                            //means the user has specified search settings
                                            String key = settings.getString (FilterActivity.SEARCH_KEY);
                                            // The int under TYPE_KEY indexes
                                            // FilterActivity.FILTER_TYPES. Index 0 matches the
                                            // creator, 1 the name, and 2 either of them.
                                            String filterType = FilterActivity.FILTER_TYPES[settings.getInt (FilterActivity.TYPE_KEY)];
                                            boolean containsValues = true;
                                            // containsValues is true when CONTAINS_KEY is absent.
                                            // When it is false, each test below becomes a
                                            // does-not-contain test.
                                            if (settings.contains (FilterActivity.CONTAINS_KEY))
                                            {
                                                containsValues = settings.getBoolean (FilterActivity.CONTAINS_KEY);
                                            }
                                            // Matching uses String.contains, so it is
                                            // case-sensitive: the key "ab" matches the creator
                                            // "cab" but not "Ab".
                                            if (filterType.equals (FilterActivity.FILTER_TYPES[0]))
                                            {
                                                //match against the creator
                                                if (containsValues)
                                                {
                                                    if (world.getCreator ().contains (key))
                                                    {
                                                        if (!ListDataItem.containsNumber (filteredWorlds, world.getNumber ()))
                                                        {
                                                            if (filteredWorlds.size () < limit)
                                                            {
                                                                AppUtils.logDebug (world.getNumber () + StringDecoder.decode (3650404416112951091l));
                                                                filteredWorlds.add (world);
                                                            }
                                                        }
                                                    }
                                                } else
                                                {
                                                    if (!world.getCreator ().contains (key))
                                                    {
                                                        if (!ListDataItem.containsNumber (filteredWorlds, world.getNumber ()))
                                                        {
                                                            if (filteredWorlds.size () < limit)
                                                            {
                                                                AppUtils.logDebug (world.getNumber () + StringDecoder.decode (3650404386048180019l));
                                                                filteredWorlds.add (world);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else if (filterType.equals (FilterActivity.FILTER_TYPES[1]))
                                            {
                                                //match against the label
                                                if (containsValues)
                                                {
                                                    if (world.getName ().contains (key))
                                                    {
                                                        if (!ListDataItem.containsNumber (filteredWorlds, world.getNumber ()))
                                                        {
                                                            if (filteredWorlds.size () < limit)
                                                            {
                                                                AppUtils.logDebug (world.getNumber () + StringDecoder.decode (3650404355983408947l));
                                                                filteredWorlds.add (world);
                                                            }
                                                        }
                                                    }
                                                } else
                                                {
                                                    if (!world.getName ().contains (key))
                                                    {
                                                        if (!ListDataItem.containsNumber (filteredWorlds, world.getNumber ()))
                                                        {
                                                            if (filteredWorlds.size () < limit)
                                                            {
                                                                AppUtils.logDebug (world.getNumber () + StringDecoder.decode (3650404325918637875l));
                                                                filteredWorlds.add (world);
                                                            }
                                                        }
                                                    }
                                                }

                                            } else if (filterType.equals (FilterActivity.FILTER_TYPES[2]))
                                            {
                                                //match against the label or the creator
                                                if (containsValues)
                                                {
                                                    // With the key "ab", a name of "xab" and a creator
                                                    // of "y" pass, because one side contains the key.
                                                    if (world.getName ().contains (key) || world.getCreator ().contains (key))
                                                    {
                                                        if (!ListDataItem.containsNumber (filteredWorlds, world.getNumber ()))
                                                        {
                                                            if (filteredWorlds.size () < limit)
                                                            {
                                                                AppUtils.logDebug (world.getNumber () + StringDecoder.decode (3650404295853866803l));
                                                                filteredWorlds.add (world);
                                                            }
                                                        }
                                                    }
                                                } else
                                                {
                                                    // In the negated mode, a world passes only when the
                                                    // key is missing from both the label and the creator.
                                                    if (!world.getName ().contains (key) && !world.getCreator ().contains (key))
                                                    {
                                                        if (!ListDataItem.containsNumber (filteredWorlds, world.getNumber ()))
                                                        {
                                                            if (filteredWorlds.size () < limit)
                                                            {
                                                                AppUtils.logDebug (world.getNumber () + StringDecoder.decode (3650404265789095731l));
                                                                filteredWorlds.add (world);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else
                                {
                                    //filter is not set
                                    if (!ListDataItem.containsNumber (filteredWorlds, world.getNumber ()))
                                    {
                                        // Without a filter, limit is pageSize, so at most 20
                                        // entries from the window are kept. With only showNews
                                        // set, the window and the limit are the whole array, so
                                        // every entry lands on one page.
                                        if (filteredWorlds.size () < limit)
                                        {
                                            AppUtils.logDebug (world.getNumber () + StringDecoder.decode (3650404235724324659l));
                                            filteredWorlds.add (world);
                                        }
                                    }
                                }
                            }
                            // This runs for every entry on any page. It feeds the worlds list, which
                            // is shown first on page 1, and it keeps a flag per getUpdateTag key.
                            if (world.isNew ())
                            {
                                // Highlighted entries are collected from the whole array, not just
                                // the window. containsNumber keeps an entry that is both new and
                                // updated from being added twice.
                                if (!ListDataItem.containsNumber (worlds, world.getNumber ()))
                                {
                                    worlds.add (world);
                                }
                                // The first time an entry's getUpdateTag key is missing from
                                // settings, it is stored as true and gotNewItems is set. While
                                // that key stays stored, the entry does not raise the toast again.
                                final String key = world.getUpdateTag ();
                                AppUtils.logDebug (world.getNumber () + StringDecoder.decode (3650404205659553587l));
                                if (!settings.contains (key))
                                {
                                    settings.putBoolean (key, true);
                                    gotNewItems = true;
                                }
                            }
                            if (world.isUpdated ())
                            {
                                if (!ListDataItem.containsNumber (worlds, world.getNumber ()))
                                {
                                    worlds.add (world);
                                }
                                // Same bookkeeping as for new entries, but it sets
                                // gotUpdatedItems. For an entry that is both new and updated, the
                                // new block has already stored the same tag key, so this block
                                // finds it present.
                                final String key = world.getUpdateTag ();
                                AppUtils.logDebug (world.getNumber () + StringDecoder.decode (3650404132645109555l));
                                if (!settings.contains (key))
                                {
                                    settings.putBoolean (key, true);
                                    gotUpdatedItems = true;
                                }
                            }
                            // Featured entries join worlds too, but they touch no settings key and
                            // raise no toast.
                            if (world.isFeatured ())
                            {
                                if (!ListDataItem.containsNumber (worlds, world.getNumber ()))
                                {
                                    AppUtils.logDebug (world.getNumber () + StringDecoder.decode (3650404038155829043l));
                                    worlds.add (world);
                                }
                            }

                            // A world whose getViewedKey key has never been stored goes into otherWorlds.
                            // The try-a-world button picks from that pool.
                            final String key = world.getViewedKey ();
                            if (!settings.contains (key))
                            {
                                otherWorlds.add (world); //so this can be used for the try new world later
                            }
                        }
                        // reloadWorlds emptied allWorlds and the monitor keeps other parses out.
                        // So after a loop without an exception, its size matches the array length.
                        if (allWorlds.size () == size)
                        {
                            AppUtils.logDebug (StringDecoder.decode (3650403943666548531l));
                            fullyLoaded = true;
                        } else
                        {
                            AppUtils.logDebug (StringDecoder.decode (3650403866357137203l) + filteredWorlds.size () + StringDecoder.decode (3650403694558445363l) + size);
                        }
                        // The right page button reads filteredCount. When filtered, it is the number
                        // of matches. Otherwise it is the full list size.
                        if (filterSet)
                        {
                            // filteredCount records all matches before the list is cut to one
                            // page, so the right arrow can tell whether a further page exists.
                            filteredCount = filteredWorlds.size ();
                            // unless the whole list shows at once, the page keeps only its share
                            // of the matches
                            if (!showNews)
                            {
                                // The tail beyond page * pageSize is cleared before the head, so
                                // the head's indices stay valid. With 45 matches on page 2, the
                                // list first shrinks to 40, then indices 0 to 20 go, leaving
                                // matches 20 to 39. On page 3 the tail step clears nothing, and
                                // the head step leaves the last 5.
                                filteredWorlds.subList (Math.min (page * pageSize, filteredCount), filteredCount).clear ();
                                filteredWorlds.subList (0, Math.min ((page - 1) * pageSize, filteredWorlds.size ())).clear ();
                            }
                        } else
                        {
                            filteredCount = allWorlds.size ();
                        }
                        // The toast is posted to the UI thread because this code runs on the
                        // background task.
                        if (gotNewItems || gotUpdatedItems)
                        {
                            AppUtils.logDebug (StringDecoder.decode (3650403673083608883l));
                            hostActivity.runOnUiThread (() -> Toast.makeText (hostActivity, R.string.new_worlds_available, Toast.LENGTH_LONG).show ());
                        }
                        // Parsing runs off the UI thread, so rendering is posted back to it. If isAdded()
                        // is false now, rendering is tried once more after 500 ms.
                        if (isAdded ())
                        {
                            hostActivity.runOnUiThread (new Runnable ()
                            {
                                @Override
                                public void run ()
                                {
                                    // loadCount is checked again inside the posted runnable,
                                    // because a reload may start between posting it and running
                                    // it.
                                    if (load == loadCount)
                                    {
                                        renderWorldList ();
                                    }
                                }
                            });
                        } else
                        {
                            AppUtils.logDebug (StringDecoder.decode (3650403565709426483l));
                            // The retry goes through AppUtils.postDelayedMillis and then
                            // runOnUiThread, and it still checks loadCount. If the fragment is
                            // still not added, renderWorldList takes its error path.
                            AppUtils.postDelayedMillis (new Runnable ()
                            {
                                @Override
                                public void run ()
                                {
                                    hostActivity.runOnUiThread (new Runnable ()
                                    {
                                        @Override
                                        public void run ()
                                        {
                                            if (load == loadCount)
                                            {
                                                renderWorldList ();
                                            }
                                        }
                                    });
                                }
                            }, 500l);
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace ();
                        AppUtils.reportException (e);
                        // The exception is reported and the spinner closed. The lists keep
                        // whatever was added before the failure, and nothing is rendered.
                        AppUtils.dismissDialog (loadingDialog);
                    }
                }
            }
        });
        // This line is reached as soon as the task has been handed off, so the spinner closes
        // whether or not parsing has finished.
        AppUtils.dismissDialog (loadingDialog);
    }

    /**
     * Chooses where a reload's data comes from; it runs 300 ms after reloadWorlds shows the
     * spinner. With a cached list and version stored, it fetches from the network when
     * MainActivity.needsRefresh is set or MainActivity.dataVersion differs from the cached
     * version, and parses the cache otherwise. Without them it fetches. A dataVersion of -1 stops
     * the load, calls fetchRemoteSettings and shows error_getting_worlds.
     */
    private void loadWorlds ()
    {
        AppUtils.logDebug (StringDecoder.decode (3650397230632664883l));
        boolean gotPrefsOne = settings.contains (StringDecoder.decode (3650398544892657459l) /* joined: the cached list the load stores */);
        // gotPrefsTwo is false whenever gotPrefsOne is, so the combined test below needs both keys
        // stored.
        boolean gotPrefsTwo = gotPrefsOne && settings.contains (StringDecoder.decode (3650398493353049907l) /* joined: the data version the load stores */);
        if (gotPrefsOne && gotPrefsTwo)
        {
            // fetchOrParseWorlds stores the cached version as text, so it is parsed back to an int
            // here. For example, a cached "12" against a dataVersion of 13 leads to a network
            // fetch.
            int oldVersion = Integer.parseInt (settings.getString (StringDecoder.decode (3650398493353049907l) /* joined: the data version the load stores */));
            AppUtils.logDebug (StringDecoder.decode (3650397015884300083l));
            if (MainActivity.dataVersion == -1)
            {
                //no update code from the server
                AppUtils.logDebug (StringDecoder.decode (3650396938574888755l));
                // Nothing is loaded on this path, so the list stays empty. fetchRemoteSettings is
                // called with false, and the spinner is closed.
                MainActivity.fetchRemoteSettings (hostActivity, false);
                AppUtils.dismissDialog (loadingDialog);
                Toast.makeText (hostActivity, R.string.error_getting_worlds, Toast.LENGTH_SHORT).show ();
            } else if (MainActivity.needsRefresh)
            {
                AppUtils.logDebug (StringDecoder.decode (3650396852675542835l));
                // needsRefresh is cleared before the request goes out. The next reload then uses
                // the cache again, unless the version differs or the flag is set once more.
                MainActivity.needsRefresh = false;
                // the network marker, as fetchOrParseWorlds tests for it (here and below)
                fetchOrParseWorlds (StringDecoder.decode (3650396062401560371l));
            } else if (MainActivity.dataVersion != oldVersion)
            {
                //the update code differs from the cached one
                AppUtils.logDebug (StringDecoder.decode (3650396633632210739l) + MainActivity.dataVersion + StringDecoder.decode (3650396487603322675l) + oldVersion);
                fetchOrParseWorlds (StringDecoder.decode (3650396062401560371l));
            } else
            {
                //use the latest cache
                AppUtils.logDebug (StringDecoder.decode (3650396461833518899l));
                // The cached JSON text is passed as the source. It takes the parse path because it
                // differs from the network marker.
                fetchOrParseWorlds (settings.getString (StringDecoder.decode (3650398544892657459l) /* joined: the cached list the load stores */));
            }
        } else
        {
            //data not saved before
            AppUtils.logDebug (StringDecoder.decode (3650396307214696243l));
            fetchOrParseWorlds (StringDecoder.decode (3650396062401560371l));
        }
        // Whatever the source, the page controls lose their child views when the flag under this
        // decoded key is set. This removes both arrows and the page label.
        if (isFilterSet (StringDecoder.decode (3650396122531102515l)))
        {
            pageControlLayout.removeAllViews ();
        }
    }

    /**
     * A missing key counts as not set, so only a stored true turns a filter on.
     */
    private boolean isFilterSet (String key)
    {
        return settings.contains (key) && settings.getBoolean (key);
    }

    /**
     * Fetches from the network when source equals the decoded marker, and otherwise treats source
     * as the cached JSON text. A successful response is written back as the cache, along with the
     * current dataVersion, before parsing. The next reload with an unchanged version then parses
     * that cache instead of fetching.
     */
    private void fetchOrParseWorlds (String source)
    {
        if (source.equals (StringDecoder.decode (3650396062401560371l)))
        {
            AppUtils.logDebug (StringDecoder.decode (3650396058106593075l));
            //get fresh data
            AppUtils.logDebug (StringDecoder.decode (3650395997977050931l));
            Request<JSONObject> jsonObjectRequest = new JsonObjectRequest (Request.Method.GET, AppUtils.worldsUrl, null,
                    new Response.Listener<JSONObject> ()
                    {
                        @Override
                        public void onResponse (JSONObject response)
                        {
                            try
                            {
                                // toString(0) turns the response into text so loadWorlds can
                                // rebuild it later with new JSONObject. It declares JSONException,
                                // hence the try block.
                                settings.putString (StringDecoder.decode (3650398544892657459l), response.toString (0));
                                settings.putString (StringDecoder.decode (3650398493353049907l), String.valueOf (MainActivity.dataVersion));
                                // If storing the cache throws, parsing is skipped, but the spinner
                                // is still dismissed below.
                                parseWorlds (response); //start parsing
                            } catch (JSONException e)
                            {
                                e.printStackTrace ();
                                AppUtils.reportException (e);
                            }
                            AppUtils.dismissDialog (loadingDialog);
                        }
                    },
                    new Response.ErrorListener ()
                    {
                        @Override
                        public void onErrorResponse (VolleyError error)
                        {
                            error.printStackTrace ();
                            // The Volley error is wrapped with its message and cause before it is
                            // reported. No rows are drawn, so the list stays empty.
                            AppUtils.reportException (new Exception (error.getMessage (), error.getCause ()));
                            AppUtils.dismissDialog (loadingDialog);
                        }
                    })
            {
                @Override
                public Map<String, String> getHeaders ()
                {
                    // Each request carries one extra header whose name and value come from
                    // StringDecoder.
                    Map<String, String> headers = new HashMap<String, String> ();
                    headers.put (StringDecoder.decode (3650405141962424115l), StringDecoder.decode (3650405111897653043l));
                    return headers;
                }
            };
            //5 second timeout, one retry
            jsonObjectRequest.setRetryPolicy (new DefaultRetryPolicy (5 * 1000, 1, 1.0f));
            // Volley grows the timeout by the backoff multiplier before retrying, so with 1.0 the
            // retry allows about 10 seconds. The class tag lets cancelAll(WorldsFragment.class)
            // drop this request, and Volley then calls neither listener.
            requestQueue.add (jsonObjectRequest).setTag (WorldsFragment.class);
        } else
        {
            //use the latest cache
            try
            {
                // The cache is parsed on the calling thread before parseWorlds hands off the work.
                // A cache that fails to parse is reported, and nothing is loaded.
                parseWorlds (new JSONObject (source));
            } catch (JSONException e)
            {
                e.printStackTrace ();
                AppUtils.reportException (e);
            }
        }
    }

    /**
     * Builds full-width, wrap-content params for a row or an ad. With append true and a non-zero
     * lastLayoutId, the view goes BELOW that id; otherwise no rule is added and the view sits at
     * the top of worldsLayout. For example, after a row with id 17, append true gives BELOW 17.
     */
    private static RelativeLayout.LayoutParams createWorldLayoutParams (boolean append)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        if (append)
        {
            if (lastLayoutId != 0)
            {
                //add the new view below the other view
                params.addRule (RelativeLayout.BELOW, lastLayoutId);
            }
        }
        return params;
    }

    /**
     * Starts a fresh load: it empties the view and the shared lists, then shows the spinner and
     * schedules loadWorlds for 300 ms later. Under maintenance or without a network it shows a
     * message instead. onCreateView, the refresh button, the swipe gesture and both page arrows
     * call it, and all of them except onCreateView cancel tagged requests first.
     */
    private void reloadWorlds ()
    {
        worldsLayout.removeAllViews ();
        scrollView.fullScroll (ScrollView.FOCUS_UP); //scroll to top
        final int load;
        // loadCount is incremented and the lists cleared under the allWorlds monitor. A parse in
        // progress finishes its pass before the lists are emptied, and its later loadCount check
        // then fails.
        synchronized (allWorlds)
        {
            load = ++loadCount;
            filteredWorlds.clear ();
            allWorlds.clear ();
            otherWorlds.clear ();
            worlds.clear ();
        }
        // Loading needs a host that is not finishing and isAdded() to hold. Otherwise the same error
        // path as in renderWorldList is taken.
        if (!hostActivity.isFinishing () && isAdded ())
        {
            if (AppUtils.isNetworkAvailable (hostActivity))
            {
                // A maintenanceFlag of 1 replaces the load with an under_maintenance message. Any
                // other value goes ahead with the load.
                if (AppUtils.maintenanceFlag != 1)
                {
                    // Large screens get DialogThemeLarge, and all others get DialogTheme.
                    if (AppUtils.isLargeScreen (hostActivity))
                    {
                        loadingDialog = new ProgressDialog (hostActivity, R.style.DialogThemeLarge);
                    } else
                    {
                        loadingDialog = new ProgressDialog (hostActivity, R.style.DialogTheme);
                    }
                    loadingDialog.setMessage (AppUtils.getStringRes (hostActivity, R.string.please_wait));
                    loadingDialog.setTitle (AppUtils.getStringRes (hostActivity, R.string.loading));
                    loadingDialog.setIndeterminate (false);
                    loadingDialog.setProgressStyle (ProgressDialog.STYLE_SPINNER);
                    // The spinner cannot be dismissed by the user, so only the load paths and onDestroy
                    // close it.
                    loadingDialog.setCancelable (false);
                    loadingDialog.setCanceledOnTouchOutside (false);
                    loadingDialog.show ();
                    AppUtils.logDebug (StringDecoder.decode (3650397922122399539l));
                    // Loading starts 300 ms after the dialog is shown rather than straight away,
                    // unless a later reload has replaced this one.
                    AppUtils.postDelayedMillis (new Runnable ()
                    {
                        @Override
                        public void run ()
                        {
                            // If a reload starts during the 300 ms, this one skips loadWorlds, and
                            // the newer reload's timer does the loading.
                            if (load == loadCount)
                            {
                                loadWorlds ();
                            }
                        }
                    }, 300l);
                } else
                {
                    AppUtils.logDebug (StringDecoder.decode (3650397806158282547l));
                    // The message is a TextView built in code, with black centred text, the app
                    // font and 5 px margins on every side.
                    TextView maintenanceText = new TextView (hostActivity);
                    maintenanceText.setText (R.string.under_maintenance);
                    maintenanceText.setTextColor (Color.BLACK);
                    maintenanceText.setGravity (Gravity.CENTER_HORIZONTAL);
                    maintenanceText.setTextAppearance (R.style.TextAppearance_AppCompat_Large);
                    maintenanceText.setTypeface (ResourcesCompat.getFont (hostActivity, R.font.font));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    params.setMargins (5, 5, 5, 5);
                    maintenanceText.setLayoutParams (params);
                    worldsLayout.addView (maintenanceText);
                }
            } else
            {
                // Same message view as under maintenance, but with the no_internet_data text plus
                // a toast. No request is made and no spinner is shown.
                TextView maintenanceText = new TextView (hostActivity);
                maintenanceText.setText (R.string.no_internet_data);
                maintenanceText.setTextColor (Color.BLACK);
                maintenanceText.setGravity (Gravity.CENTER_HORIZONTAL);
                maintenanceText.setTextAppearance (R.style.TextAppearance_AppCompat_Large);
                maintenanceText.setTypeface (ResourcesCompat.getFont (hostActivity, R.font.font));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                params.setMargins (5, 5, 5, 5);
                maintenanceText.setLayoutParams (params);
                worldsLayout.addView (maintenanceText);
                Toast.makeText (hostActivity, R.string.internet_is_needed_to_getworlds, Toast.LENGTH_SHORT).show ();
            }
        } else
        {
            // Here the host activity is finishing or the fragment is not added. Nothing is loaded,
            // and the lists stay cleared.
            String errorMsg = StringDecoder.decode (3650397664424361779l);
            Log.e (StringDecoder.decode (3650397359481683763l), StringDecoder.decode (3650397320826978099l) + errorMsg + StringDecoder.decode (3650397260697435955l) + AppUtils.getDeviceInfo ());
            AppUtils.reportException (new RuntimeException (errorMsg));
            Toast.makeText (hostActivity, AppUtils.getStringRes (hostActivity, R.string.error_code) + StringDecoder.decode (3650397252107501363l) + StringDecoder.decode (3650397243517566771l) + AppUtils.getUserId (), Toast.LENGTH_SHORT).show ();
            MainActivity.reportErrorCode (hostActivity, 5);
        }
    }

    /**
     * Public no-argument constructor, which the framework uses to recreate the fragment.
     */
    public WorldsFragment ()
    {
        super ();
    }

    /**
     * Cancels any world request still queued or running when the view goes away, so no response
     * handler runs against the old view.
     */
    @Override
    public void onDestroyView ()
    {
        super.onDestroyView ();
        if (requestQueue != null)
        {
            requestQueue.cancelAll (WorldsFragment.class);
        }
    }

    @Override
    public void onCreate (Bundle icicle)
    {
        super.onCreate (icicle);
        AppUtils.logDebug (StringDecoder.decode (3650398454698344243l));
    }

    /**
     * Inflates the layout and keeps the views the other methods use. It sets up the banner, the
     * optional swipe gesture and the buttons, then starts the first load with reloadWorlds.
     * hostActivity, settings, inflater and requestQueue are all assigned here, so every load path
     * depends on this method having run.
     */
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle icicle)
    {
        super.onCreateView (inflater, container, icicle);
        this.rootView = inflater.inflate (R.layout.fragment_worlds, container, false);
        hostActivity = requireActivity ();
        // settings is static, so this assignment also serves every other instance.
        settings = PrefsStore.getInstance (hostActivity);
        this.inflater = inflater;
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById (R.id.relativeLayoutWorld);
        scrollView = (ScrollView) relativeLayout.findViewById (R.id.worldscroll);
        worldsLayout = (RelativeLayout) scrollView.findViewById (R.id.worldsLayout);
        FlexboxLayout linlayworld = (FlexboxLayout) relativeLayout.findViewById (R.id.linlayworld);
        pageControlLayout = (LinearLayout) relativeLayout.findViewById (R.id.wpagecontrol);
        filterButton = (ImageView) linlayworld.findViewById (R.id.filterWorlds);
        refreshButton = (ImageView) linlayworld.findViewById (R.id.refreshWorlds);
        final ImageView btnTry = (ImageView) relativeLayout.findViewById (R.id.trynewworld);
        final ImageView btnLeft = (ImageView) pageControlLayout.findViewById (R.id.worldleft);
        final ImageView btnRight = (ImageView) pageControlLayout.findViewById (R.id.worldright);
        final TextView txtPage = (TextView) pageControlLayout.findViewById (R.id.worldpage);
        final AdView adViewWorlds = (AdView) rootView.findViewById (R.id.adViewWorlds);
        // A new queue for each created view. onDestroyView cancels its tagged requests.
        requestQueue = Volley.newRequestQueue (hostActivity);
        // With ads enabled the fixed banner loads. Otherwise the banner is removed, after the
        // list's bottom edge has been attached to the parent's.
        if (MainActivity.adsEnabled)
        {
            adViewWorlds.loadAd (AppUtils.buildDefaultRequest ());
            AppUtils.logDebug (StringDecoder.decode (3650398390273834803l));
        } else
        {
            //pin the content to the bottom of the parent and drop the banner
            ConstraintSet cs = new ConstraintSet ();
            // cs copies the root's current constraints, so applyTo changes only the list's bottom
            // connection and leaves the others as they were.
            cs.clone ((ConstraintLayout) rootView);
            cs.connect (relativeLayout.getId (), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
            cs.applyTo ((ConstraintLayout) rootView);
            AppUtils.removeFromParent (adViewWorlds);
            AppUtils.logDebug (StringDecoder.decode (3650398287194619699l));
        }
        // The swipe-to-reload listener is installed only when the gestures setting is stored and
        // holds false. If the setting is absent, there is no listener.
        if (settings.contains (StringDecoder.decode (3650435619050356531L) /* joined: the gestures setting */) && !settings.getBoolean (StringDecoder.decode (3650435619050356531L) /* joined: the gestures setting */))
        {
            AppUtils.logDebug (StringDecoder.decode (3650398012316712755l));
            lastClickTime = 0;
            scrollView.setOnTouchListener (new DelayedTouchListener (500, 2000)
            {
                @Override
                public boolean onSwipeDown ()
                {
                    // Only a swipe while the scroll view is at the very top counts; otherwise
                    // false goes back to the listener and nothing reloads.
                    if (scrollView.getScrollY () == 0)
                    {
                        AppUtils.logDebug (StringDecoder.decode (3650405365300723507l));
                        // Remote settings are fetched again only on the first swipe or when 5000
                        // ms have passed since the previous one. Swipes at 0 s and 3 s fetch once,
                        // because the second comes 3000 ms after the first.
                        if (SystemClock.elapsedRealtime () - lastClickTime >= 5000 || lastClickTime == 0)
                        {
                            AppUtils.logDebug (StringDecoder.decode (3650405240746671923l));
                            MainActivity.fetchRemoteSettings (hostActivity, false);
                        }
                        // The time is recorded on every swipe, fetched or not, so steady swiping
                        // keeps putting off the next fetch.
                        lastClickTime = SystemClock.elapsedRealtime ();
                        requestQueue.cancelAll (WorldsFragment.class); //cancel pending requests
                        reloadWorlds ();
                        return true;
                    } else
                    {
                        return false;
                    }
                }
            });
        }
        // Opens FilterActivity. No reload is started here.
        filterButton.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View view)
            {
                AppUtils.playSound (AppUtils.clickSound);
                //open the filter screen
                Intent filterIntent = new Intent (hostActivity, FilterActivity.class);
                startActivity (filterIntent);
            }
        });
        // Unlike the swipe, refresh calls fetchRemoteSettings every time before reloading.
        refreshButton.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                AppUtils.playSound (AppUtils.clickSound);
                //get the latest data
                AppUtils.logDebug (StringDecoder.decode (3650400572117221171l));
                MainActivity.fetchRemoteSettings (hostActivity, false);
                requestQueue.cancelAll (WorldsFragment.class); //cancel pending requests
                reloadWorlds ();
            }
        });
        //show the current page
        txtPage.setText (AppUtils.getStringRes (hostActivity, R.string.page) + page);
        // Moves back one page and reloads. The arrow is disabled during the switch and enabled
        // again in both branches.
        btnLeft.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View view)
            {
                AppUtils.playSound (AppUtils.clickSound);
                btnLeft.setEnabled (false);
                // The page goes down only when it is above 1, so page 2 becomes 1. On page 1,
                // alreadyon_1st_page is shown instead.
                if (page > 1)
                {
                    page -= 1;
                    int maxValue = 4;
                    // Setting adsShown to 4 puts it above maxAds, so no inline ads appear after
                    // any page change.
                    adsShown = maxValue;
                    txtPage.setText (AppUtils.getStringRes (hostActivity, R.string.page) + page);
                    AppUtils.logDebug (StringDecoder.decode (3650400473332973363l) + page);
                    AppUtils.logDebug (StringDecoder.decode (3650400378843692851l) + ((page - 1) * pageSize));
                    requestQueue.cancelAll (WorldsFragment.class); //cancel pending requests
                    reloadWorlds ();
                    btnLeft.setEnabled (true); //enable the button
                } else
                {
                    Toast.makeText (hostActivity, R.string.alreadyon_1st_page, Toast.LENGTH_SHORT).show ();
                    btnLeft.setEnabled (true); //enable the button
                }
            }
        });
        // Moves forward one page and reloads, but only when filteredCount shows that more entries
        // remain.
        btnRight.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View view)
            {
                AppUtils.playSound (AppUtils.clickSound);
                btnRight.setEnabled (false); //disable the button while switching pages
                // filteredCount is 0 until a parse sets it, and until then filteredWorlds.size()
                // stands in.
                if (filteredCount == 0)
                {
                    AppUtils.logDebug (StringDecoder.decode (3650400344483954483l));
                    filteredCount = filteredWorlds.size ();
                }
                // A next page exists only when the total is more than the pages up to this one
                // cover. With 45 matches on page 2, 45 > 40 holds, so page 3 loads. On page 3, 45
                // > 60 fails, and the last-page toast shows.
                if (filteredCount > (page * pageSize))
                {
                    //means we can still increment
                    page += 1;
                    int maxValue = 4;
                    adsShown = maxValue;
                    txtPage.setText (AppUtils.getStringRes (hostActivity, R.string.page) + page);
                    AppUtils.logDebug (StringDecoder.decode (3650400267174543155l) + page);
                    AppUtils.logDebug (StringDecoder.decode (3650400168390295347l) + ((page - 1) * pageSize));
                    requestQueue.cancelAll (WorldsFragment.class); //cancel pending requests
                    reloadWorlds ();
                    btnRight.setEnabled (true); //enable the button
                } else
                {
                    AppUtils.logDebug (StringDecoder.decode (3650400134030556979l) + filteredWorlds.size () + StringDecoder.decode (3650400095375851315l) + (page * pageSize));
                    // The toast joins the page number, a decoded separator and
                    // space_isthelastpage.
                    Toast.makeText (hostActivity, page + StringDecoder.decode (3650400048131211059l) + AppUtils.getStringRes (hostActivity, R.string.space_isthelastpage), Toast.LENGTH_SHORT).show ();
                    btnRight.setEnabled (true); //enable the button
                }
            }
        });
        btnTry.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View view)
            {
                AppUtils.playSound (AppUtils.clickSound);
                // A pick needs at least one unviewed entry and a parse that has taken in the whole
                // array.
                if (otherWorlds.isEmpty () || !fullyLoaded)
                {
                    Toast.makeText (hostActivity, R.string.please_try_again_later, Toast.LENGTH_SHORT).show ();
                    AppUtils.logDebug (StringDecoder.decode (3650398660856774451l));
                } else
                {
                    //pick a random world from the ones not opened before
                    int randomIndex = AppUtils.randomInt (otherWorlds.size (), 0);
                    // AppUtils.randomInt(otherWorlds.size(), 0) supplies the index into
                    // otherWorlds.
                    final ListDataItem randomWorld = (ListDataItem) otherWorlds.get (randomIndex);
                    AppUtils.logDebug (StringDecoder.decode (3650400039541276467l) + randomWorld.getName ());
                    AppUtils.logDebug (StringDecoder.decode (3650399966526832435l) + randomWorld.getNumber ());
                    // The intent carries the same extras as a row click, so DataViewActivity gets
                    // the entry in the same form.
                    Intent viewIntent = new Intent (hostActivity, DataViewActivity.class);
                    //prepare the intent
                    viewIntent.putExtra (StringDecoder.decode (3650399872037551923l), WorldsFragment.this.getClass ().getSimpleName ());
                    viewIntent.putExtra (StringDecoder.decode (3650453580603588403L) /* joined: the entry's number DataViewActivity reads */, randomWorld.getNumber ());
                    viewIntent.putExtra (StringDecoder.decode (3650453567718686515L) /* joined: the entry's name DataViewActivity reads */, randomWorld.getName ());
                    viewIntent.putExtra (StringDecoder.decode (3650399807613042483l), randomWorld.getCreator ());
                    viewIntent.putExtra (StringDecoder.decode (3650453511884111667L) /* joined: the file name DataViewActivity reads */, randomWorld.getFileName ());
                    viewIntent.putExtra (StringDecoder.decode (3650399721713696563l), randomWorld.getDescription ());
                    viewIntent.putExtra (StringDecoder.decode (3650399700238860083l), randomWorld.getAltName ());
                    viewIntent.putExtra (StringDecoder.decode (3650399683058990899l), StringDecoder.decode (3650399661584154419l));
                    viewIntent.putExtra (StringDecoder.decode (3650399652994219827l), randomWorld.getVersion ());
                    viewIntent.putExtra (StringDecoder.decode (3650399631519383347l), randomWorld.getCreatedDate ());
                    viewIntent.putExtra (StringDecoder.decode (3650399579979775795l), randomWorld.getUpdatedDate ());
                    viewIntent.putExtra (StringDecoder.decode (3650399528440168243l), randomWorld.getFileSize ());
                    viewIntent.putExtra (StringDecoder.decode (3650453237006204723L) /* joined: the image address DataViewActivity reads */, randomWorld.getImageUrl ());
                    viewIntent.putExtra (StringDecoder.decode (3650399429655920435l), randomWorld.getGameVersion ());
                    viewIntent.putExtra (StringDecoder.decode (3650399378116312883l), randomWorld.getCategory ());
                    viewIntent.putExtra (StringDecoder.decode (3650399322281738035l), randomWorld.getRating ());
                    viewIntent.putExtra (StringDecoder.decode (3650399283627032371l), randomWorld.getTags ());
                    viewIntent.putExtra (StringDecoder.decode (3650399249267294003l), randomWorld.getType ());
                    if (randomWorld.getType () == 1)
                    {
                        viewIntent.putExtra (StringDecoder.decode (3650399176252849971l), randomWorld.getFirstDetail ());
                        viewIntent.putExtra (StringDecoder.decode (3650399120418275123l), randomWorld.getSecondDetail ());
                        viewIntent.putExtra (StringDecoder.decode (3650399068878667571l), randomWorld.getThirdDetail ());
                        viewIntent.putExtra (StringDecoder.decode (3650399017339060019l), randomWorld.getFourthDetail ());
                        viewIntent.putExtra (StringDecoder.decode (3650398970094419763l), randomWorld.getFifthDetail ());
                        viewIntent.putExtra (StringDecoder.decode (3650398918554812211l), randomWorld.getSixthDetail ());
                        viewIntent.putExtra (StringDecoder.decode (3650398871310171955l), randomWorld.getSeventhDetail ());
                        viewIntent.putExtra (StringDecoder.decode (3650398815475597107l), randomWorld.getEighthDetail ());
                    }
                    viewIntent.putExtra (StringDecoder.decode (3650398763935989555l), randomWorld.getDownloads ());
                    viewIntent.putExtra (StringDecoder.decode (3650452519746666291L) /* joined: the download address DataViewActivity reads */, randomWorld.getDownloadUrl ());
                    viewIntent.putExtra (StringDecoder.decode (3650398690921545523l), randomWorld.getNotes ());
                    startActivity (viewIntent);
                }
            }
        });
        //load worlds
        reloadWorlds (); //start loading worlds
        // The view is returned right after reloadWorlds has shown the spinner and scheduled
        // loadWorlds. Rows appear later, once parsing posts renderWorldList.
        return rootView;
    }

    @Override
    public void onDestroy ()
    {
        super.onDestroy ();
        // Closes the spinner if the fragment is destroyed mid-load, since the user cannot cancel
        // it.
        AppUtils.dismissDialog (loadingDialog);
    }
}
