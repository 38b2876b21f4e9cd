package com.obvolia.tmanager.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import app.fileimport.AppUtils;
import app.fileimport.FileImporter;
import app.fileimport.PrefsStore;
import app.strings.StringDecoder;

/**
 * Shows one entry of the players or worlds list, as the list put it in the intent extras, with its
 * image, and downloads its file into the game folder the way the browser does (into the download
 * folder, then FileImporter's import). With ads on, an interstitial is loaded ahead; opening the
 * file (item 0) waits for it to be dismissed.
 */
public class DataViewActivity extends AppCompatActivity {
    /** The extras the lists put the entry's number, name, file name, image and download address under. */
    private static final String NUMBER_KEY = StringDecoder.decode(3650453580603588403L);
    private static final String NAME_KEY = StringDecoder.decode(3650453567718686515L);
    private static final String FILE_NAME_KEY = StringDecoder.decode(3650453511884111667L);
    private static final String IMAGE_URL_KEY = StringDecoder.decode(3650453237006204723L);
    private static final String DOWNLOAD_URL_KEY = StringDecoder.decode(3650452519746666291L);
    /** Prefix of the flag kept per downloaded entry, as the lists' filter reads it. */
    private static final String DOWNLOADED_PREFIX = StringDecoder.decode(3650454894863580979L);

    /**
     * Null until a load succeeds, and again after a failed load; the download button shows it only
     * while it is set.
     */
    private InterstitialAd interstitialAd;
    /**
     * Counts the loads started by this activity; each loader gets the count as it stood, for its
     * log text only.
     */
    private int adLoads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.startPlaytimeTimer(this);
        MainActivity.applySavedLanguage(this);
        MainActivity.applySavedTheme(this);
        MainActivity.applyOrientation(this);
        setContentView(R.layout.activity_dataview);
        LinearLayout layout = findViewById(R.id.dataviewLayout);
        Bundle extras = getIntent().getExtras();
        // Every extra becomes one text line, in the bundle's key order; a null value shows as
        // "null".
        for (String key : extras.keySet()) {
            TextView value = new TextView(this);
            value.setText(String.valueOf(extras.get(key)));
            layout.addView(value);
        }
        ImageView image = new ImageView(this);
        // Added at index 0 so the image sits above the text lines added before it.
        layout.addView(image, 0);
        Glide.with(this).load(extras.getString(IMAGE_URL_KEY)).into(image);
        findViewById(R.id.dataviewDownload).setOnClickListener(v -> {
            // The ad comes first only when ads are on, not yet approved and one is loaded; its
            // dismissal then opens item 0. In any other case the file is opened at once.
            if (MainActivity.adsEnabled && !MainActivity.adsApproved && interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                openItem(0);
            }
        });
        if (MainActivity.adsEnabled) {
            loadInterstitial(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainActivity.saveTimer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The playtime timer is resumed only once MainActivity has set up both the task and its
        // handler.
        if (MainActivity.timerTask != null && MainActivity.timerHandler != null) {
            MainActivity.timerHandler.post(MainActivity.timerTask);
        }
    }

    /**
     * Item 0, the entry's file: downloaded into the download folder, imported into the game folder
     * and marked as downloaded.
     */
    public void openItem(int index) {
        String url = getIntent().getStringExtra(DOWNLOAD_URL_KEY);
        String fileName = getIntent().getStringExtra(FILE_NAME_KEY);
        String path = AppUtils.downloadDir + fileName;
        new FileImporter(this);
        // The network read runs off the main thread, where Android does not allow it.
        AppUtils.runInBackground("download", () -> {
            // The whole file is held in memory before it is written; a file already at path is
            // overwritten.
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(path)) {
                out.write(AppUtils.readAllBytes(in));
            } catch (IOException e) {
                // On failure nothing is imported or marked, and no toast is shown.
                AppUtils.reportException(e);
                return;
            }
            FileImporter.importWorld(path, fileName);
            // The same key ListDataItem.getViewedKey builds for this number, so the lists' filter
            // sees the download.
            PrefsStore.getInstance(this).putBoolean(DOWNLOADED_PREFIX + getIntent().getStringExtra(NUMBER_KEY), true);
            // Toasts must be shown on the main thread.
            runOnUiThread(() -> Toast.makeText(this, AppUtils.getStringRes(this, R.string.downloaded_space) + fileName,
                    Toast.LENGTH_SHORT).show());
        });
    }

    /** Loads an interstitial (the unit WorldAnalyzerFragment loads) for item 0. */
    static void loadInterstitial(DataViewActivity activity) {
        // Incremented first, so the first loader carries count 1.
        activity.adLoads++;
        InterstitialAd.load(activity, StringDecoder.decode(3650409428339785523L), AppUtils.buildDefaultRequest(),
                new DataViewInterstitialLoader(activity, activity.getIntent().getStringExtra(NAME_KEY), 0, activity.adLoads));
    }

    static boolean isAdReady(DataViewActivity activity) {
        return activity.interstitialAd != null;
    }

    static void setInterstitialAd(DataViewActivity activity, InterstitialAd ad) {
        activity.interstitialAd = ad;
    }

    static InterstitialAd getInterstitialAd(DataViewActivity activity) {
        return activity.interstitialAd;
    }
}
