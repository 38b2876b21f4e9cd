/*
 * Shows a list of seed entries fetched as JSON over the network, one inflated card per entry,
 * stacked in a RelativeLayout. Control runs onCreateView → reloadSeeds → fetchSeeds →
 * requestSeeds, and the Volley callback then calls parseSeedsJson, which calls addSeedView for
 * each entry. Each card copies its code, opens the author link, or opens a dialog showing the
 * preview images as one picture or an auto-cycling slider. The loading spinner is created in
 * reloadSeeds and dismissed by the response, error and parse paths. Requests are tagged with the
 * class so refresh and onDestroyView can cancel them.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.indicators.PagerIndicator;
import com.glide.slider.library.slidertypes.BaseSliderView;
import com.glide.slider.library.slidertypes.DefaultSliderView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.AdView;
import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;

import app.fileimport.AppUtils;
import app.fileimport.PrefsStore;

import app.strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeedsFragment extends Fragment {

    private static final String prefKeyOne = StringDecoder.decode(3650443178192797491L);
    private static final String prefKeyTwo = StringDecoder.decode(3650443143833059123L);
    // Id of the last added seed view; the next one is laid out below it
    private static int lastViewId = 0;
    /**
     * Inflated layout for this fragment; its root is cast to ConstraintLayout when the ad space is
     * removed.
     */
    private View rootView;
    /**
     * Spinner shown while a fetch runs; it is non-cancelable, so only the dismiss calls in the
     * callbacks, the parser and onDestroy close it.
     */
    private ProgressDialog loadingDialog;
    private RelativeLayout seedsContainer;
    private Activity activity = null;
    /**
     * Static and assigned in onCreateView; the preview dialog reads the slider effect setting from
     * it and the network response is stored through it.
     */
    private static PrefsStore settings = null;
    /**
     * New queue per onCreateView; every request added to it is tagged with SeedsFragment.class for
     * cancelAll.
     */
    private RequestQueue requestQueue = null;
    /**
     * Kept so addSeedView can inflate cards later, from inside the Volley callback.
     */
    private LayoutInflater inflater = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only logs; all view and network setup waits for onCreateView.
        AppUtils.logDebug(StringDecoder.decode(3650444329244032819L));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_seeds, container, false);
        activity = requireActivity();
        settings = PrefsStore.getInstance(activity);

        // Created here and not in onCreate, because it needs the activity obtained just above.
        requestQueue = Volley.newRequestQueue(activity);

        this.inflater = inflater;

        RelativeLayout seedsRelative = rootView.findViewById(R.id.relativeLayoutSeeds);

        ScrollView scrollView = seedsRelative.findViewById(R.id.seedscroll);
        seedsContainer = scrollView.findViewById(R.id.seedsLayout);

        FlexboxLayout linlayseeds = seedsRelative.findViewById(R.id.linlayseeds);
        ImageView refreshSeedsButton = linlayseeds.findViewById(R.id.refreshSeeds);

        AdView adView = rootView.findViewById(R.id.adViewSeeds);

        // With ads on, the banner loads; otherwise the seeds area is pinned to the parent's bottom
        // and the ad view is removed, so the list takes the freed space.
        if (MainActivity.adsEnabled) {
            adView.loadAd(AppUtils.buildDefaultRequest());
            AppUtils.logDebug(StringDecoder.decode(3650444269114490675L));
        } else {
            ConstraintSet constraintSet = new ConstraintSet();
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
            constraintSet.clone(constraintLayout);

            // Connects the seeds area's bottom edge to the parent's bottom with zero margin; the
            // clone above copies the existing constraints so only this one changes.
            constraintSet.connect(seedsRelative.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);

            constraintSet.applyTo(constraintLayout);

            AppUtils.removeFromParent(adView);
            AppUtils.logDebug(StringDecoder.decode(3650444170330242867L));
        }

        refreshSeedsButton.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logDebug(StringDecoder.decode(3650445282726772531L));

                // Cancels any fetch still in flight before clearing and refetching, so an older
                // response cannot add cards to the emptied container.
                requestQueue.cancelAll(SeedsFragment.class);
                reloadSeeds();
            }
        });

        // Loads on first display, so the list fills without a tap on refresh.
        reloadSeeds();

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a spinner still showing, so it is not left open after the fragment is destroyed.
        AppUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The queue is only created in onCreateView, hence the null check; cancelling stops
        // callbacks from touching views that are gone.
        if (requestQueue != null) {
            requestQueue.cancelAll(SeedsFragment.class);
        }
    }

    /**
     * Builds one card from a parsed entry and appends it to seedsContainer; call order sets the
     * visual order, since each card is laid out below the one added before it.
     */
    private void addSeedView(final String orderId, final String seedtitle, final String seedDesc, final String author, final String authorUrl, final String seedCode, final String[] previewImages) {
        // Inflated with no parent, so the layout's own root params are dropped; that is why params
        // are set explicitly just below.
        RelativeLayout seedView = (RelativeLayout) inflater.inflate(R.layout.listed_seeds, null);

        // With no recorded id there is nothing to sit below, so the card gets plain MATCH_PARENT
        // params with no BELOW rule.
        if (lastViewId == 0) {
            seedView.setLayoutParams(SeedsFragment.createSeedLayoutParams(false));
        } else {
            seedView.setLayoutParams(SeedsFragment.createSeedLayoutParams(true));
        }

        // A fresh unique id is needed so the next card can name this one in its BELOW rule; e.g.
        // if this card gets id 7, the next card's params get BELOW 7.
        seedView.setId(View.generateViewId());
        lastViewId = seedView.getId();

        TextView seedTitleView = seedView.findViewById(R.id.seed_name);
        TextView seedSeedCodeView = seedView.findViewById(R.id.seed);
        TextView seedAuthorView = seedView.findViewById(R.id.seed_founder);
        TextView seedDescriptionView = seedView.findViewById(R.id.seed_shortdesc);

        Button copyButton = seedView.findViewById(R.id.copy_seed);
        Button viewMapButton = seedView.findViewById(R.id.view_map);

        seedTitleView.setText(seedtitle);
        // The author text is assembled from the founder label, the author name and two decoded
        // parts, then passed through htmlFromParts before display.
        seedAuthorView.setText(
                AppUtils.htmlFromParts(AppUtils.getStringRes(activity, R.string.founder_space) + StringDecoder.decode(3650443341401554739L) + author + StringDecoder.decode(3650443229732405043L))
        );
        // Label text from the seed string resource followed directly by the code.
        seedSeedCodeView.setText(AppUtils.getStringRes(activity, R.string.seed) + seedCode);
        seedDescriptionView.setText(seedDesc);
        seedAuthorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.logDebug(StringDecoder.decode(3650445050798538547L) + authorUrl);

                // Starts an intent built from a decoded action with the author URL as its data; if
                // no activity can handle it, the exception is swallowed and the tap does nothing.
                try {
                    Intent intent = new Intent(StringDecoder.decode(3650445007848865587L));
                    intent.setData(Uri.parse(authorUrl));
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                }
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playSound(AppUtils.clickSound);
                // Copies the raw code only; the toast adds the code, a decoded separator and the
                // copied-to-clipboard string.
                AppUtils.copyToClipboard(activity, seedCode);
                Toast.makeText(activity, seedCode + StringDecoder.decode(3650444891884748595L) + AppUtils.getStringRes(activity, R.string.space_was_copied_to_clip), Toast.LENGTH_SHORT).show();
                AppUtils.logDebug(StringDecoder.decode(3650444883294814003L) + seedCode);
            }
        });
        viewMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.logDebug(StringDecoder.decode(3650444818870304563L) + orderId + StringDecoder.decode(3650444758740762419L) + seedCode);
                // Inflates a fresh preview layout on each tap, so each dialog gets its own slider
                // and image view.
                RelativeLayout customView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.activity_mapview, null);
                TextView mapTitle = customView.findViewById(R.id.mtitle);
                Button closeMapButton = customView.findViewById(R.id.closemapview);
                SliderLayout mapSlider = customView.findViewById(R.id.mapslider);
                ImageView mapSliderPreview = customView.findViewById(R.id.mapslidersingle);

                mapTitle.setText(seedtitle);

                AlertDialog dialog = new AlertDialog.Builder(activity, R.style.DialogTheme).create();
                dialog.setView(customView);
                // Cancel and outside-touch are both disabled, so the close button below is the
                // only way out of the dialog.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

                // Sizing is applied after show(), once the dialog's window exists, so the window
                // wraps the preview content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                closeMapButton.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.dismissDialog(dialog);
                        AppUtils.playSound(AppUtils.backSound);
                    }
                });

                // Shared Glide options for single image and slider slides: center-crop, disk cache
                // of the transformed resource, and loading/error drawables.
                RequestOptions optPreview = new RequestOptions().centerCrop();
                optPreview = optPreview.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                optPreview = optPreview.placeholder(R.drawable.preview_loading);
                optPreview = optPreview.error(R.drawable.preview_error);

                // Preview size comes from AppUtils slider width and height, centered, and is
                // applied to whichever of the two preview views is kept.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.getSliderWidth(activity), AppUtils.getSliderHeight(activity));
                layoutParams.gravity = Gravity.CENTER;

                // Exactly one image uses the single ImageView and removes the slider; any other
                // count, including zero, keeps the slider, which stays empty when the array is
                // empty.
                if (previewImages.length == 1) {
                    AppUtils.removeFromParent(mapSlider);
                    mapSliderPreview.setLayoutParams(layoutParams);

                    AppUtils.logDebug(StringDecoder.decode(3650444750150827827L) + AppUtils.getSliderWidth(activity) + StringDecoder.decode(3650444664251481907L) + AppUtils.getSliderHeight(activity));
                    Glide.with(activity).load(previewImages[0]).apply(optPreview).into(mapSliderPreview);
                } else {
                    AppUtils.removeFromParent(mapSliderPreview);
                    mapSlider.setLayoutParams(layoutParams);

                    AppUtils.logDebug(StringDecoder.decode(3650444655661547315L) + AppUtils.getSliderWidth(activity) + StringDecoder.decode(3650444569762201395L) + AppUtils.getSliderHeight(activity));
                    BaseSliderView prevSlider;

                    // One DefaultSliderView per image URL; the slider settings inside are set
                    // again on every pass with the same values.
                    for (int i = 0; i < previewImages.length; i++) {
                        prevSlider = new DefaultSliderView(activity);

                        prevSlider.setProgressBarVisible(true);
                        mapSlider.startAutoCycle();
                        mapSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        mapSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
                        // Auto-cycle duration for the slider; setDuration in this slider library
                        // takes milliseconds.
                        mapSlider.setDuration(4000);
                        prevSlider.image(previewImages[i]).setRequestOption(optPreview);

                        StringDecoder.decode(3650444561172266803L);
                        // A stored effect index selects the transformer through
                        // AppUtils.getSliderEffect and names it in the log; the index must lie
                        // within PreviewAnimations or that array lookup throws. With no stored
                        // value, the default transformer is used.
                        if (settings.contains(StringDecoder.decode(3650427849454518067L) /* joined: the preview animation setting */)) {
                            int sliderEffect = settings.getInt(StringDecoder.decode(3650427849454518067L) /* joined: the preview animation setting */);
                            String[] effectNames = activity.getResources().getStringArray(R.array.PreviewAnimations);

                            AppUtils.logDebug(StringDecoder.decode(3650444380783640371L) + effectNames[sliderEffect]);
                            mapSlider.setPresetTransformer(AppUtils.getSliderEffect(sliderEffect));
                        } else {
                            mapSlider.setPresetTransformer(SliderLayout.Transformer.Default);
                        }
                        mapSlider.addSlider(prevSlider);
                    }
                }
            }
        });

        // Added last, once the card's params and listeners are set.
        seedsContainer.addView(seedView);
    }

    /**
     * Reads the array under a decoded key and turns each element into a card, in array order.
     * Every field is read with getString or getJSONArray, so a missing key throws and stops the
     * loop. Cards added before the failing element stay on screen.
     */
    private void parseSeedsJson(JSONObject json) {
        try {
            JSONArray seeds = json.getJSONArray(StringDecoder.decode(3650443581919723315L));

            for (int i = 0; i < seeds.length(); i++) {
                JSONObject element = seeds.getJSONObject(i);

                String orderId = element.getString(StringDecoder.decode(3650443556149919539L));
                String title = element.getString(StringDecoder.decode(3650443543265017651L));
                String author = element.getString(StringDecoder.decode(3650443521790181171L));
                String authorUrl = element.getString(StringDecoder.decode(3650443487430442803L));
                String seedCode = element.getString(StringDecoder.decode(3650443435890835251L));
                String desc = element.getString(StringDecoder.decode(3650443414415998771L));
                // The images array goes through jsonToStringsReplace together with the order id,
                // which yields the URL strings passed to the card.
                String[] images = AppUtils.jsonToStringsReplace(element.getJSONArray(StringDecoder.decode(3650443362876391219L)), orderId);

                addSeedView(orderId, title, desc, author, authorUrl, seedCode, images);
            }

            // The spinner is dismissed on success, on JSONException and once more after the try,
            // so no exit path leaves it showing.
            AppUtils.dismissDialog(loadingDialog);
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.reportException(e);
            AppUtils.dismissDialog(loadingDialog);
        }

        AppUtils.dismissDialog(loadingDialog);
    }

    private void fetchSeeds() {
        // Starts the network path by passing requestSeeds the marker string it compares against.
        AppUtils.logDebug(StringDecoder.decode(3650443792373120819L));
        // the network marker, as requestSeeds tests for it
        requestSeeds(StringDecoder.decode(3650443706473774899L));
    }

    /**
     * Accepts either the network marker, which sends a GET to AppUtils.seedsUrl, or any other
     * string, which is parsed directly as JSON text with no request.
     */
    private void requestSeeds(final String source) {
        if (source.equals(StringDecoder.decode(3650443706473774899L))) {
            AppUtils.logDebug(StringDecoder.decode(3650443702178807603L));

            AppUtils.logDebug(StringDecoder.decode(3650443642049265459L));
            JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET,
                    AppUtils.seedsUrl, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                // Stores the serialized response and the current
                                // MainActivity.dataVersion before parsing; if serializing throws,
                                // parseSeedsJson is skipped but the spinner is still dismissed
                                // below.
                                settings.putString(StringDecoder.decode(3650445188237492019L), response.toString(0));
                                settings.putString(StringDecoder.decode(3650445140992851763L), String.valueOf(MainActivity.dataVersion));

                                parseSeedsJson(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AppUtils.reportException(e);
                            }

                            AppUtils.dismissDialog(loadingDialog);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // The Volley error is wrapped in a plain Exception with its message and cause
                    // for reporting; no card or message is added, so the list stays empty after
                    // the spinner closes.
                    AppUtils.reportException(new Exception(error.getMessage(), error.getCause()));
                    AppUtils.dismissDialog(loadingDialog);
                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> header = new HashMap<String, String>();
                    // Each request carries one header, with both its name and its value taken from
                    // decoded strings.
                    header.put(StringDecoder.decode(3650445106633113395L), StringDecoder.decode(3650445076568342323L));
                    return header;
                }
            };
            // Volley retry policy of a 5000 ms first timeout, one retry and multiplier 1.0: the
            // retry's timeout grows by 5000 × 1.0 to 10000 ms, so there are at most two attempts.
            getRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
            // The tag is set on the queued request and used by cancelAll in the refresh handler
            // and in onDestroyView.
            Request request = requestQueue.add(getRequest);
            request.setTag(SeedsFragment.class);

        } else {
            try {
                // A non-marker source is treated as raw JSON text; parse errors are reported, and
                // parseSeedsJson is not reached.
                parseSeedsJson(new JSONObject(source));
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.reportException(e);
            }
        }
    }

    /**
     * Full-size params; when asked and some card id is recorded, a BELOW rule chains the new card
     * under the last one added.
     */
    private static RelativeLayout.LayoutParams createSeedLayoutParams(boolean nextIsBelowLast) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        if (nextIsBelowLast && SeedsFragment.lastViewId != 0) {
            layoutParams.addRule(RelativeLayout.BELOW, SeedsFragment.lastViewId);
        }

        return layoutParams;
    }

    /**
     * Clears the container first, so a refresh never shows old cards or messages next to new ones.
     * It then takes one of three paths: spinner and fetch, a maintenance message, or a no-internet
     * message.
     */
    private void reloadSeeds() {
        seedsContainer.removeAllViews();

        if (AppUtils.isNetworkAvailable(activity)) {
            // The spinner and fetch run only while the activity is alive, isAdded() holds and
            // maintenanceFlag is not 1; otherwise the request is never sent.
            if (!activity.isFinishing() && isAdded() && AppUtils.maintenanceFlag != 1) {
                // Large screens get a separate dialog style; the rest of the spinner setup is the
                // same for both.
                if (AppUtils.isLargeScreen(activity)) {
                    loadingDialog = new ProgressDialog(activity, R.style.DialogThemeLarge);
                } else {
                    loadingDialog = new ProgressDialog(activity, R.style.DialogTheme);
                }

                loadingDialog.setMessage(AppUtils.getStringRes(activity, R.string.please_wait));
                loadingDialog.setTitle(AppUtils.getStringRes(activity, R.string.loading));
                loadingDialog.setIndeterminate(false);
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Back and outside touches cannot close the spinner; the fetch callbacks must
                // dismiss it.
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();

                AppUtils.logDebug(StringDecoder.decode(3650444045776191283L));
                fetchSeeds();
            } else {
                // The maintenance text is shown when the maintenance flag is 1.
                if (!activity.isFinishing() && isAdded() && AppUtils.maintenanceFlag == 1) {
                    AppUtils.logDebug(StringDecoder.decode(3650443929812074291L));
                    TextView theTextView = new TextView(activity);
                    theTextView.setText(R.string.under_maintenance);
                    theTextView.setTextColor(Color.BLACK);
                    theTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                    theTextView.setTextAppearance(R.style.TextAppearance_AppCompat_Large);
                    theTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.font));

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    layoutParams.setMargins(5, 5, 5, 5);

                    theTextView.setLayoutParams(layoutParams);

                    seedsContainer.addView(theTextView);
                }
            }
        } else {
            // Without network, a centered message goes into the container in place of cards and a
            // toast repeats the reason; no request is queued.
            TextView theTextView = new TextView(activity);
            theTextView.setText(R.string.no_internet_data);
            theTextView.setTextColor(Color.BLACK);
            theTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            theTextView.setTextAppearance(R.style.TextAppearance_AppCompat_Large);
            theTextView.setTypeface(ResourcesCompat.getFont(activity, R.font.font));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.setMargins(5, 5, 5, 5);

            theTextView.setLayoutParams(layoutParams);
            seedsContainer.addView(theTextView);

            Toast.makeText(activity, R.string.internet_is_needed_to_getseeds, Toast.LENGTH_SHORT).show();
        }
    }
}
