/*
 * Shows a filterable list of news rows that it downloads as JSON over HTTP. onCreateView wires six
 * type check boxes to the shared selectedTypes list and calls refreshNewsList. That method clears
 * the list, shows a blocking progress dialog and goes through fetchNews into loadNews, which
 * issues a Volley GET. The response is saved to cacheStore and then handed to parseNews. parseNews
 * calls addNewsItem for each entry whose types pass the filter, and each row is stacked under the
 * previous one through lastNewsViewId. A delayed task may then show an interstitial ad, and
 * onDestroyView cancels any request still tagged with this class.
 */
package com.obvolia.tmanager.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import app.fileimport.AppUtils;
import app.fileimport.PrefsStore;

import app.strings.StringDecoder;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NewsFragment extends Fragment {
    /**
     * Both constants are static final, so each is decoded once, when the class is initialised.
     */
    private static final String newsApiUrl = StringDecoder.decode(3650484680461778739L);
    private static final String newsCacheKey = StringDecoder.decode(3650484637512105779L);
    /**
     * Static, so every instance shares it. It is assigned in onCreateView, which must run before
     * the response handler in loadNews writes to it.
     */
    private static PrefsStore cacheStore = null;
    /**
     * Static, so it outlives a single refresh and even a single fragment instance. The value 0
     * means there is no row to anchor to yet.
     */
    private static int lastNewsViewId = 0;
    private View rootView;
    private CheckBox allTypesCheckBox;
    private CheckBox pcTypeCheckBox;
    private CheckBox mobileTypeCheckBox;
    private CheckBox consoleTypeCheckBox;
    private CheckBox communityTypeCheckBox;
    private CheckBox otherTypeCheckBox;
    private ScrollView newsScrollView;
    private RelativeLayout newsLayout;
    private ImageView refreshImage;
    private RequestQueue requestQueue = null;
    private Activity activity = null;
    private LayoutInflater layoutInflater = null;
    private ProgressDialog progressDialog;
    /**
     * Holds either the type strings of the checked specific boxes or just the all-types marker.
     * parseNews reads it to decide which entries become rows.
     */
    private final ArrayList<String> selectedTypes = new ArrayList<>();
    /**
     * The delayed ad task in loadNews calls show only when this is non-null.
     */
    private InterstitialAd interstitialAd = null;

    // Places each news item below the previously added one.
    private static RelativeLayout.LayoutParams createNewsLayoutParams(boolean below) {
        // Both width and height are MATCH_PARENT. Only the below-rule keeps items from stacking
        // on top of each other.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (below) {
            if (lastNewsViewId != 0) {
                // With an id of 0, no rule is added and the view sits at the top.
                layoutParams.addRule(RelativeLayout.BELOW, lastNewsViewId);
            }
        }
        return layoutParams;
    }

    private void addNewsItem(String name, String author, String postDate, String briefShortDesc, final String fullDoc) {
        // Inflating with a null parent means the XML root's layout_ attributes are not applied,
        // which is why the parameters are set by hand right after.
        final RelativeLayout newsItem = (RelativeLayout) layoutInflater.inflate(R.layout.listed_news, null);
        if (lastNewsViewId == 0) {
            newsItem.setLayoutParams(createNewsLayoutParams(false));
        } else {
            newsItem.setLayoutParams(createNewsLayoutParams(true));
        }
        // generateViewId returns an id that does not collide with resource ids. Storing it lets
        // the next call anchor below this row: if the first row gets id 5, the second row gets a
        // BELOW-5 rule.
        newsItem.setId(View.generateViewId());
        lastNewsViewId = newsItem.getId();
        final TextView newsName = newsItem.findViewById(R.id.news_name);
        final TextView newsAuthor = newsItem.findViewById(R.id.news_author);
        final TextView newsDate = newsItem.findViewById(R.id.news_date);
        final TextView newsBriefShortDesc = newsItem.findViewById(R.id.news_shortdesc);
        final Button newsMoreInfo = newsItem.findViewById(R.id.news_moreinfo);
        newsName.setText(name);
        // The author text from the layout serves as a template, and the decoded placeholder in it
        // is replaced by the author. If the placeholder is absent, the text stays unchanged.
        String authorTemplate = newsAuthor.getText().toString();
        newsAuthor.setText(authorTemplate.replace(StringDecoder.decode(3650485204447788851L), author));
        newsBriefShortDesc.setText(briefShortDesc);
        try {
            Date todayDate = AppUtils.getTodayDate();
            // The day count runs from the parsed post date to today; a post dated three days ago
            // gives 3.
            int daysSince = AppUtils.daysBetween(AppUtils.parseDate(postDate), todayDate);
            // A same-day post gets its own HTML text. Any other count, such as 3, replaces the
            // placeholder in the layout's date template with "3".
            if (daysSince == 0) {
                newsDate.setText(AppUtils.htmlFromParts(StringDecoder.decode(3650485187267919667L)));
            } else {
                String daysTemplate = newsDate.getText().toString();
                newsDate.setText(daysTemplate.replace(StringDecoder.decode(3650484697641647923L), String.valueOf(daysSince)));
            }
        } catch (ParseException e) {
            e.printStackTrace();
            AppUtils.reportException(e);
        }
        newsMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                try {
                    // If no installed activity can handle the intent, the exception is swallowed,
                    // so the click only plays the sound.
                    Intent browserIntent = new Intent(StringDecoder.decode(3650487240262287155L), Uri.parse(fullDoc));
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException ignored) {
                }
            }
        });
        // The row is attached only after all of its views are filled in and its layout rule is
        // set.
        newsLayout.addView(newsItem);
    }

    /**
     * Every entry must hold all six keys with the right JSON types. The first bad entry throws a
     * JSONException, which ends the whole loop, while rows already added stay on screen.
     */
    private void parseNews(JSONObject response) {
        try {
            JSONArray newsArray = response.getJSONArray(StringDecoder.decode(3650485784268373811L));
            for (int i = 0; i < newsArray.length(); i++) {
                JSONObject entry = newsArray.getJSONObject(i);
                String newsName = entry.getString(StringDecoder.decode(3650485762793537331L));
                String newsAuthor = entry.getString(StringDecoder.decode(3650485741318700851L));
                String newsDate = entry.getString(StringDecoder.decode(3650485711253929779L));
                String newsBriefShortDesc = entry.getString(StringDecoder.decode(3650485689779093299L));
                String fullDoc = entry.getString(StringDecoder.decode(3650485638239485747L));
                JSONArray typesJSONArray = entry.getJSONArray(StringDecoder.decode(3650485616764649267L));
                String[] types = AppUtils.jsonToStrings(typesJSONArray);
                AppUtils.logDebug(newsName + StringDecoder.decode(3650485590994845491L) + newsAuthor + StringDecoder.decode(3650485582404910899L) + newsDate + StringDecoder.decode(3650485573814976307L) + Arrays.toString(types));
                // The break means an entry becomes at most one row. With types B then A and only A
                // selected, B logs a skip, then A adds the row and the loop stops. An entry with
                // an empty types array is never shown.
                for (String type : types) {
                    // Any one of three conditions passes: the type itself is selected, the
                    // all-types marker is selected, or the type equals one fixed decoded value,
                    // which passes even when selectedTypes is empty.
                    if (selectedTypes.contains(type) || selectedTypes.contains(StringDecoder.decode(3650486617492029235L) /* joined: the all-types marker */) || type.equals(StringDecoder.decode(3650485548045172531L))) {
                        AppUtils.logDebug(StringDecoder.decode(3650485530865303347L) + type);
                        addNewsItem(newsName, newsAuthor, newsDate, newsBriefShortDesc, fullDoc);
                        break;
                    } else {
                        AppUtils.logDebug(StringDecoder.decode(3650485393426349875L) + type);
                    }
                }
            }
        } catch (JSONException e) {
            // The dialog is dismissed here and again after the try block, so the failure path
            // reaches dismissDialog twice.
            e.printStackTrace();
            AppUtils.reportException(e);
            AppUtils.dismissDialog(progressDialog);
        }
        // Reached after both a full parse and a JSON failure, so the loading dialog closes either
        // way.
        AppUtils.dismissDialog(progressDialog);
    }

    /**
     * Only logs, then sends loadNews down its network path by passing the exact marker string that
     * loadNews compares against.
     */
    private void fetchNews() {
        AppUtils.logDebug(StringDecoder.decode(3650486110685888307L));
        AppUtils.logDebug(StringDecoder.decode(3650486033376476979L) + selectedTypes.toString());
        AppUtils.logDebug(StringDecoder.decode(3650485973246934835L));
        // the network marker, as loadNews tests for it
        loadNews(StringDecoder.decode(3650485900232490803L));
    }

    /**
     * Works in two modes. The marker string starts an asynchronous request, and any other string
     * is parsed right away as JSON text. Both modes then schedule the ad task.
     */
    private void loadNews(String news) {
        // Uses exact string equality, so only the decoded marker selects the network path.
        if (news.equals(StringDecoder.decode(3650485900232490803L))) {
            AppUtils.logDebug(StringDecoder.decode(3650485895937523507L));
            AppUtils.logDebug(StringDecoder.decode(3650485840102948659L));
            // A GET with a null body. The response listener runs on the main thread, so parseNews
            // can add views directly.
            final JsonObjectRequest newsRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    AppUtils.newsUrl,
                    null,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            // The listener is declared raw, so the response arrives as Object and
                            // is cast back to the JSONObject that JsonObjectRequest delivers.
                            handleResponse((JSONObject) response);
                        }

                        public void handleResponse(JSONObject response) {
                            try {
                                // toString(int) can throw a JSONException. If it does, the version
                                // write and parseNews are skipped for this response and only the
                                // dialog is dismissed.
                                cacheStore.putString(StringDecoder.decode(3650486961089412915L), response.toString(0));
                                // Stores MainActivity.dataVersion beside the saved response text.
                                cacheStore.putString(StringDecoder.decode(3650486918139739955L), String.valueOf(MainActivity.dataVersion));
                                parseNews(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AppUtils.reportException(e);
                            }
                            // Runs after parseNews, which has already dismissed the dialog on
                            // success, so this also covers the serialisation-failure path.
                            AppUtils.dismissDialog(progressDialog);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // Rebuilds a plain Exception from the VolleyError's message and cause before
                    // reporting it.
                    AppUtils.reportException(new Exception(error.getMessage(), error.getCause()));
                    AppUtils.dismissDialog(progressDialog);
                }
            }) {
                @Override
                public Map getHeaders() {
                    final Map headers = new HashMap();
                    headers.put(StringDecoder.decode(3650487747068428083L), StringDecoder.decode(3650487717003657011L));
                    return headers;
                }
            };

            // The initial timeout is 5000 ms with at most one retry, and a backoff multiplier of
            // 1.0 keeps the retry timeout at 5000 ms. That gives up to two attempts of about 5 s
            // each before the error listener runs.
            newsRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
            // The class tag lets onDestroyView cancel every request still in flight from this fragment.
            requestQueue.add(newsRequest).setTag(NewsFragment.class);
        } else {
            try {
                // This path parses synchronously on the caller's thread and makes no network
                // request.
                parseNews(new JSONObject(news));
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.reportException(e);
            }
        }
        // Shortly after loading, shows an interstitial ad on a random chance.
        AppUtils.postDelayedSeconds(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.adsEnabled) {
                    int newsRandomInt = AppUtils.randomInt(10, 1);
                    // The threshold is floor((adFrequency - 1) / 2). With adFrequency 7 it is
                    // floor(3.0) = 3, so a draw of 3 or less tries to show the ad.
                    if (newsRandomInt <= (int) Math.floor((AppUtils.adFrequency - 1.0) / 2.0)) {
                        AppUtils.logDebug(StringDecoder.decode(3650487691233853235L) + newsRandomInt + StringDecoder.decode(3650487678348951347L));
                        if (interstitialAd != null) {
                            interstitialAd.show(activity);
                            AppUtils.logDebug(StringDecoder.decode(3650487588154638131L));
                        }
                    } else {
                        AppUtils.logDebug(StringDecoder.decode(3650487493665357619L) + newsRandomInt + StringDecoder.decode(3650487480780455731L));
                    }
                } else {
                    AppUtils.logDebug(StringDecoder.decode(3650487394881109811L));
                }
            }
        }, 2L);
    }

    /**
     * Keeps selectedTypes consistent with one specific box. Checking a type ends the all-types
     * mode, and unchecking removes only that type.
     */
    private void onTypeToggled(String type, boolean isChecked) {
        if (isChecked) {
            AppUtils.logDebug(type + StringDecoder.decode(3650486600312160051L));
            selectedTypes.add(type);
            // The type is added before the all-types box is cleared. setChecked(false) fires that
            // box's listener, which removes the marker first, so the explicit remove that follows
            // finds nothing and leaves the list unchanged.
            if (allTypesCheckBox.isChecked()) {
                AppUtils.logDebug(StringDecoder.decode(3650486548772552499L) + type);
                allTypesCheckBox.setChecked(false);
                selectedTypes.remove(StringDecoder.decode(3650486617492029235L) /* joined: the all-types marker */);
            }
        } else {
            AppUtils.logDebug(StringDecoder.decode(3650486407038631731L) + type);
            // ArrayList.remove(Object) drops only the first matching element and does nothing if
            // the type is absent.
            selectedTypes.remove(type);
        }
    }

    private void refreshNewsList() {
        // Clearing happens before any branch is taken, so every outcome, including no network and
        // maintenance, starts from an empty list.
        newsLayout.removeAllViews();
        newsScrollView.fullScroll(View.FOCUS_UP);
        if (AppUtils.isNetworkAvailable(activity)) {
            // A load happens only while the activity is alive, isAdded() holds, and maintenanceFlag is
            // not 1.
            if (!activity.isFinishing() && isAdded() && !(AppUtils.maintenanceFlag == 1)) {
                if (AppUtils.isLargeScreen(activity)) {
                    // Only the dialog theme differs between large and other screens. Every other
                    // setting below is the same.
                    progressDialog = new ProgressDialog(activity, R.style.DialogThemeLarge);
                } else {
                    progressDialog = new ProgressDialog(activity, R.style.DialogTheme);
                }
                progressDialog.setMessage(AppUtils.getStringRes(activity, R.string.please_wait));
                progressDialog.setTitle(AppUtils.getStringRes(activity, R.string.loading));
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // The dialog cannot be cancelled by the user. It closes only through dismissDialog
                // in parseNews, the response handler, or onDestroy.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                AppUtils.logDebug(StringDecoder.decode(3650486355499024179L));
                // Called after show, so the dialog is already visible when the request or parse
                // starts and can be dismissed by its handlers.
                fetchNews();
            } else if (!activity.isFinishing() && isAdded() && AppUtils.maintenanceFlag == 1) {
                AppUtils.logDebug(StringDecoder.decode(3650486243829874483L));
                TextView txtUnderMaintenance = new TextView(activity);
                txtUnderMaintenance.setText(R.string.under_maintenance);
                txtUnderMaintenance.setTextColor(Color.BLACK);
                // The same CENTER_HORIZONTAL is used for the layout gravity below.
                txtUnderMaintenance.setGravity(Gravity.CENTER_HORIZONTAL);
                txtUnderMaintenance.setTextAppearance(R.style.TextAppearance_AppCompat_Large);
                txtUnderMaintenance.setTypeface(ResourcesCompat.getFont(activity, R.font.font));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                params.setMargins(5, 5, 5, 5);
                txtUnderMaintenance.setLayoutParams(params);
                newsLayout.addView(txtUnderMaintenance);
            }
        } else {
            // Without a network, no request is made. An inline message goes into the cleared list
            // and a short toast is shown as well.
            TextView txtNoInternet = new TextView(activity);
            txtNoInternet.setText(R.string.no_internet_data);
            txtNoInternet.setTextColor(Color.BLACK);
            txtNoInternet.setGravity(Gravity.CENTER_HORIZONTAL);
            txtNoInternet.setTextAppearance(R.style.TextAppearance_AppCompat_Large);
            txtNoInternet.setTypeface(ResourcesCompat.getFont(activity, R.font.font));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.setMargins(5, 5, 5, 5);
            txtNoInternet.setLayoutParams(params);
            newsLayout.addView(txtNoInternet);
            Toast.makeText(activity, R.string.internet_is_needed_to_getservers, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            requestQueue.cancelAll(NewsFragment.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.logDebug(StringDecoder.decode(3650486888074968883L));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false, so the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_news, container, false);
        // requireActivity throws IllegalStateException when the fragment is not attached, and the
        // shared activity, cacheStore and requestQueue depend on that attachment.
        activity = requireActivity();
        cacheStore = PrefsStore.getInstance(activity);
        // A new queue is created on each view creation and is the one cancelled in onDestroyView.
        requestQueue = Volley.newRequestQueue(activity);
        layoutInflater = inflater;
        final RelativeLayout newsRelative = rootView.findViewById(R.id.relativeLayoutNews);
        final FlexboxLayout newsTypesFlex = newsRelative.findViewById(R.id.news_types);
        allTypesCheckBox = newsTypesFlex.findViewById(R.id.news_typeall);
        pcTypeCheckBox = newsTypesFlex.findViewById(R.id.news_typepc);
        mobileTypeCheckBox = newsTypesFlex.findViewById(R.id.news_typemobile);
        consoleTypeCheckBox = newsTypesFlex.findViewById(R.id.news_typeconsole);
        communityTypeCheckBox = newsTypesFlex.findViewById(R.id.news_typecommunity);
        otherTypeCheckBox = newsTypesFlex.findViewById(R.id.news_typeother);
        refreshImage = newsRelative.findViewById(R.id.refreshNews);
        newsScrollView = newsRelative.findViewById(R.id.newscroll);
        newsLayout = newsScrollView.findViewById(R.id.newsLayout);
        final AdView adViewNews = rootView.findViewById(R.id.adViewNews);
        if (MainActivity.adsEnabled) {
            adViewNews.loadAd(AppUtils.buildDefaultRequest());
            AppUtils.logDebug(StringDecoder.decode(3650486832240394035L));
        } else {
            // Without ads, the news layout is stretched down to the bottom of the parent.
            final ConstraintSet cSetNews = new ConstraintSet();
            // The cast requires the root of fragment_news to be a ConstraintLayout, otherwise a
            // ClassCastException is thrown here.
            cSetNews.clone((ConstraintLayout) rootView);
            // This pins the news layout's bottom to the parent's bottom before the ad view is
            // removed.
            cSetNews.connect(newsRelative.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
            cSetNews.applyTo((ConstraintLayout) rootView);
            AppUtils.removeFromParent(adViewNews);
            AppUtils.logDebug(StringDecoder.decode(3650486737751113523L));
        }
        // The initial state is set before any listener is attached, so these setChecked calls play
        // no sound and do not run the toggle handlers.
        selectedTypes.add(StringDecoder.decode(3650486617492029235L));
        allTypesCheckBox.setChecked(true);
        mobileTypeCheckBox.setChecked(false);
        consoleTypeCheckBox.setChecked(false);
        communityTypeCheckBox.setChecked(false);
        otherTypeCheckBox.setChecked(false);
        allTypesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                AppUtils.playSound(AppUtils.toggleSound);
                String type = StringDecoder.decode(3650486617492029235L) /* joined: the all-types marker */;
                if (isChecked) {
                    AppUtils.logDebug(StringDecoder.decode(3650487832967774003L));
                    // The list is cleared first and given only the marker. Unchecking each
                    // specific box then fires its listener, which plays the toggle sound and tries
                    // to remove a type that is already gone.
                    selectedTypes.clear();
                    selectedTypes.add(type);
                    pcTypeCheckBox.setChecked(false);
                    mobileTypeCheckBox.setChecked(false);
                    consoleTypeCheckBox.setChecked(false);
                    communityTypeCheckBox.setChecked(false);
                    otherTypeCheckBox.setChecked(false);
                } else {
                    // If no specific type is checked, selectedTypes becomes empty. parseNews will
                    // then add only entries matching the fixed decoded type in its third
                    // condition.
                    selectedTypes.remove(type);
                }
            }
        });
        pcTypeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                AppUtils.playSound(AppUtils.toggleSound);
                // Each specific box passes its own decoded type string to the shared onTypeToggled
                // logic.
                String type = StringDecoder.decode(3650487124298170163L);
                onTypeToggled(type, isChecked);
            }
        });
        mobileTypeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                AppUtils.playSound(AppUtils.toggleSound);
                String type = StringDecoder.decode(3650487111413268275L);
                onTypeToggled(type, isChecked);
            }
        });
        consoleTypeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                AppUtils.playSound(AppUtils.toggleSound);
                String type = StringDecoder.decode(3650487081348497203L);
                onTypeToggled(type, isChecked);
            }
        });
        communityTypeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                AppUtils.playSound(AppUtils.toggleSound);
                String type = StringDecoder.decode(3650487046988758835L);
                onTypeToggled(type, isChecked);
            }
        });
        otherTypeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                AppUtils.playSound(AppUtils.toggleSound);
                String type = StringDecoder.decode(3650487004039085875L);
                onTypeToggled(type, isChecked);
            }
        });
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(AppUtils.clickSound);
                // A refresh with no box checked falls back to all types. setChecked(true) fires
                // the all-types listener, which clears the list and adds the marker again, so the
                // list ends with one marker.
                if (!allTypesCheckBox.isChecked() && !pcTypeCheckBox.isChecked() && !mobileTypeCheckBox.isChecked() && !consoleTypeCheckBox.isChecked() && !communityTypeCheckBox.isChecked() && !otherTypeCheckBox.isChecked()) {
                    selectedTypes.clear();
                    selectedTypes.add(StringDecoder.decode(3650486617492029235L) /* joined: the all-types marker */);
                    allTypesCheckBox.setChecked(true);
                }
                // Runs on every click, whether or not the selection was reset.
                refreshNewsList();
            }
        });
        // The first load runs as soon as the view and all listeners are ready.
        refreshNewsList();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing when the fragment is destroyed, for example when
        // onDestroyView cancelled the request whose handlers would have dismissed it.
        AppUtils.dismissDialog(progressDialog);
    }
}
