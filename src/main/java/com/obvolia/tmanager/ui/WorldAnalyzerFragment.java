/*
 * Loads a world save into a shared WorldData object and shows its values across seven tabs:
 * general, map preview, events, saved NPCs, bosses, coordinates and miscellaneous. The map tab can
 * also render, save and open a preview bitmap. onCreate registers the two document launchers, and
 * onCreateView sets the static activity and prefs, wires the tab strip, ads, select and reset
 * buttons, then calls prepareWorldFile. prepareWorldFile either downloads the resource archive
 * through WorldDownloadTask (hash check, unzip, then loadWorldData) or goes straight to
 * loadWorldData, which fills AppUtils' shared item and color tables and draws the current tab. A
 * picked world is parsed on a background thread into currentWorld, and showTab(-1) then redraws on
 * the UI thread.
 */
package com.obvolia.tmanager.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;
import com.obvolia.tmanager.analyzer.WorldView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.world.ColorTable;
import app.world.TileRenderer;
import app.world.WorldData;

import app.dialog.DialogBuilder;

import app.fileimport.AppUtils;
import app.fileimport.FileHasher;
import app.fileimport.PrefsStore;

import gesture.DelayedTouchListener;

import app.strings.StringDecoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WorldAnalyzerFragment extends Fragment {
	/**
	 * Static and assigned in onCreateView, so the static setDialogMessage can reach the UI thread;
	 * every use assumes onCreateView has already run.
	 */
	private static Activity activity;
	private View rootView;
	private ScrollView valuesScroll;
	/**
	 * The inflater handed to onCreateView, kept so showTab can inflate a fresh layout for each tab
	 * redraw.
	 */
	private LayoutInflater inflater = null;
	private HorizontalScrollView buttonsScroll = null;
	private LinearLayout generalButton;
	private ImageView generalImage;
	private TextView generalTitle;
	private LinearLayout eventsButton;
	private ImageView eventsImage;
	private TextView editEventsTitle;
	private LinearLayout savedNpcsButton;
	private ImageView savedNpcsImage;
	private TextView savedNpcsTitle;
	private LinearLayout bossesButton;
	private ImageView bossesImage;
	private TextView bossesTitle;
	private LinearLayout coordinatesButton;
	private ImageView coordinatesImage;
	private TextView coordinatesTitle;
	private LinearLayout miscButton;
	private ImageView miscImage;
	private TextView miscTitle;
	private LinearLayout mapPreviewButton;
	private ImageView mapPreviewImage;
	private TextView mapPreviewTitle;
	/**
	 * Replaced by each showLoadingDialog call, and also handed to WorldData.loadTiles and
	 * renderPreview while a map is being rendered.
	 */
	private ProgressDialog loadingDialog;
	/**
	 * cacheFile is the download target for the resource archive, built in onCreateView from the
	 * last path segment of the resources URL, and deleted when loading its contents throws.
	 * selectedWorldFile stays null until a world is picked; the generate-map button refuses to run
	 * while it is null.
	 */
	private File cacheFile, selectedWorldFile = null;
	/**
	 * Static and shared with other code; each world load replaces it, and showTab puts an empty
	 * WorldData here if it is still null.
	 */
	public static WorldData currentWorld;
	/**
	 * Null until a load callback stores an ad, and reset to null when a load fails.
	 */
	private InterstitialAd interstitialAd = null;
	/**
	 * Tab index: 0 general, 1 map preview, 2 events, 3 saved NPCs, 4 bosses, 5 coordinates, 6
	 * misc. The reset button briefly sets it to -1 so that the next showTab call is not skipped.
	 */
	public int currentTab = 0;
	/**
	 * Counts prepareWorldFile calls for the life of this fragment; nothing shown resets it, so the
	 * third call gives up.
	 */
	private int loadAttempts = 0;
	private File tempFile = null;
	/**
	 * Both launchers are registered in onCreate and launched from button handlers. A null check
	 * guards saveImageLauncher before launch.
	 */
	private ActivityResultLauncher<String> saveImageLauncher = null,
			openWorldLauncher = null;
	private static PrefsStore prefs;
	/**
	 * Used only in log messages about ad loading.
	 */
	private int adLoadAttempts = 0;

	/**
	 * Decides how the analyzer's resources get ready: it gives up after too many tries, downloads
	 * when the asset folder is missing or forceDownload is set, compares two stored prefs strings
	 * to choose between reuse and a fresh download, and otherwise loads from disk. The download
	 * task calls back into this method with forceDownload true when its file is unusable.
	 */
	private void prepareWorldFile(boolean forceDownload) {
		// The counter goes up before the limit test, so the first call is attempt 1. Trace: the
		// first call makes it 1, a failed hash check calls back and makes it 2, and a second
		// failure makes it 3, which takes the give-up branch.
		loadAttempts++;
		// Shows the preparing message unless a dialog is already up, so retries through this
		// method do not stack dialogs.
		if (!AppUtils.isDialogShowing(loadingDialog)) {
			showLoadingDialog(R.string.preparing_world_analyzer);
		}
		String currentWorldData = prefs
				.getString(StringDecoder.decode(3650408298763386675L)),
				currentWorldHash = prefs
						.getString(StringDecoder.decode(3650408230043909939L));
		// Gives up: shows a try-later toast, closes the dialog and moves to the about screen
		// instead of retrying again.
		if (loadAttempts >= 3) {
			AppUtils.logDebug(StringDecoder.decode(3650408178504302387L)
					+ loadAttempts
					+ StringDecoder.decode(3650408084015021875L));
			Toast.makeText(activity, R.string.error_tryagainlater,
					Toast.LENGTH_SHORT).show();
			AppUtils.dismissDialog(loadingDialog);
			MainActivity.navigateToDestination(R.id.nav_about);
		} else {
			// A missing asset directory or a forced call means there is nothing usable on disk, so
			// a download is needed.
			if (!AppUtils.assetDir.exists() || forceDownload) {
				AppUtils.logDebug(StringDecoder.decode(3650408002410643251L));
				if (AppUtils.isNetworkAvailable(WorldAnalyzerFragment.this
						.activity)) {
					// The download runs as an AsyncTask, so this call returns at once; loading
					// continues in the task's onPostExecute.
					new WorldDownloadTask()
							.execute(AppUtils.resourcesUrl);
				} else {
					// Without a network only a long toast is shown here; no further attempt is
					// scheduled.
					AppUtils.logDebug(StringDecoder.decode(3650407882151558963L));
					Toast.makeText(this.activity, R.string.internet_req_for_res,
							Toast.LENGTH_LONG).show();
				}
			} else {
				// When the two stored strings match, the unpacked assets are used as they are; any
				// mismatch triggers a new download while a network is available.
				if (currentWorldData.equals(currentWorldHash)) {
					AppUtils.logDebug(StringDecoder.decode(3650407396820254515L));
					loadWorldData();
				} else {
					AppUtils.logDebug(StringDecoder.decode(3650407697467965235L));
					if (AppUtils.isNetworkAvailable(this.activity)) {
						new WorldDownloadTask()
								.execute(AppUtils.resourcesUrl);
					} else {
						AppUtils.logDebug(StringDecoder.decode(
								3650407581503848243L));
						Toast.makeText(this.activity, R.string.internet_req_for_res,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Lets work off the UI thread update a progress dialog's text. The update is posted to the UI
	 * thread and skipped when the dialog is no longer showing, so a late update on a closed dialog
	 * does nothing.
	 */
	public static void setDialogMessage(final ProgressDialog dialog,
			final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (AppUtils.isDialogShowing(dialog)) {
					dialog.setMessage(message);
				}
			}
		});
	}

	/**
	 * Scrolls the tab strip so that the chosen tab's button starts at the left edge. The cases
	 * follow the tab numbering: the map preview button is index 1 even though its label color is
	 * set last in updateTabColors. Any other value, such as -1, leaves the strip where it is.
	 */
	private void scrollToTab(int tabVal) {
		switch (tabVal) {
		case 0:
			buttonsScroll.scrollTo((int) generalButton.getX(), 0);
			break;

		case 1:
			buttonsScroll.scrollTo((int) mapPreviewButton.getX(), 0);
			break;

		case 2:
			buttonsScroll.scrollTo((int) this.eventsButton.getX(), 0);
			break;

		case 3:
			buttonsScroll.scrollTo((int) this.savedNpcsButton.getX(), 0);
			break;

		case 4:
			buttonsScroll.scrollTo((int) this.bossesButton.getX(), 0);
			break;

		case 5:
			buttonsScroll.scrollTo((int) this.coordinatesButton.getX(), 0);
			break;

		case 6:
			buttonsScroll.scrollTo((int) this.miscButton.getX(), 0);
			break;

		default:
			break;
		}
	}

	/**
	 * Gives the active theme color to exactly one title, the one whose index equals tabVal, and
	 * the inactive color to the other six. Both colors are read from theme attributes on each
	 * call.
	 */
	private void updateTabColors(int tabVal) {
		int activeColor = AppUtils.getThemeColor(activity, R.attr.myTMPETColor);
		int inactiveColor = AppUtils.getThemeColor(activity, R.attr.myTMPEFColor);

		generalTitle.setTextColor((tabVal == 0) ? activeColor : inactiveColor);
		editEventsTitle.setTextColor((tabVal == 2) ? activeColor : inactiveColor);
		savedNpcsTitle.setTextColor((tabVal == 3) ? activeColor : inactiveColor);
		bossesTitle.setTextColor((tabVal == 4) ? activeColor : inactiveColor);
		coordinatesTitle.setTextColor((tabVal == 5) ? activeColor : inactiveColor);
		miscTitle.setTextColor((tabVal == 6) ? activeColor : inactiveColor);
		mapPreviewTitle.setTextColor((tabVal == 1) ? activeColor : inactiveColor);
	}

	// A value of -1 redraws the current tab without switching to another one
	private void showTab(int tabVal) {
		// Equal indexes return early without drawing, so showTab(-1) does nothing while currentTab
		// is -1. The reset button sets currentTab to -1 and then asks for tab 0, so that call
		// always redraws.
		if (tabVal == this.currentTab) {
			AppUtils.logDebug(StringDecoder.decode(3650409260836060979L) + tabVal);
			return;
		}
		// With -1 the current index, title colors and strip position stay as they are, and only
		// the content below is rebuilt.
		if (tabVal != -1) {
			AppUtils.logDebug(StringDecoder.decode(3650409153461878579L) + tabVal);
			this.currentTab = tabVal;
			updateTabColors(tabVal);
			scrollToTab(tabVal);
		}
		// An empty WorldData lets every tab render placeholder values before any world has been
		// picked.
		if (currentWorld == null) {
			currentWorld = new WorldData();
		}
		AppUtils.logDebug(StringDecoder.decode(3650409071857499955L) + currentWorld.title);
		// A ScrollView accepts only one direct child, so the old tab view has to go before the new
		// one is added below.
		this.valuesScroll.removeAllViews();
		View v = null;
		switch (this.currentTab) {
		// Map preview tab. The six check boxes mirror static render flags in TileRenderer, and the
		// three buttons generate, save and open the preview bitmap held by currentWorld.
		case 1:
			v = this.inflater.inflate(R.layout.analyzer_map,
					null);
			CheckBox tilesBox = (CheckBox) v.findViewById(R.id.map_showtiles),
					wallsBox = (CheckBox) v.findViewById(R.id.map_showwalls),
					liquidsBox = (CheckBox) v.findViewById(R.id.map_showliquids),
					wiresBox = (CheckBox) v.findViewById(R.id.map_showwires),
					paintBox = (CheckBox) v.findViewById(R.id.map_showpaint),
					backgroundsBox = (CheckBox) v
							.findViewById(R.id.map_showbackgrounds);
			Button generateMapBtn = (Button) v.findViewById(R.id.generateMap);
			ImageView previewMap = (ImageView) v.findViewById(R.id.previewMap);
			Button saveMapBtn = (Button) v.findViewById(R.id.saveMap),
					viewMapBtn = (Button) v.findViewById(R.id.viewMap);
			// The boxes are filled from the static flags each time the tab is drawn, so the
			// choices last across tab switches and across worlds.
			tilesBox.setChecked(TileRenderer.gridEnabled);
			wallsBox.setChecked(TileRenderer.fillEnabled);
			liquidsBox.setChecked(TileRenderer.nameEnabled);
			wiresBox.setChecked(TileRenderer.cornerEnabled);
			paintBox.setChecked(TileRenderer.colorEnabled);
			backgroundsBox.setChecked(TileRenderer.edgeEnabled);
			// Each listener writes its flag straight into TileRenderer. Nothing is redrawn here;
			// the new flags take effect on the next generate-map press, which checks
			// TileRenderer.isDirty.
			tilesBox.setOnCheckedChangeListener(
					new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							AppUtils.playSound(AppUtils.toggleSound);
							TileRenderer.gridEnabled = isChecked;
						}
					});
			wallsBox.setOnCheckedChangeListener(
					new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							AppUtils.playSound(AppUtils.toggleSound);
							TileRenderer.fillEnabled = isChecked;
						}
					});
			liquidsBox.setOnCheckedChangeListener(
					new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							AppUtils.playSound(AppUtils.toggleSound);
							TileRenderer.nameEnabled = isChecked;
						}
					});
			wiresBox.setOnCheckedChangeListener(
					new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							AppUtils.playSound(AppUtils.toggleSound);
							TileRenderer.cornerEnabled = isChecked;
						}
					});
			paintBox.setOnCheckedChangeListener(
					new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							AppUtils.playSound(AppUtils.toggleSound);
							TileRenderer.colorEnabled = isChecked;
						}
					});
			backgroundsBox.setOnCheckedChangeListener(
					new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							AppUtils.playSound(AppUtils.toggleSound);
							TileRenderer.edgeEnabled = isChecked;
						}
					});
			// Builds a name from decoded pieces, the world title and the current epoch seconds, so
			// repeated saves get distinct suggested names. It then opens the system
			// create-document screen; the chosen Uri comes back to savePreview in onCreate.
			saveMapBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.playSound(AppUtils.clickSound);
					final String fileName = StringDecoder.decode(
							3650414668199886643L)
							+ currentWorld.title
							+ StringDecoder.decode(
									3650414629545180979L)
							+ AppUtils.getEpochSeconds()
							+ StringDecoder.decode(
									3650414620955246387L);
					AppUtils.logDebug(
							StringDecoder.decode(
									3650414599480409907L)
							+ fileName);
					if (saveImageLauncher != null) {
						AppUtils.logDebug(
								StringDecoder.decode(
										3650414509286096691L));
						saveImageLauncher.launch(fileName);
					}
				}
			});
			// Writes the preview as a PNG into the app's private files directory on a background
			// thread, then starts WorldView.ViewMap with the file name as an extra. The viewer
			// reads the image from that file.
			viewMapBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.playSound(AppUtils.clickSound);
					final DialogBuilder loading = DialogBuilder
							.showLoadingMessage(
									activity,
									AppUtils.getStringRes(activity,
											R.string.loading));
					// Unlike the save name, the title here first passes through replaceAll with a
					// decoded pattern and replacement before the timestamp is added.
					final String fileName = StringDecoder.decode(
							3650414320307535667L)
							+ currentWorld.title.replaceAll(
									StringDecoder.decode(
											3650414281652830003L),
									StringDecoder.decode(
											3650414273062895411L))
							+ StringDecoder.decode(
									3650414268767928115L)
							+ AppUtils.getEpochSeconds()
							+ StringDecoder.decode(
									3650414260177993523L);
					AppUtils.logDebug(
							StringDecoder.decode(
									3650414238703157043L)
							+ fileName);
					AppUtils.runInBackground(
							StringDecoder.decode(
									3650414122739040051L),
							new Runnable() {
								@Override
								public void run() {
									try {
										// openFileOutput in private mode replaces any earlier file
										// with the same name; the epoch-seconds part keeps names
										// from colliding between presses in different seconds.
										FileOutputStream out = activity
												.openFileOutput(fileName,
														Context.MODE_PRIVATE);
										currentWorld.getPreview().compress(
												Bitmap.CompressFormat.PNG, 100,
												out);
										out.close();
										// Dismissing the dialog and starting the activity must
										// happen on the UI thread, so they are posted back from
										// the background runnable.
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												loading.dismiss();
												AppUtils.logDebug(
														StringDecoder.decode(
																3650414427681718067L));
												Intent intent = new Intent(activity,
														WorldView.ViewMap.class);
												intent.putExtra(
														StringDecoder.decode(
																3650414337487404851L),
														fileName);
												activity.startActivity(intent);
												Toast.makeText(activity,
														R.string.launching_worldview,
														Toast.LENGTH_SHORT).show();
											}
										});
									} catch (IOException e) {
										e.printStackTrace();
										AppUtils.reportException(e);
									}
								}
							});
				}
			});
			// Save and view stay hidden until a preview exists, so their handlers can rely on
			// getPreview returning a bitmap.
			viewMapBtn.setVisibility(View.INVISIBLE);
			saveMapBtn.setVisibility(View.INVISIBLE);
			if (currentWorld.getPreview() != null) {
				viewMapBtn.setVisibility(View.VISIBLE);
				saveMapBtn.setVisibility(View.VISIBLE);
				// Full width with 15-pixel margins on every side; adjustViewBounds keeps the
				// bitmap's aspect ratio when the height wraps.
				LinearLayout.LayoutParams mapParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				mapParams.leftMargin = 15;
				mapParams.rightMargin = 15;
				mapParams.topMargin = 15;
				mapParams.bottomMargin = 15;
				previewMap.setLayoutParams(mapParams);
				previewMap.setCropToPadding(true);
				previewMap.setAdjustViewBounds(true);
				previewMap.setImageBitmap(currentWorld.getPreview());
			}
			// Rendering runs only with a picked world, a parse that did not fail and a version of
			// at most 315. For example, version 316 shows the unsupported dialog instead of
			// rendering.
			generateMapBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.playSound(AppUtils.clickSound);
					AppUtils.logDebug(
							StringDecoder.decode(
									3650413100536823603L));
					if (selectedWorldFile != null) {
						if (currentWorld.failed || currentWorld.version > 315) {
							AppUtils.trackEvent(activity, 25);
							AppUtils.logDebug(
									StringDecoder.decode(
											3650412963097870131L)
									+ currentWorld.version);
							final DialogBuilder unsupported = new DialogBuilder(activity)
									.setCancelable(false)
									.addLargeTextRes(R.string.unable_to_load_world_unsupported_title);
							unsupported.addTextRes(R.string.unable_to_load_world_unsupported);
							unsupported.addButtonRes(R.string.goback,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											AppUtils.playSound(
													AppUtils.backSound);
											unsupported.dismiss();
										}
									});
							unsupported.show();
						} else {
							// Renders again only when there is no preview yet or the render flags
							// changed since the last render. Otherwise the press only logs.
							if (currentWorld.getPreview() == null || TileRenderer
									.isDirty()) {
								// The flags are saved and the old preview dropped before the
								// background work starts, so the render uses the current check-box
								// state.
								TileRenderer.saveFlags();
								currentWorld.clearPreview();
								// A one-element array lets the anonymous classes below set the
								// start time, which a plain captured local could not be.
								final long[] startTime = { 0 };
								// Background work: loadTiles first, passing the progress dialog,
								// and only if it returns true renderPreview makes the bitmap. Both
								// steps are timed for the log, and the result is posted to the UI
								// thread.
								final Runnable runnable = new Runnable() {
									@Override
									public void run() {
										if (currentWorld.loadTiles(
												loadingDialog)) {
											AppUtils.logDebug(
													StringDecoder.decode(
															3650414015364857651L)
													+ currentWorld.title
													+ StringDecoder.decode(
															3650413895105773363L)
													+ (SystemClock
															.elapsedRealtime()
															- startTime[0]));
											final long start = SystemClock
													.elapsedRealtime();
											final Bitmap bitmap = currentWorld
													.renderPreview(loadingDialog);
											AppUtils.trackEvent(activity, 6);
											AppUtils.logDebug(
													StringDecoder.decode(
															3650413843566165811L)
													+ currentWorld.title
													+ StringDecoder.decode(
															3650413731897016115L)
													+ (SystemClock
															.elapsedRealtime()
															- start));
											// The dialog is closed from the worker thread, before
											// the bitmap and buttons are shown on the UI thread.
											loadingDialog.dismiss();
											activity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													viewMapBtn.setVisibility(
															View.VISIBLE);
													saveMapBtn.setVisibility(
															View.VISIBLE);
													LinearLayout.LayoutParams mapParams = new LinearLayout.LayoutParams(
															LinearLayout.LayoutParams.MATCH_PARENT,
															LinearLayout.LayoutParams.WRAP_CONTENT);
													mapParams.leftMargin = 15;
													mapParams.rightMargin = 15;
													mapParams.topMargin = 15;
													mapParams.bottomMargin = 15;
													previewMap.setLayoutParams(
															mapParams);
													previewMap.setCropToPadding(
															true);
													previewMap.setAdjustViewBounds(
															true);
													previewMap.setImageBitmap(
															bitmap);
												}
											});
										}
									}
								};
								// While ads are on and not yet approved, rendering waits for the
								// interstitial to be closed. With no ad loaded yet the press only
								// shows a wait toast, and the user has to press again later.
								if (MainActivity.adsEnabled
										&& !MainActivity.adsApproved) {
									if (interstitialAd == null) {
										AppUtils.logDebug(
												StringDecoder.decode(
														3650412765529374515L));
										Toast.makeText(activity, R.string.please_wait,
												Toast.LENGTH_SHORT).show();
									} else {
										// On close the render starts and the next interstitial is
										// requested. If the ad fails to show, the failure is
										// logged and reported only, and no render starts for that
										// press. Showing the ad sets adsApproved back to false.
										interstitialAd.setFullScreenContentCallback(
												new FullScreenContentCallback() {
													@Override
													public void onAdDismissedFullScreenContent() {
														super.onAdDismissedFullScreenContent();
														AppUtils.logDebug(
																StringDecoder.decode(
																		3650413564393291571L));
														startTime[0] = SystemClock
																.elapsedRealtime();
														showLoadingDialog(
																R.string.please_wait);
														AppUtils.runInBackground(
																StringDecoder.decode(
																		3650413409774468915L),
																runnable);
														loadInterstitialAd();
													}

													@Override
													public void onAdFailedToShowFullScreenContent(
															AdError error) {
														super.onAdFailedToShowFullScreenContent(error);
														String errMsg = StringDecoder
																.decode(
																		3650413259450613555L)
																+ error.toString();
														Log.e(StringDecoder.decode(
																3650413207911006003L),
																StringDecoder.decode(
																		3650413169256300339L)
																+ errMsg
																+ StringDecoder.decode(
																		3650413109126758195L)
																+ AppUtils
																		.getDeviceInfo());
														AppUtils.reportException(
																new RuntimeException(
																		errMsg));
													}

													@Override
													public void onAdShowedFullScreenContent() {
														super.onAdShowedFullScreenContent();
														MainActivity.adsApproved = false;
														AppUtils.logDebug(
																StringDecoder.decode(
																		3650413680357408563L));
													}
												});
										showInterstitialAd();
									}
								} else {
									// Without the ad gate the timer starts and the render runs in
									// the background at once.
									startTime[0] = SystemClock.elapsedRealtime();
									showLoadingDialog(
											R.string.please_wait);
									AppUtils.runInBackground(
											StringDecoder.decode(
													3650412606615584563L),
											runnable);
								}
							} else {
								AppUtils.logDebug(
										StringDecoder.decode(
												3650412490651467571L));
							}
						}
					} else {
						Toast.makeText(activity, R.string.no_world_selected,
								Toast.LENGTH_SHORT).show();
						AppUtils.logDebug(
								StringDecoder.decode(
										3650412353212514099L));
					}
				}
			});
			valuesScroll.addView(v);
			AppUtils.logDebug(
					StringDecoder.decode(
							3650408449087242035L));
			break;

		// Events tab. Each box is set once from a WorldData field, and no listeners are attached,
		// so tapping a box changes nothing in currentWorld.
		case 2:
			v = this.inflater.inflate(
					R.layout.analyzer_events, null);
			CheckBox bloodMoonBox = (CheckBox) v
					.findViewById(R.id.worldBloodMoon),
					eclipseBox = (CheckBox) v.findViewById(R.id.worldEclipse),
					christmasBox = (CheckBox) v
							.findViewById(R.id.worldForcedChristmas),
					halloweenBox = (CheckBox) v
							.findViewById(R.id.worldHalloween),
					rainingBox = (CheckBox) v.findViewById(R.id.worldRaining),
					slimeRainBox = (CheckBox) v
							.findViewById(R.id.worldSlimeRain),
					sandstormBox = (CheckBox) v
							.findViewById(R.id.worldSandstorm),
					partyBox = (CheckBox) v.findViewById(R.id.worldParty),
					pillarSolarBox = (CheckBox) v
							.findViewById(R.id.worldPillarSolar),
					pillarVortexBox = (CheckBox) v
							.findViewById(R.id.worldPillarVortex),
					pillarNebulaBox = (CheckBox) v
							.findViewById(R.id.worldPillarNebula),
					pillarStardustBox = (CheckBox) v
							.findViewById(R.id.worldPillarStardust),
					moonlordBox = (CheckBox) v.findViewById(R.id.worldMoonlord);
			bloodMoonBox.setChecked(currentWorld.invasionGoblin);
			eclipseBox.setChecked(currentWorld.invasionFrost);
			christmasBox.setChecked(currentWorld.tileFlagB);
			halloweenBox.setChecked(currentWorld.tileFlagA);
			rainingBox.setChecked(currentWorld.slimeRain);
			// Checked when tideY is greater than zero; 0.0 or any negative value leaves it
			// unchecked.
			slimeRainBox.setChecked(currentWorld.tideY > 0.0D);
			sandstormBox.setChecked(currentWorld.eventActive);
			// Checked when either of the two flags is set.
			partyBox.setChecked(
					currentWorld.peaceFlag || currentWorld.spawnRateFlag);
			pillarSolarBox.setChecked(currentWorld.snowBiomeFlag);
			pillarVortexBox.setChecked(currentWorld.lihzahrdFlag);
			pillarNebulaBox.setChecked(currentWorld.beeFlag);
			pillarStardustBox.setChecked(currentWorld.marbleFlag);
			moonlordBox.setChecked(currentWorld.graniteFlag);
			this.valuesScroll.addView(v);
			AppUtils.logDebug(
					StringDecoder.decode(
							3650408857109135155L));
			break;

		// Saved NPCs tab: display only, with each box set from one WorldData boolean in the order
		// written.
		case 3:
			v = this.inflater.inflate(
					R.layout.analyzer_saved, null);
			CheckBox goblinBox = (CheckBox) v
					.findViewById(R.id.worldSavedGoblin),
					mechanicBox = (CheckBox) v
							.findViewById(R.id.worldSavedMechanic),
					wizardBox = (CheckBox) v.findViewById(R.id.worldSavedWizard),
					anglerBox = (CheckBox) v.findViewById(R.id.worldAngler),
					stylistBox = (CheckBox) v.findViewById(R.id.worldStylist),
					taxCollectorBox = (CheckBox) v
							.findViewById(R.id.worldTaxCollector),
					golferBox = (CheckBox) v.findViewById(R.id.worldGolfer),
					tavernkeepBox = (CheckBox) v
							.findViewById(R.id.worldTavernkeep),
					bunnyBox = (CheckBox) v.findViewById(R.id.worldBunny),
					catBox = (CheckBox) v.findViewById(R.id.worldCat),
					dogBox = (CheckBox) v.findViewById(R.id.worldDog);
			goblinBox.setChecked(currentWorld.golemDefeated);
			mechanicBox.setChecked(currentWorld.pumpkinKingDefeated);
			wizardBox.setChecked(currentWorld.lunarDefeated);
			anglerBox.setChecked(currentWorld.isNight);
			stylistBox.setChecked(currentWorld.bonusFlag);
			taxCollectorBox.setChecked(currentWorld.multiplayerFlag);
			golferBox.setChecked(currentWorld.dayCycleFlag);
			tavernkeepBox.setChecked(currentWorld.partyFlag);
			bunnyBox.setChecked(currentWorld.chestFlagC);
			catBox.setChecked(currentWorld.chestFlagA);
			dogBox.setChecked(currentWorld.chestFlagB);
			this.valuesScroll.addView(v);
			AppUtils.logDebug(
					StringDecoder.decode(
							3650408771209789235L));
			break;

		// Bosses tab: the same read-only pattern over 34 boxes, each taken from one WorldData
		// field.
		case 4:
			v = this.inflater
					.inflate(R.layout.analzyer_bosses, null);
			CheckBox eyeOfCthulhuBox = (CheckBox) v
					.findViewById(R.id.worldEyeOfCthulhu),
					slimeKingBox = (CheckBox) v
							.findViewById(R.id.worldSlimeKing),
					eofOrBocBox = (CheckBox) v
							.findViewById(R.id.worldEofOrBoc),
					skeletronBox = (CheckBox) v
							.findViewById(R.id.worldSkeletron),
					queenBeeBox = (CheckBox) v.findViewById(R.id.worldQueenBee),
					queenSlimeBox = (CheckBox) v
							.findViewById(R.id.worldQueenSlime),
					anyHardmodeBox = (CheckBox) v
							.findViewById(R.id.worldAnyHardmode),
					theDestroyerBox = (CheckBox) v
							.findViewById(R.id.worldTheDestroyer),
					theTwinsBox = (CheckBox) v.findViewById(R.id.worldTheTwins),
					skeletronPrimeBox = (CheckBox) v
							.findViewById(R.id.worldSkeletronPrime),
					planteraBox = (CheckBox) v.findViewById(R.id.worldPlantera),
					golemBox = (CheckBox) v.findViewById(R.id.worldGolem),
					fishronBox = (CheckBox) v.findViewById(R.id.worldFishron),
					empressBox = (CheckBox) v.findViewById(R.id.worldEmpress),
					cultistBox = (CheckBox) v.findViewById(R.id.worldCultist),
					beatSolarBox = (CheckBox) v.findViewById(R.id.worldBeatSolar),
					beatVortexBox = (CheckBox) v
							.findViewById(R.id.worldBeatVortex),
					beatNebulaBox = (CheckBox) v
							.findViewById(R.id.worldBeatNebula),
					beatStardustBox = (CheckBox) v
							.findViewById(R.id.worldBeatStardust),
					moonLordBeatBox = (CheckBox) v
							.findViewById(R.id.worldMoonLordBeat),
					mourningWoodBox = (CheckBox) v
							.findViewById(R.id.worldMourningWood),
					pumpkingBox = (CheckBox) v.findViewById(R.id.worldPumpking),
					everscreamBox = (CheckBox) v
							.findViewById(R.id.worldEverscream),
					santaNK1Box = (CheckBox) v.findViewById(R.id.worldSantaNK1),
					iceQueenBox = (CheckBox) v.findViewById(R.id.worldIceQueen),
					goblinArmyBox = (CheckBox) v
							.findViewById(R.id.worldGoblinArmy),
					frostLegionBox = (CheckBox) v
							.findViewById(R.id.worldFrostLegion),
					pirateInvasionBox = (CheckBox) v
							.findViewById(R.id.worldPirateInvasion),
					clownBox = (CheckBox) v.findViewById(R.id.worldClown),
					martiansBox = (CheckBox) v.findViewById(R.id.worldMartians),
					oldTier1Box = (CheckBox) v.findViewById(R.id.worldOldTier1),
					oldTier2Box = (CheckBox) v.findViewById(R.id.worldOldTier2),
					oldTier3Box = (CheckBox) v.findViewById(R.id.worldOldTier3),
					deerclopsBox = (CheckBox) v.findViewById(R.id.worldDeerclops);
			eyeOfCthulhuBox.setChecked(currentWorld.hardmode);
			slimeKingBox.setChecked(currentWorld.mechBossDefeated);
			eofOrBocBox.setChecked(currentWorld.oreDefeatedA);
			skeletronBox.setChecked(currentWorld.oreDefeatedB);
			queenBeeBox.setChecked(currentWorld.oreDefeatedC);
			queenSlimeBox.setChecked(currentWorld.shadowFlagB);
			anyHardmodeBox.setChecked(currentWorld.queenBeeDefeated);
			theDestroyerBox.setChecked(currentWorld.oreDefeatedD);
			theTwinsBox.setChecked(currentWorld.dungeonDefeated);
			skeletronPrimeBox.setChecked(currentWorld.evilBossDefeated);
			planteraBox.setChecked(currentWorld.skeletronDefeated);
			golemBox.setChecked(currentWorld.wallOfFleshDefeated);
			fishronBox.setChecked(currentWorld.waterFlag);
			empressBox.setChecked(currentWorld.shadowFlagA);
			cultistBox.setChecked(currentWorld.cobwebFlag);
			beatSolarBox.setChecked(currentWorld.mushroomFlag);
			beatVortexBox.setChecked(currentWorld.dungeonFlag);
			beatNebulaBox.setChecked(currentWorld.pyramidFlag);
			beatStardustBox.setChecked(currentWorld.oceanFlag);
			moonLordBeatBox.setChecked(currentWorld.snowFlag);
			mourningWoodBox.setChecked(currentWorld.jungleFlag);
			pumpkingBox.setChecked(currentWorld.desertFlag);
			everscreamBox.setChecked(currentWorld.crimsonFlag);
			santaNK1Box.setChecked(currentWorld.corruptFlag);
			iceQueenBox.setChecked(currentWorld.hallowFlag);
			goblinArmyBox.setChecked(currentWorld.ritualDone);
			frostLegionBox.setChecked(currentWorld.tavernKeeper);
			pirateInvasionBox.setChecked(currentWorld.partyActive);
			clownBox.setChecked(currentWorld.moonlordDefeated);
			martiansBox.setChecked(currentWorld.honeyFlag);
			oldTier1Box.setChecked(currentWorld.wallFlag);
			oldTier2Box.setChecked(currentWorld.floorFlag);
			oldTier3Box.setChecked(currentWorld.roofFlag);
			deerclopsBox.setChecked(currentWorld.shadowFlagC);
			this.valuesScroll.addView(v);
			AppUtils.logDebug(
					StringDecoder.decode(
							3650408668130574131L));
			break;

		// Coordinates tab. Two boxes show a pair of values joined by a decoded separator, and the
		// rest show single values or the toString of oreTypes and rewards. Long-press copying is
		// turned on for every box.
		case 5:
			v = this.inflater.inflate(
					R.layout.analyzer_coordinates, null);
			EditText spawnCoordsBox = (EditText) v
					.findViewById(R.id.worldSpawnCoords),
					cloudHeightBox = (EditText) v
							.findViewById(R.id.worldDungeonCoords),
					tideMeterBox = (EditText) v.findViewById(R.id.worldSurface),
					rockLayerBox = (EditText) v
							.findViewById(R.id.worldRockLayer),
					sandstormTimeBox = (EditText) v.findViewById(R.id.worldHell),
					oreTypesBox = (EditText) v.findViewById(R.id.worldTreeX),
					rewardsBox = (EditText) v.findViewById(R.id.worldCaveX);
			String spawnCoordsText = currentWorld.cloudCount +
					StringDecoder.decode(
							3650408582231228211L) + currentWorld.sandstormCount;
			spawnCoordsBox.setText(spawnCoordsText);
			String cloudHeightText = currentWorld.invasionX +
					StringDecoder.decode(
							3650408569346326323L) + currentWorld.invasionY;
			cloudHeightBox.setText(cloudHeightText);
			tideMeterBox.setText(String.valueOf(currentWorld.tideMeter));
			rockLayerBox.setText(String.valueOf(currentWorld.windSpeed));
			sandstormTimeBox.setText(String.valueOf(currentWorld.surfaceDepth));
			oreTypesBox.setText(currentWorld.oreTypes.toString());
			rewardsBox.setText(currentWorld.rewards.toString());
			AppUtils.enableLongClickCopy(activity, spawnCoordsBox, cloudHeightBox,
					tideMeterBox, rockLayerBox, sandstormTimeBox, oreTypesBox,
					rewardsBox);
			this.valuesScroll.addView(v);
			AppUtils.logDebug(
					StringDecoder.decode(
							3650408556461424435L));
			break;

		// Misc tab: five read-only boxes and nine text fields. The last seven values are turned
		// into names with ColorTable.nameOf, which depends on ColorTable.load having run in
		// loadWorldData.
		case 6:
			v = this.inflater.inflate(
					R.layout.analyzer_miscellaneous, null);
			CheckBox drunkWorldBox = (CheckBox) v
					.findViewById(R.id.worldDrunk),
					inGoodWorldBox = (CheckBox) v
							.findViewById(R.id.worldGood),
					tenthAnniversaryBox = (CheckBox) v
							.findViewById(R.id.worldTenthAnniversary),
					beesWorldBox = (CheckBox) v.findViewById(R.id.worldBees),
					dontStarveBox = (CheckBox) v
							.findViewById(R.id.worldDontStarve);
			EditText windSpeedBox = (EditText) v.findViewById(R.id.worldWindSpeed),
					cloudCountBox = (EditText) v.findViewById(R.id.worldClouds),
					copperTier = (EditText) v
							.findViewById(R.id.worldCopperTier),
					ironTier = (EditText) v.findViewById(R.id.worldIronTier),
					silverTier = (EditText) v.findViewById(R.id.worldSilverTier),
					goldTier = (EditText) v.findViewById(R.id.worldGoldTier),
					cobaltTier = (EditText) v.findViewById(R.id.worldCobaltTier),
					mythrilTier = (EditText) v.findViewById(R.id.worldMythrilTier),
					adamantiteTier = (EditText) v
							.findViewById(R.id.worldAdamantiteTier);
			drunkWorldBox.setChecked(currentWorld.expertMode);
			inGoodWorldBox.setChecked(currentWorld.drunkMode);
			tenthAnniversaryBox.setChecked(currentWorld.fixedBoss);
			beesWorldBox.setChecked(currentWorld.noTrapsWorld);
			dontStarveBox.setChecked(currentWorld.zenithWorld);
			windSpeedBox.setText(String.valueOf(currentWorld.windStrength));
			cloudCountBox.setText(String.valueOf(currentWorld.cloudCount2));
			copperTier.setText(ColorTable.nameOf(currentWorld.spawnPointA));
			ironTier.setText(ColorTable.nameOf(currentWorld.spawnPointB));
			silverTier.setText(ColorTable.nameOf(currentWorld.spawnPointC));
			goldTier.setText(ColorTable.nameOf(currentWorld.spawnPointD));
			cobaltTier.setText(ColorTable.nameOf(currentWorld.teleX));
			mythrilTier.setText(ColorTable.nameOf(currentWorld.teleY));
			adamantiteTier.setText(ColorTable.nameOf(currentWorld.teleDelay));
			AppUtils.enableLongClickCopy(activity, windSpeedBox, cloudCountBox,
					copperTier, ironTier, silverTier, goldTier, cobaltTier,
					mythrilTier, adamantiteTier);
			this.valuesScroll.addView(v);
			AppUtils.logDebug(
					StringDecoder.decode(
							3650408376072798003L));
			break;

		// Tab 0 and any unknown index land here, so the general view is the fallback.
		case 0:
		default:
			v = this.inflater.inflate(
					R.layout.analyzer_general, null);
			EditText worldTitleBox = (EditText) v.findViewById(R.id.worldName);
			EditText worldTierBox = (EditText) v.findViewById(R.id.worldVersion);
			Spinner worldDifficultySpinner = (Spinner) v
					.findViewById(R.id.worldDifficulty);
			CheckBox hardmodeBox = (CheckBox) v.findViewById(R.id.worldHardmode),
					worldEvilBox = (CheckBox) v.findViewById(R.id.worldCrimson);
			EditText seedStringBox = (EditText) v.findViewById(R.id.worldSeed),
					worldIDBox = (EditText) v.findViewById(R.id.worldId),
					worldCreationDateBox = (EditText) v
							.findViewById(R.id.worldCreation),
					worldGUIDBox = (EditText) v.findViewById(R.id.worldGUID),
					worldRevisionBox = (EditText) v
							.findViewById(R.id.worldRevision),
					worldSizeBox = (EditText) v.findViewById(R.id.worldSize),
					worldTimeBox = (EditText) v.findViewById(R.id.worldTime),
					worldMoonTypeBox = (EditText) v
							.findViewById(R.id.worldMoonType),
					worldMoonPhaseBox = (EditText) v
							.findViewById(R.id.worldMoonPhase);
			CheckBox worldMeteorBox = (CheckBox) v.findViewById(R.id.worldMeteor);
			// The spinner is disabled so it only displays; setSelection uses variant directly as
			// the position in its entry list.
			worldDifficultySpinner.setEnabled(false);
			worldTitleBox.setText(currentWorld.title);
			worldDifficultySpinner.setSelection(currentWorld.variant);
			worldTierBox.setText(currentWorld.getTierName());
			hardmodeBox.setChecked(currentWorld.npcsMoved);
			worldEvilBox.setChecked(currentWorld.pirateInvasion);
			seedStringBox.setText(currentWorld.worldId);
			worldIDBox.setText(String.valueOf(currentWorld.spawnX));
			worldCreationDateBox.setText(currentWorld.getCreatedDate());
			worldGUIDBox.setText(currentWorld.getExtraInfo());
			worldRevisionBox.setText(String.valueOf(currentWorld.seed));
			worldSizeBox.setText(currentWorld.getSizeLabel(activity));
			// The time text is groundLevel followed by a decoded separator, the day or night
			// string chosen by invasionActive, and a decoded suffix.
			String worldTimeText = currentWorld.groundLevel +
					StringDecoder.decode(3650408968778284851L) +
					(currentWorld.invasionActive
							? AppUtils.getStringRes(activity,
							R.string.daytime)
							: AppUtils.getStringRes(activity,
									R.string.nighttime)) +
					StringDecoder.decode(3650408955893382963L);
			worldTimeBox.setText(worldTimeText);
			worldMoonTypeBox.setText(String.valueOf(currentWorld.mode));
			worldMoonPhaseBox.setText(String.valueOf(currentWorld.moonPhase));
			worldMeteorBox.setChecked(currentWorld.sundialActive);
			AppUtils.enableLongClickCopy(activity, worldTitleBox, worldTierBox,
					seedStringBox, worldIDBox, worldCreationDateBox, worldGUIDBox,
					worldRevisionBox, worldSizeBox, worldTimeBox, worldMoonTypeBox,
					worldMoonPhaseBox);
			this.valuesScroll.addView(v);
			AppUtils.logDebug(
					StringDecoder.decode(
							3650408947303448371L));
			break;
		}
		// Every tab path ends here, which also closes a preparing dialog left open by
		// prepareWorldFile once loadWorldData draws the first tab.
		AppUtils.dismissDialog(loadingDialog);
	}

	/**
	 * Creates and shows a new non-cancelable progress dialog with the large or normal style and
	 * stores it in loadingDialog. Nothing is shown when the activity is finishing or destroyed,
	 * and the field then keeps its old value.
	 */
	private void showLoadingDialog(int messageRes) {
		if (!activity.isFinishing() && !activity.isDestroyed()) {
			if (AppUtils.isLargeScreen(activity)) {
				loadingDialog = new ProgressDialog(activity,
						R.style.DialogThemeLarge);
			} else {
				loadingDialog = new ProgressDialog(activity, R.style.DialogTheme);
			}
			loadingDialog.setMessage(AppUtils.getStringRes(activity, messageRes));
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The reference is cleared only after a successful delete, so a failed delete is tried
		// again on the next resume.
		if ((this.tempFile != null) && (this.tempFile.delete())) {
			AppUtils.logDebug(StringDecoder.decode(3650410338872852275L)
					+ this.tempFile.getAbsolutePath());
			this.tempFile = null;
		}
	}

	/**
	 * Loads the unpacked resources, then shows the analyzer: it records the resources URL in
	 * prefs, lazily parses the item and color JSON files and the item lists, sets the tab icons,
	 * draws the current tab, checks storage access and shows the first-run warning. Any exception
	 * deletes the cached archive and restarts preparation with a forced download.
	 */
	public void loadWorldData() {
		prefs.putString(StringDecoder.decode(
				3650407276561170227L), AppUtils.resourcesUrl);
		AppUtils.logDebug(StringDecoder.decode(
				3650407207841693491L));
		try {
			// Parsed JSON is kept in static AppUtils fields, so later calls and other fragment
			// instances skip reading the files.
			if (AppUtils.itemsJson == null) {
				AppUtils.itemsJson = new JSONObject(
						AppUtils.readFileText(new File(
								AppUtils.assetDir.getAbsolutePath()
										+ StringDecoder.decode(
												3650407096172543795L))));
			}
			if (AppUtils.colorTableJson == null) {
				AppUtils.colorTableJson = new JSONObject(
						AppUtils.readFileText(new File(
								AppUtils.assetDir.getAbsolutePath()
										+ StringDecoder.decode(
												3650407031748034355L))));
				// ColorTable is loaded only when its JSON is first parsed, which keeps the two in
				// step.
				ColorTable.load(AppUtils.colorTableJson);
			}
			// The lists are built only when both are empty. Keys are the decimal strings 0 up to
			// length minus 1, so an object with 3 entries must hold keys 0, 1 and 2.
			if ((AppUtils.itemTextures.isEmpty()) && (AppUtils.itemFrames.isEmpty())) {
				for (int itemId = 0; itemId < AppUtils.itemsJson
						.length(); itemId++) {
					try {
						// Each entry is split into a texture name and a frame index. A missing key
						// clears both lists and ends the loop, so they never drift out of step. The
						// clearing also makes the next load rebuild them.
						String[] itemString = AppUtils.itemsJson
								.getString(
										String.valueOf(itemId)).split(
												StringDecoder.decode(
														3650406967323524915L));
						// A value without the decoded separator, or a non-numeric second part,
						// throws an exception that the inner catch does not handle. It reaches the
						// outer catch, which forces a new download.
						String itemTexture = itemString[0];
						int itemFrameIndex = Integer
								.parseInt(itemString[1]);
						AppUtils.itemTextures.add(itemTexture);
						AppUtils.itemFrames.add(Integer
								.valueOf(itemFrameIndex));
					} catch (JSONException e) {
						e.printStackTrace();
						AppUtils.itemTextures.clear();
						AppUtils.itemFrames.clear();
						break;
					}
				}
			}
			// Icons are read from the unpacked assets, so this has to run after the archive is in
			// place.
			generalImage.setImageDrawable(AppUtils.loadAssetDrawable(
					StringDecoder.decode(
							3650406958733590323L)));
			eventsImage.setImageDrawable(AppUtils.loadAssetDrawable(
					StringDecoder.decode(
							3650406877129211699L)));
			savedNpcsImage.setImageDrawable(AppUtils.loadAssetDrawable(
					StringDecoder.decode(
							3650406804114767667L)));
			bossesImage.setImageDrawable(AppUtils.loadAssetDrawable(
					StringDecoder.decode(
							3650406731100323635L)));
			coordinatesImage.setImageDrawable(AppUtils.loadAssetDrawable(
					StringDecoder.decode(
							3650406666675814195L)));
			mapPreviewImage.setImageDrawable(AppUtils.loadAssetDrawable(
					StringDecoder.decode(
							3650406567891566387L)));
			miscImage.setImageDrawable(AppUtils.loadAssetDrawable(
					StringDecoder.decode(
							3650406503467056947L)));
			// Under the dark or black theme the coordinates icon is tinted with the active text
			// color using SRC_ATOP, which keeps the icon's shape and replaces its colors.
			if ((MainActivity.currentTheme == R.style.DarkTheme)
					|| (MainActivity.currentTheme == R.style.BlackTheme)) {
				coordinatesImage.getDrawable().setColorFilter(new PorterDuffColorFilter(
						AppUtils.getThemeColor(activity,
								R.attr.myTMPETColor),
						PorterDuff.Mode.SRC_ATOP));
			}
			// Draws whichever tab is current, tab 0 on first load, without changing colors or
			// strip position.
			showTab(-1);
			// showTab(-1) skips updateTabColors, so the general title is colored here directly.
			generalTitle.setTextColor(AppUtils.getThemeColor(activity,
					R.attr.myTMPETColor));
			// Runs only when the storage directories can't be set up and neither the root choice
			// nor the grant flag exists. It then drops the three stored folder-picker entries,
			// returns to the about screen and recreates the activity.
			if ((!AppUtils.ensureStorageDirs(activity))
					&& (!prefs.contains(
							StringDecoder.decode(
									3650635343619555123L) /* joined: the root choice */))
					&& (!prefs.contains(
							StringDecoder.decode(
									3650648310125821747L) /* joined: the Shizuku grant flag */))) {
				AppUtils.logDebug(StringDecoder.decode(
						3650406262948888371L));
				prefs.remove(
						StringDecoder.decode(
								3650567457366474547L) /* joined: the folder-picker flag */);
				prefs.remove(
						StringDecoder.decode(
								3650567367172161331L) /* joined: the picked tree */);
				prefs.remove(
						StringDecoder.decode(
								3650567053639548723L) /* joined: the picked tree, API 33 */);
				MainActivity.navigateToDestination(R.id.nav_about);
				activity.recreate();
			}
			// The warning appears until its OK button is pressed once, after which a stored
			// boolean hides it for good.
			if (!prefs.getBoolean(
					StringDecoder.decode(
							3650405773322616627L))) {
				AppUtils.logDebug(StringDecoder.decode(
						3650405704603139891L));
				AlertDialog.Builder builder = new AlertDialog.Builder(
						activity,
						R.style.DialogTheme);
				builder.setTitle(R.string.warning);
				builder.setMessage(R.string.tmwa_edit_warning);
				builder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								AppUtils.logDebug(
										StringDecoder.decode(
												3650412263018200883L));
								prefs.putBoolean(
										StringDecoder.decode(
												3650412142759116595L),
										true);
								dialog.dismiss();
							}
						});
				builder.setCancelable(false);
				final AlertDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();
				// An AlertDialog creates its buttons only when shown, so getButton is called after
				// show.
				final Button okButton = dialog
						.getButton(DialogInterface.BUTTON_POSITIVE);
				okButton.setEnabled(false);
				// Keeps the OK button disabled for a three second countdown
				final Handler handler = new Handler();
				// The counter starts at -1, so the first run makes it 0 and the countdown 3. Runs
				// at 0, 1 and 2 seconds show 3, 2 and 1, and the run at 3 seconds reaches 0 and
				// enables the button.
				final int[] loop = { -1 };
				handler.post(new Runnable() {
					@Override
					public void run() {
						loop[0] += 1;
						final int countdown = 3 - loop[0];
						if (countdown > 0) {
							AppUtils.logDebug(
									StringDecoder.decode(
											3650412074039639859L)
									+ loop[0]
									+ StringDecoder.decode(
											3650411958075522867L)
									+ "3"
									+ StringDecoder.decode(
											3650411936600686387L)
									+ countdown
									+ StringDecoder.decode(
											3650411906535915315L));
							okButton.setTextColor(
									AppUtils.getThemeColor(activity,
											R.attr.myHintColor));
							okButton.setText(
									AppUtils.getStringRes(activity,
											R.string.please_wait)
									+ StringDecoder.decode(
											3650411854996307763L)
									+ countdown);
							// The runnable posts itself again one second later until the countdown
							// reaches zero.
							handler.postDelayed(this, 1000L);
						} else {
							AppUtils.logDebug(
									StringDecoder.decode(
											3650411846406373171L));
							okButton.setTextColor(
									AppUtils.getThemeColor(activity,
											R.attr.myTextColor));
							okButton.setText(R.string.ok);
							okButton.setEnabled(true);
							handler.removeCallbacks(this);
						}
					}
				});
			}
		} catch (Exception e) {
			// Deleting the cached archive makes the forced retry download it again instead of
			// reusing a file that failed to load. The retry counts toward the three-attempt limit.
			if (cacheFile.exists() && cacheFile.delete()) {
				AppUtils.logDebug(StringDecoder.decode(
						3650405592933990195L));
			}
			e.printStackTrace();
			AppUtils.reportException(e);
			AppUtils.logDebug(StringDecoder.decode(
					3650405455495036723L));
			prepareWorldFile(true);
		}
	}

	/**
	 * Requests an interstitial ad. On success the ad is stored with immersive mode and a
	 * paid-event logger. On failure the field is cleared, a new request starts at once while
	 * adsApproved is false, and the error goes to handleResult, whose callback sets adsApproved
	 * when a network is available.
	 */
	public void loadInterstitialAd() {
		adLoadAttempts++;
		InterstitialAd.load(activity,
				StringDecoder.decode(
						3650409428339785523L),
				AppUtils.buildDefaultRequest(),
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd ad) {
						storeLoadedAd(ad);
					}

					// Called only from onAdLoaded; the ad it stores is the one the map tab later
					// shows.
					public void storeLoadedAd(InterstitialAd ad) {
						super.onAdLoaded(ad);
						interstitialAd = ad;
						interstitialAd.setImmersiveMode(true);
						interstitialAd.setOnPaidEventListener(AppUtils.createPaidEventLogger());
						AppUtils.logDebug(
								StringDecoder.decode(
										3650416051179355955L)
								+ adLoadAttempts
								+ StringDecoder.decode(
										3650415806366220083L));
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadError) {
						super.onAdFailedToLoad(loadError);
						interstitialAd = null;
						AppUtils.logDebug(
								StringDecoder.decode(
										3650415776301449011L)
								+ adLoadAttempts);
						if (!MainActivity.adsApproved) {
							loadInterstitialAd();
						}
						AppUtils.handleResult(activity, loadError, new Runnable() {
							@Override
							public void run() {
								if (AppUtils.isNetworkAvailable(activity)) {
									MainActivity.adsApproved = true;
									AppUtils.logDebug(
											StringDecoder.decode(
													3650416304582426419L));
								}
							}
						});
					}
				});
	}

	public void showInterstitialAd() {
		// The map tab checks for a loaded ad before calling, so its calls take this branch.
		if (interstitialAd != null) {
			interstitialAd.show(activity);
		} else {
			loadInterstitialAd();
			interstitialAd.show(activity);
		}
	}

	/**
	 * Registers both result launchers. They must be registered before the fragment is started,
	 * which is why this is done in onCreate and not in a click handler.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.logDebug(
				StringDecoder.decode(
						3650410476311805747L));
		this.saveImageLauncher = registerForActivityResult(
				new ActivityResultContracts.CreateDocument() {
					@Override
					public Intent createIntent(Context context, String input) {
						return super.createIntent(context, input).setType(
						StringDecoder.decode(
								3650410381822525235L));
					}
				},
				new ActivityResultCallback() {
					@Override
					public void onActivityResult(Object o) {
						savePreview((Uri) o);
					}

					// A null Uri, as when the picker is cancelled, or a missing preview writes
					// nothing. PNG is lossless, so the quality value of 100 has no effect on the
					// output.
					public void savePreview(Uri result) {
						try {
							if ((currentWorld.getPreview() != null)
									&& (result != null)) {
								OutputStream out = activity
										.getContentResolver()
										.openOutputStream(result);
								currentWorld.getPreview()
										.compress(
												Bitmap.CompressFormat.PNG,
												100, out);
								out.close();
								Toast.makeText(activity,
										R.string.saved_preview,
										Toast.LENGTH_SHORT)
										.show();
							}
						} catch (IOException e) {
							AppUtils.logDebug(
									StringDecoder.decode(
											3650418830023196467L));
							e.printStackTrace();
							AppUtils.reportException(e);
						}
					}
				});
		this.openWorldLauncher = registerForActivityResult(
				new ActivityResultContracts.GetContent(),
				new ActivityResultCallback() {
					@Override
					public void onActivityResult(Object o) {
						openWorld((Uri) o);
					}

					// Handles a document picked with GetContent. The display name must end with
					// the decoded suffix, or only a toast is shown. The stream is opened here, and
					// the parse runs in the background.
					public void openWorld(final Uri result) {
						if (result != null) {
							DocumentFile docFile = DocumentFile.fromSingleUri(activity,
									result);
							if (docFile.getName().endsWith(StringDecoder.decode(
									3650415278085242675L))) {
								try {
									// This path is not read. It only marks that a world is
									// selected and names the file in a parse-error report.
									selectedWorldFile = new File(
											AppUtils.worldsPath
													+ StringDecoder.decode(
															3650415256610406195L)
													+ docFile.getName());
									final InputStream inputStream = activity
											.getContentResolver()
											.openInputStream(result);
									ActivityManager.MemoryInfo memoryInfo = AppUtils
											.getMemoryInfo(activity);
									// When the system reports low memory a garbage collection is
									// requested before parsing, and memory is logged before and
									// after.
									if (memoryInfo.lowMemory) {
										AppUtils.logDebug(
												StringDecoder.decode(
														3650415248020471603L)
												+ memoryInfo.lowMemory
												+ StringDecoder.decode(
														3650415101991583539L)
												+ memoryInfo.availMem
												+ StringDecoder.decode(
														3650415093401648947L)
												+ memoryInfo.totalMem);
										AppUtils.forceGc();
										memoryInfo = AppUtils.getMemoryInfo(activity);
										AppUtils.logDebug(
												StringDecoder.decode(
														3650415084811714355L)
												+ memoryInfo.lowMemory
												+ StringDecoder.decode(
														3650414943077793587L)
												+ memoryInfo.availMem
												+ StringDecoder.decode(
														3650414934487858995L)
												+ memoryInfo.totalMem);
									}
									AppUtils.runInBackground(
											StringDecoder.decode(
													3650414925897924403L),
											new Runnable() {
												@Override
												public void run() {
													// currentWorld is replaced before its outcome is
													// known, so after a failed parse it holds the failed
													// object, and the generate-map press sees its failed
													// flag.
													currentWorld = new WorldData(
															activity,
															inputStream,
															1);
													activity.runOnUiThread(
															new Runnable() {
																@Override
																public void run() {
																	// Three outcomes: loaded redraws the current tab;
																	// failed means an unsupported world and shows a
																	// dialog; anything else is a parse error, which is
																	// reported and clears selectedWorldFile.
																	if (currentWorld
																			.isLoaded()) {
																		AppUtils.trackEvent(
																				activity,
																				5);
																		AppUtils
																				.logDebug(
																						StringDecoder
																								.decode(
																										3650415634567528243L)
																						+ currentWorld.title
																						+ StringDecoder
																								.decode(
																										3650415574437986099L)
																						+ result.getPath());
																		showTab(-1);
																	} else {
																		if (currentWorld.failed) {
																			AppUtils.trackEvent(
																					activity,
																					24);
																			AppUtils
																					.logDebug(
																							StringDecoder
																									.decode(
																											3650415552963149619L)
																							+ currentWorld.version);
																			final DialogBuilder unsupported = new DialogBuilder(
																					activity)
																							.setCancelable(false)
																							.addLargeTextRes(R.string.unable_to_load_world_unsupported_title);
																			unsupported
																					.addTextRes(R.string.unable_to_load_world_unsupported);
																			unsupported
																					.addButtonRes(R.string.goback,
																							new View.OnClickListener() {
																								@Override
																								public void onClick(
																										View v) {
																									AppUtils
																											.playSound(AppUtils.backSound);
																									unsupported
																											.dismiss();
																								}
																							});
																			unsupported
																					.show();
																		} else {
																			AppUtils
																					.logDebug(
																							StringDecoder
																									.decode(
																											3650415372574523187L));
																			MainActivity
																					.showParseError(
																							activity,
																							selectedWorldFile
																									.getAbsolutePath());
																			selectedWorldFile = null;
																			Toast.makeText(
																					activity,
																					R.string.failed_to_parse_world,
																					Toast.LENGTH_SHORT)
																					.show();
																		}
																	}
																}
															});
												}
											});
								} catch (IOException e) {
									AppUtils.logDebug(
											StringDecoder.decode(
													3650414784164003635L)
											+ e.getMessage());
								}
							} else {
								Toast.makeText(activity,
										R.string.not_a_world_selected,
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.rootView = inflater.inflate(R.layout.fragment_worldanalyzer, container,
				false);
		// The static activity and prefs are set before anything else here, since the handlers
		// below and prepareWorldFile all depend on them.
		activity = requireActivity();
		prefs = PrefsStore.getInstance(activity);
		this.inflater = inflater;
		final LinearLayout worldAnalyzerLayout = rootView
				.findViewById(R.id.worldAnalyzerLayout);
		final ImageView selectWorldBtn = rootView
				.findViewById(R.id.selectWorldBtn),
				resetBtn = rootView.findViewById(R.id.resetAnalyzer);
		this.buttonsScroll = this.rootView
				.findViewById(R.id.tmwaButtonsScroll);
		// Each tab button plays a click and shows its own index; the map preview button is index 1
		// even though it is wired later.
		this.generalButton = this.buttonsScroll
				.findViewById(R.id.editGeneralView);
		this.generalButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.playSound(AppUtils.clickSound);
				showTab(0);
			}
		});
		this.generalImage = this.generalButton
				.findViewById(R.id.editGeneralImg);
		this.generalTitle = this.generalButton
				.findViewById(R.id.editGeneralTitle);
		this.eventsButton = this.buttonsScroll
				.findViewById(R.id.editEventsView);
		this.eventsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.playSound(AppUtils.clickSound);
				showTab(2);
			}
		});
		this.eventsImage = this.eventsButton.findViewById(R.id.editEventsImg);
		this.editEventsTitle = this.eventsButton
				.findViewById(R.id.editEventsTitle);
		this.savedNpcsButton = this.buttonsScroll
				.findViewById(R.id.editSavedNPCsView);
		this.savedNpcsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.playSound(AppUtils.clickSound);
				showTab(3);
			}
		});
		this.savedNpcsImage = this.savedNpcsButton
				.findViewById(R.id.editSavedNPCsImg);
		this.savedNpcsTitle = this.savedNpcsButton
				.findViewById(R.id.editSavedNPCsTitle);
		this.bossesButton = this.buttonsScroll
				.findViewById(R.id.editBossesView);
		this.bossesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.playSound(AppUtils.clickSound);
				showTab(4);
			}
		});
		this.bossesImage = this.bossesButton.findViewById(R.id.editBossesImg);
		this.bossesTitle = this.bossesButton
				.findViewById(R.id.editBossesTitle);
		this.coordinatesButton = this.buttonsScroll
				.findViewById(R.id.editCoordinatesView);
		this.coordinatesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.playSound(AppUtils.clickSound);
				showTab(5);
			}
		});
		this.coordinatesImage = this.coordinatesButton
				.findViewById(R.id.editCoordinatesImg);
		this.coordinatesTitle = this.coordinatesButton
				.findViewById(R.id.editCoordinatesTitle);
		this.mapPreviewButton = this.buttonsScroll
				.findViewById(R.id.editMapPreviewView);
		this.mapPreviewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.playSound(AppUtils.clickSound);
				showTab(1);
			}
		});
		this.mapPreviewImage = this.mapPreviewButton
				.findViewById(R.id.editMapPreviewImg);
		this.mapPreviewTitle = this.mapPreviewButton
				.findViewById(R.id.editMapPreviewTitle);
		this.miscButton = this.buttonsScroll.findViewById(R.id.editMiscView);
		this.miscButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.playSound(AppUtils.clickSound);
				showTab(6);
			}
		});
		this.miscImage = this.miscButton.findViewById(R.id.editMiscImg);
		this.miscTitle = this.miscButton.findViewById(R.id.editMiscTitle);
		this.valuesScroll = this.rootView
				.findViewById(R.id.worldValues);
		// Swipe paging is installed only when the stored setting exists and is false. With no
		// stored value there is no swipe handler.
		if ((prefs.contains(StringDecoder.decode(3650435619050356531L) /* joined: the gestures setting */))
				&& (!prefs.getBoolean(
						StringDecoder.decode(
								3650435619050356531L) /* joined: the gestures setting */))) {
			AppUtils.logDebug(StringDecoder.decode(
					3650410132714422067L));
			this.valuesScroll.setOnTouchListener(new DelayedTouchListener(300) {
				@Override
				public boolean onSwipeLeft() {
					int newTab = currentTab;
					AppUtils.logDebug(
							StringDecoder.decode(
									3650418593799995187L));
					// Swiping left moves to the next tab and wraps from 6 to 0.
					newTab = (newTab == 6) ? 0 : newTab + 1;
					showTab(newTab);
					return true;
				}

				@Override
				public boolean onSwipeRight() {
					int newTab = currentTab;
					AppUtils.logDebug(
							StringDecoder.decode(
									3650418696879210291L));
					// Swiping right moves to the previous tab and wraps from 0 to 6.
					newTab = (newTab == 0) ? 6 : newTab - 1;
					showTab(newTab);
					return true;
				}
			});
		}
		final AdView adView = this.rootView
				.findViewById(R.id.adViewWorldAnalyzer);
		// With ads on, an interstitial is requested early so it may be ready for the first map
		// render, and the banner loads.
		if (MainActivity.adsEnabled) {
			loadInterstitialAd();
			adView.loadAd(AppUtils.buildDefaultRequest());
			AppUtils.logDebug(
					StringDecoder.decode(
							3650410051110043443L));
		} else {
			// Without ads the layout is stretched down to the parent's bottom
			ConstraintSet constraintSet = new ConstraintSet();
			// The constraint set must be cloned from the current layout before a connection is
			// changed and applied back.
			constraintSet.clone((ConstraintLayout) this.rootView);
			constraintSet.connect(worldAnalyzerLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
			constraintSet.applyTo((ConstraintLayout) this.rootView);
			AppUtils.removeFromParent(adView);
			AppUtils.logDebug(
					StringDecoder.decode(
							3650409917966057267L));
		}
		// Opens a dialog that lists the world files found through the access method in use: root
		// helper, shizukuHelper, the document tree on API 30 and above, or plain file listing.
		// Each entry loads its world on a background thread. The button stays disabled while the
		// dialog is open, and each way out turns it back on.
		selectWorldBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.playSound(AppUtils.clickSound);
				AppUtils.logDebug(
						StringDecoder.decode(
								3650417279540002611L));
				selectWorldBtn.setEnabled(false);
				final DialogBuilder builder = new DialogBuilder(activity)
						.addLargeTextRes(R.string.select_world);
				// The list area is 1/2.5 of the screen height; for example, 2400 pixels gives 960.
				final LinearLayout layout = builder.addScrollableLayout(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int) (AppUtils.getDisplayMetrics().heightPixels /
								2.5));
				builder.addButtonRow(new String[] {
								AppUtils.getStringRes(activity, R.string.select_from_storage),
								AppUtils.getStringRes(activity, R.string.goback),},
						new View.OnClickListener[] {
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										AppUtils.logDebug(StringDecoder.decode(
												3650418495015747379L));
										AppUtils.playSound(AppUtils.backSound);
										builder.dismiss();
										selectWorldBtn.setEnabled(true);
										// The storage picker is launched with a decoded MIME type,
										// and its result goes to openWorld in onCreate.
										openWorldLauncher.launch(
												StringDecoder.decode(
														3650418348986859315L));
									}
								},
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										AppUtils.playSound(AppUtils.backSound);
										selectWorldBtn.setEnabled(true);
										builder.dismiss();
									}
								},
						});
				builder.show();
				final String worldsDirectory = AppUtils.worldsPath;
				AppUtils.logDebug(
						StringDecoder.decode(3650417206525558579L)
								+ worldsDirectory);
				ArrayList<String> worlds = new ArrayList<>();
				if (prefs.contains(StringDecoder.decode(
						3650635343619555123L) /* joined: the root choice */)) {
					AppUtils.logDebug(
							StringDecoder.decode(
									3650417034726866739L));
					// Only names ending with the decoded world suffix are kept, and each is added
					// as a full path under worldsDirectory.
					for (String file : MainActivity.rootHelper
							.listFiles(worldsDirectory)) {
						if (file.endsWith(StringDecoder.decode(
								3650568376489475891L) /* joined: the world ending addButtonByType sorts by */)) {
							worlds.add(
									worldsDirectory + StringDecoder.decode(
											3650416953122488115L) + file);
						}
					}
				} else if (prefs.contains(
						StringDecoder.decode(
								3650648310125821747L) /* joined: the Shizuku grant flag */)) {
					AppUtils.logDebug(
							StringDecoder.decode(
									3650416858633207603L));
					for (String file : MainActivity.shizukuHelper
							.listFiles(worldsDirectory)) {
						if (file.endsWith(StringDecoder.decode(
								3650568376489475891L) /* joined: the world ending addButtonByType sorts by */)) {
							worlds.add(worldsDirectory +
									StringDecoder.decode(3650416764143927091L) + file);
						}
					}
				} else {
					if (AppUtils.isApi30OrHigher()) {
						AppUtils.logDebug(
								StringDecoder.decode(3650416755553992499L));
						for (DocumentFile world : AppUtils.getTertiaryDocFile(activity)
								.listFiles()) {
							// Entries whose path contains the decoded marker are skipped, and so
							// is any entry for which isDirectory() is true.
							if (!new File(world.getUri().getPath()).getAbsolutePath()
									.contains(StringDecoder.decode(3650416682539548467L))
									&& (!world.isDirectory())) {
								worlds.add(worldsDirectory + StringDecoder.decode(
										3650416661064711987L) + world.getName());
							}
						}
					} else {
						AppUtils.logDebug(StringDecoder.decode(3650416652474777395L));
						worlds = AppUtils.listWorldFilesIn(worldsDirectory);
					}
				}
				final ProgressBar progressBar = new ProgressBar(activity);
				progressBar.setId(View.generateViewId());
				progressBar.setIndeterminate(true);
				int screenWidth = AppUtils.getDisplayMetrics().widthPixels;
				// The spinner is square, a quarter of the screen width on large screens and a
				// fifth otherwise; for example, 1080 pixels gives 216.
				int buttonWidth = screenWidth / (AppUtils.isLargeScreen(activity) ? 4 : 5);
				LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
						buttonWidth,
						buttonWidth);
				progressParams.gravity = Gravity.CENTER_HORIZONTAL;
				progressBar.setLayoutParams(progressParams);
				progressBar.getIndeterminateDrawable().setColorFilter(
						Color.parseColor(StringDecoder.decode(3650416613820071731L)), PorterDuff.Mode.MULTIPLY);
				// The buttons are added in the same UI pass, so the spinner is removed again
				// before the dialog redraws.
				layout.addView(progressBar);
				// With no worlds found, a message replaces the spinner and the select button is
				// turned back on, since no world click will do it.
				if (worlds.isEmpty()) {
					AppUtils.logDebug(
							StringDecoder.decode(3650416579460333363L));
					builder.addTextToWithWidth(layout, AppUtils.getStringRes(activity, R.string.no_worlds_found),
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layout.removeView(progressBar);
					selectWorldBtn.setEnabled(true);
				} else {
					AppUtils.logDebug(StringDecoder.decode(3650416476381118259L) + worlds.size());
					for (final String fileName : worlds) {
						AppUtils.addButtonByType(activity, layout, 2, fileName, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AppUtils.playSound(AppUtils.clickSound);
								builder.dismiss();
								selectWorldBtn.setEnabled(true);
								final DialogBuilder loading = DialogBuilder.showLoadingMessage(activity,
										AppUtils.getStringRes(activity, R.string.loading));
								try {
									AppUtils.logDebug(StringDecoder.decode(3650417996799541043L) + fileName);
									selectedWorldFile = new File(fileName);
									InputStream inputStream = null;
									// Root and shizukuHelper access copy the world to a temp file
									// with a decoded suffix first, and the stream reads the copy.
									// If the copy doesn't exist, the stream stays null and no
									// parse starts.
									if (prefs.contains(StringDecoder.decode(
											3650635343619555123L) /* joined: the root choice */)) {
										File destFile = new File(AppUtils.rootTempPath +
												selectedWorldFile.getName() +
												StringDecoder.decode(3650417855065620275L));
										MainActivity.rootHelper.copyFile(selectedWorldFile.getAbsolutePath(),
												destFile.getAbsolutePath());
										if (destFile.exists()) {
											inputStream = new FileInputStream(destFile);
										}
									} else if (prefs.contains(StringDecoder.decode(
											3650648310125821747L) /* joined: the Shizuku grant flag */)) {
										File destFile = new File(AppUtils.shizukuTempPath +
												selectedWorldFile.getName() +
												StringDecoder.decode(3650417747691437875L));
										MainActivity.shizukuHelper.copyFile(selectedWorldFile.getAbsolutePath(),
												destFile.getAbsolutePath());
										if (destFile.exists()) {
											inputStream = new FileInputStream(destFile);
										}
									} else {
										// On API 30 and above the file is looked up by name in the
										// granted document tree; older versions open the path
										// directly.
										if (AppUtils.isApi30OrHigher()) {
											DocumentFile worldDocFile = AppUtils.getTertiaryDocFile(activity).findFile(
													selectedWorldFile.getName());
											inputStream = activity.getContentResolver().openInputStream(
													worldDocFile.getUri());
										} else {
											inputStream = new FileInputStream(selectedWorldFile);
										}
									}
									if (inputStream != null) {
										ActivityManager.MemoryInfo memoryInfo = AppUtils.getMemoryInfo(activity);
										if (memoryInfo.lowMemory) {
											AppUtils.logDebug(StringDecoder.decode(3650417726216601395L) +
													memoryInfo.lowMemory + StringDecoder.decode(3650417588777647923L) +
													memoryInfo.availMem + StringDecoder.decode(3650417580187713331L) +
													memoryInfo.totalMem);
											AppUtils.forceGc();
											memoryInfo = AppUtils.getMemoryInfo(activity);
											AppUtils.logDebug(StringDecoder.decode(3650417571597778739L) +
													memoryInfo.lowMemory + StringDecoder.decode(3650417438453792563L) +
													memoryInfo.availMem + StringDecoder.decode(3650417429863857971L) +
													memoryInfo.totalMem);
										}
										// A final copy of the stream is needed because the
										// anonymous runnable can capture only effectively final
										// locals.
										final InputStream worldStream = inputStream;
										AppUtils.runInBackground(StringDecoder.decode(3650417421273923379L),
												new Runnable() {
											@Override
											public void run() {
												currentWorld = new WorldData(activity, worldStream, 1);
												activity.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														// Success closes the loading dialog and redraws the
														// current tab. Failed shows the unsupported dialog.
														// Any other result reports a parse error and clears
														// selectedWorldFile.
														if (currentWorld.isLoaded()) {
															AppUtils.trackEvent(activity, 5);
															AppUtils.logDebug(StringDecoder.decode(3650418331806990131L) +
																	currentWorld.title);
															loading.dismiss();
															showTab(-1);
														} else if (currentWorld.failed) {
															loading.dismiss();
															AppUtils.trackEvent(activity, 24);
															AppUtils.logDebug(StringDecoder.decode(3650418271677447987L) +
																	currentWorld.version);
															final DialogBuilder unsupported = new DialogBuilder(activity)
																	.setCancelable(false)
																	.addLargeTextRes(R.string.unable_to_load_world_unsupported_title);
															unsupported.addTextRes(R.string.unable_to_load_world_unsupported);
															unsupported.addButtonRes(R.string.goback, new View.OnClickListener() {
																@Override
																public void onClick(View view) {
																	AppUtils.playSound(AppUtils.backSound);
																	loading.dismiss();
																	unsupported.dismiss();
																}
															});
															unsupported.show();
														} else {
															AppUtils.logDebug(StringDecoder.decode(
																	3650418091288821555L));
															loading.dismiss();
															builder.dismiss();
															MainActivity.showParseError(activity,
																	selectedWorldFile.getAbsolutePath());
															selectedWorldFile = null;
															Toast.makeText(activity, R.string.failed_to_parse_world,
																	Toast.LENGTH_SHORT).show();
														}
													}
												});
											}
										});
									}
								} catch (FileNotFoundException e) {
									e.printStackTrace();
									AppUtils.reportException(e);
								}
							}
						});
					}
					layout.removeView(progressBar);
				}
			}
		});
		// Clears the selection and the world's state, forces a redraw of the general tab and turns
		// all render flags back on. Setting currentTab to -1 first keeps showTab(0) from returning
		// early when tab 0 is already current.
		resetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedWorldFile = null;
				currentWorld.resetState();
				currentTab = -1;
				showTab(0);
				TileRenderer.enableAll();
				AppUtils.logDebug(StringDecoder.decode(3650416394776739635L));
			}
		});
		// The name is the text after the last slash of the resources URL, under the cache
		// directory and a decoded separator; for example, a URL ending in /pack.zip gives
		// pack.zip.
		this.cacheFile = new File(
				this.activity.getCacheDir().getAbsolutePath() +
				StringDecoder.decode(3650409759052267315L) +
				AppUtils.resourcesUrl.substring(
						AppUtils.resourcesUrl.lastIndexOf('/') + 1));
		AppUtils.logDebug(
				StringDecoder.decode(3650409750462332723L) +
				this.cacheFile.getAbsolutePath());
		// A path with the decoded suffix means remote settings are awaited: they are fetched and
		// the user is sent to the about screen. If they are already loaded, this branch does
		// nothing and preparation is not started here.
		if (this.cacheFile.getAbsolutePath().endsWith(
				StringDecoder.decode(3650409677447888691L))) {
			if (!MainActivity.serverDataLoaded) {
				AppUtils.logDebug(
						StringDecoder.decode(3650409651678084915L));
				MainActivity.fetchRemoteSettings(this.activity,
						false);
				MainActivity.navigateToDestination(R.id.nav_about);
				Toast.makeText(this.activity, R.string.please_wait,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			AppUtils.logDebug(
					StringDecoder.decode(3650409505649196851L));
			prepareWorldFile(false);
		}
		return this.rootView;
	}

	/**
	 * Downloads the resource archive and then checks it. onPreExecute runs on the UI thread and
	 * points targetFile at the fragment's cacheFile; doInBackground copies the URL into it;
	 * onPostExecute, back on the UI thread, checks the hash and either unzips and loads or deletes
	 * and retries.
	 */
	public class WorldDownloadTask extends AsyncTask<String, Void, String> {
		File targetFile;
		String downloadUrl;

		protected String download(String... params) {
			this.downloadUrl = params[0];
			// An existing file is not downloaded again; it still goes through the name and hash
			// check in onDownloadFinished.
			if (!this.targetFile.exists()) {
				try {
					if (AppUtils.isNetworkAvailable(
							WorldAnalyzerFragment.this
									.activity)) {
						AppUtils.logDebug(
								StringDecoder.decode(
										3650411502808989491L));
						URL url = new URL(this.downloadUrl);
						// Try-with-resources closes both streams even when a read or write throws.
						// Input is buffered in 8192-byte blocks and copied 4096 bytes at a time.
						try (InputStream input = new BufferedInputStream(url
								.openStream(), 8192);
							OutputStream output = new FileOutputStream(this.targetFile)) {
							byte[] buf = new byte[4096];
							// The write sits in the loop's update step, so each pass reads first,
							// stops at -1 before writing, and only then writes the bytes it got.
							for (int len;; output.write(buf, 0, len)) {
								len = input.read(buf);
								if (len == -1) {
									break;
								}
							}
							output.flush();
						}
					} else {
						AppUtils.logDebug(
								StringDecoder.decode(
										3650411378254937907L));
					}
				} catch (Exception e) {
					// A failed download leaves the error reported. A partial file that remains
					// fails the hash check afterward and is deleted before the retry.
					e.printStackTrace();
					AppUtils.reportException(e);
				}
			} else {
				AppUtils.logDebug(
						StringDecoder.decode(
								3650411159211605811L));
			}
			// The result is always null, and onDownloadFinished does not use it.
			return null;
		}

		protected void onDownloadFinished(String result) {
			AppUtils.logDebug(
					StringDecoder.decode(3650411000297815859L));
			// The file must have the decoded marker in its name and exist. Otherwise it is deleted
			// if present and preparation restarts with a forced download.
			if ((this.targetFile.getName().contains(
					StringDecoder.decode(
							3650410922988404531L)))
					&& (this.targetFile.exists())) {
				try {
					// The file's hex digest must equal AppUtils.resourcesHash before it is
					// unpacked; any difference deletes the file and forces a new download, which
					// counts toward the three-attempt limit.
					String worldHash = FileHasher
							.computeHexDigest(this.targetFile);
					if (worldHash.equals(AppUtils.resourcesHash)) {
						AppUtils.logDebug(
								this.targetFile.getName()
										+ StringDecoder.decode(
												3650410901513568051L)
										+ worldHash
										+ StringDecoder.decode(
												3650410875743764275L)
										+
										AppUtils.resourcesHash);
						if (this.targetFile.exists()) {
							AppUtils.logDebug(
									StringDecoder.decode(
											3650410854268927795L));
							// Unpacks into the asset directory off the UI thread; the callback
							// posts loadWorldData back to the UI thread because it touches views.
							AppUtils.unzipAsync(this.targetFile.getAbsolutePath(),
									AppUtils.assetDir.getAbsolutePath(), true,
									new Runnable() {
										@Override
										public void run() {
											activity.runOnUiThread(
													new Runnable() {
														@Override
														public void run() {
															AppUtils.logDebug(
																	StringDecoder.decode(
																			3650411696082517811L));
															loadWorldData();
														}
													});
										}
									});
						} else {
							AppUtils.logDebug(
									StringDecoder.decode(
											3650410768369581875L));
						}
					} else {
						AppUtils.logDebug(
								StringDecoder.decode(
										3650410630930628403L)
										+ worldHash
										+ StringDecoder.decode(
												3650410592275922739L)
										+
										AppUtils.resourcesHash);
						if (this.targetFile.exists()) {
							this.targetFile.delete();
						}
						WorldAnalyzerFragment.this
								.prepareWorldFile(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppUtils.reportException(e);
				}
			} else {
				AppUtils.logDebug(
						StringDecoder.decode(
								3650410570801086259L)
								+
								this.targetFile.getAbsolutePath()
								+
								StringDecoder.decode(3650410527851413299L));
				if (this.targetFile.exists()) {
					this.targetFile.delete();
				}
				WorldAnalyzerFragment.this.prepareWorldFile(
						true);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// targetFile is taken from the fragment when the task starts, so it follows the
			// fragment's current cacheFile.
			this.targetFile = WorldAnalyzerFragment.this.cacheFile;
			AppUtils.logDebug(
					StringDecoder.decode(3650411588708335411L)
							+ this.targetFile.getAbsolutePath());
		}

		@Override
		protected String doInBackground(String... params) {
			return download(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onDownloadFinished(result);
		}
	}
}
