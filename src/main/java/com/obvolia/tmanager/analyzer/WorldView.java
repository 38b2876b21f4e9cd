/*
 * Lists world files as cards in a list layout, and shows one world's map image in a pannable,
 * zoomable activity with a coordinate jump, a tile search and a biome search. addWorldItem chooses
 * how to open the file from stored preferences and the API level, then hands the stream to
 * populateWorldItem. populateWorldItem parses it into WorldData, fills the name, type, size text
 * and icon, and inserts the card at the top on the UI thread. WorldMapView keeps one Matrix and a
 * matching currentScale that pinch, drag, double-tap, reset, jumps and blinks all work on.
 * minScale and maxScale are set only in onSizeChanged. ViewMap loads the map bitmap from an
 * app-private file named in its intent, swaps a placeholder for a WorldMapView, and scans
 * WorldAnalyzerFragment.currentWorld's tile grid to blink matching pixels red for a few seconds.
 */
package com.obvolia.tmanager.analyzer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.AdView;
import com.obvolia.tmanager.MainActivity;
import com.obvolia.tmanager.R;
import com.obvolia.tmanager.ui.WorldAnalyzerFragment;

import app.fileimport.AppUtils;
import app.fileimport.PrefsStore;
import app.world.ColorTable;
import app.world.TileRef;
import app.world.WorldData;
import app.dialog.DialogBuilder;
import adapter.ItemAdapter;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.strings.StringDecoder.decode;

/**
 * Every member shown is static or a static nested class, and the class is abstract, so it is used
 * only as a container and never instantiated.
 */
public abstract class WorldView {

    // World Analyzer File Opener
    // Adds a World to the a ListView in the specified Activity's Layout
    public static void addWorldItem(Activity context, LinearLayout listviewLayout, String fileLocation, View.OnClickListener clickListener) throws FileNotFoundException {
        // The card is inflated without a parent. It is attached only later, by populateWorldItem's
        // addView on the UI thread.
        ConstraintLayout view = (ConstraintLayout) context.getLayoutInflater().inflate(R.layout.data_listitem, null);
        FlexboxLayout layout = view.findViewById(R.id.data_listFlexLay);
        InputStream worldInputStream = null;
        ImageView worldImage = layout.findViewById(R.id.dataImg);
        TextView worldNameText = layout.findViewById(R.id.nameTxt);
        TextView worldDataText = layout.findViewById(R.id.dataTxt);

        //Set World Thumbnail
        worldImage.setAdjustViewBounds(true);
        // This icon stays in place when no stream can be opened, because populateWorldItem then
        // skips parsing and never replaces it.
        worldImage.setImageResource(R.drawable.worlds); //initially world icon
        File worldFile = new File(fileLocation);

        // The preference checks run in this order, so when both keys are present the rootHelper
        // branch wins. The world is copied to AppUtils.rootTempPath under its own file name plus a
        // decoded suffix, and it is read from that copy rather than from fileLocation.
        if (PrefsStore.getInstance(context).contains(decode(3650635343619555123L) /* joined: the root choice */)) {
            File copiedFile = new File(AppUtils.rootTempPath + worldFile.getName() + decode(3650700618532519731L));
            MainActivity.rootHelper.copyFile(worldFile.getAbsolutePath(), copiedFile.getAbsolutePath());

            // If the copy did not appear, the stream is null. The card is still added, but its
            // texts are never set and it keeps the default icon.
            worldInputStream = copiedFile.exists() ? new FileInputStream(copiedFile) : null;

            populateWorldItem(context, worldInputStream, worldNameText, worldDataText, view, listviewLayout, worldImage, clickListener);
        } else if (PrefsStore.getInstance(context).contains(decode(3650648310125821747L) /* joined: the Shizuku grant flag */)) {
            File copiedFile = new File(AppUtils.shizukuTempPath + worldFile.getName() + decode(3650700511158337331L));
            MainActivity.shizukuHelper.copyFile(worldFile.getAbsolutePath(), copiedFile.getAbsolutePath());

            worldInputStream = copiedFile.exists() ? new FileInputStream(copiedFile) : null;

            populateWorldItem(context, worldInputStream, worldNameText, worldDataText, view, listviewLayout, worldImage, clickListener);
        } else if (AppUtils.isApi30OrHigher()) {
            // On API 30 and above, a path containing the decoded substring is opened directly. Any
            // other path is looked up by its file name alone in the DocumentFile tree from
            // getTertiaryDocFile, so the directory part of fileLocation plays no part there.
            if (fileLocation.contains(decode(3650700489683500851L))) {
                worldInputStream = new FileInputStream(worldFile);
                populateWorldItem(context, worldInputStream, worldNameText, worldDataText, view, listviewLayout, worldImage, clickListener);
            } else {
                // DocumentFile.findFile matches one child by display name within this single tree.
                // Two worlds with the same file name in different folders resolve to the same
                // document.
                DocumentFile docFile = AppUtils.getTertiaryDocFile(context).findFile(worldFile.getName());
                ContentResolver resolver = context.getContentResolver();
                worldInputStream = resolver.openInputStream(docFile.getUri());
                populateWorldItem(context, worldInputStream, worldNameText, worldDataText, view, listviewLayout, worldImage, clickListener);
            }
        } else {
            // Below API 30 with neither preference set, the file is read directly. A missing file
            // throws FileNotFoundException out of addWorldItem, as the signature declares, and no
            // card is added.
            worldInputStream = new FileInputStream(worldFile);
            populateWorldItem(context, worldInputStream, worldNameText, worldDataText, view, listviewLayout, worldImage, clickListener);
        }
    }

    /**
     * Parses the world from the given stream and fills the card. It always attaches the click
     * listener and adds the card, even when the stream is null. It then checks system memory and
     * forces a collection when memory is reported low.
     */
    private static void populateWorldItem(Activity context, InputStream worldStream, TextView worldNameText, TextView worldDataText, ConstraintLayout view, LinearLayout listviewLayout, ImageView worldImage, View.OnClickListener clickListener) {
        //Create WorldMap
        String worldname, worldtype, dataText, size;
        if (worldStream != null) {
            // WorldData reads the whole world from the stream here. The name, type, size and icon
            // flags below are all taken from this one object.
            WorldData worldMap = new WorldData(context, worldStream, 0);
            // The result indexes R.array.WorldTypes, so that array needs an entry at every value
            // getWorldType can return. For example, a variant 2 world in drunk mode becomes index
            // 4.
            int worldtypeInt = getWorldType(worldMap);
            worldname = worldMap.title;
            // The type line joins decoded fragments around two labels. The first is the internal
            // name from getWorldTypeName and the second is the localized label from the resource
            // array, both derived from the same type number.
            worldtype = decode(3650700399489187635L) + getWorldTypeName(worldMap) + decode(3650700326474743603L) + context.getResources().getStringArray(R.array.WorldTypes)[worldtypeInt] + decode(3650700313589841715L);
            size = decode(3650700262050234163L) + worldMap.getSizeLabel(context);

            //Set Listitem Texts and Picture
            worldNameText.setText(worldname);
            // The type and size strings are joined with no separator of their own, so any spacing
            // or line break must come from the decoded fragments.
            dataText = worldtype + size;
            // The joined text is passed as a single-element array. htmlFromParts then produces
            // what the TextView displays.
            worldDataText.setText(AppUtils.htmlFromParts(new String[]{dataText}));
            worldImage.setImageDrawable(getWorldIcon(worldMap));
        } else {
            AppUtils.logDebug(decode(3650700244870364979L));
        }

        //Set Listitem New Parameters
        view.setOnClickListener(clickListener);

        //Add Listitem to the listview in Activity
        context.runOnUiThread(new Runnable() {
            public void run() {
                // Index 0 puts each new card above the earlier ones. The list therefore shows
                // worlds in reverse order of the calls.
                listviewLayout.addView(view, 0);
            }
        });

        // Memory is checked after every card. A long list of large worlds can therefore trigger a
        // forced collection part-way through, as soon as the system reports low memory.
        ActivityManager.MemoryInfo memoryInfo = AppUtils.getMemoryInfo(context);
        if (memoryInfo.lowMemory) {
            AppUtils.logDebug(decode(3650700184740822835L) + memoryInfo.lowMemory + decode(3650700043006902067L) + memoryInfo.availMem + decode(3650700034416967475L) + memoryInfo.totalMem);
            AppUtils.forceGc();
            AppUtils.logDebug(decode(3650700025827032883L) + memoryInfo.lowMemory + decode(3650699888388079411L) + memoryInfo.availMem + decode(3650699879798144819L) + memoryInfo.totalMem);
        }
    }

    /**
     * Returns the world's variant number unchanged, except for one case. Variant 2 with drunkMode
     * set becomes 4, while variant 2 without it stays 2, and every other variant passes through as
     * is.
     */
    private static int getWorldType(WorldData world) {
        int type = world.variant;

        // drunk = variant 2 + drunkmode
        if (type == 2 && world.drunkMode) return 4;

        return type;
    }

    /**
     * Maps the number from getWorldType to a decoded name. Values 1 to 4 each have their own
     * string, and 0 or any other value falls to the default string.
     */
    public static String getWorldTypeName(WorldData world) {
        int type = getWorldType(world);

        switch (type) {
            case 1:
                return decode(3650699836848471859L);

            case 2:
                return decode(3650699802488733491L);

            case 3:
                return decode(3650699768128995123L);

            case 4:
                return decode(3650699733769256755L);

            default:
                return decode(3650699871208210227L);
        }
    }

    /**
     * Picks one icon file from a fixed priority of world flags, and the first flag that is set
     * decides the icon. For example, a world with both expertMode and drunkMode gets the expert
     * icon. Most names are built from a decoded prefix, an npcsMoved suffix, a pirateInvasion
     * suffix and a decoded ending, all loaded from the decoded directory in path.
     */
    private static Drawable getWorldIcon(WorldData world) {
        String path = decode(3650702967879630643L);

        // The tenth-anniversary check comes first and uses a single fixed name, so neither
        // npcsMoved nor pirateInvasion affects this icon.
        if (world.tenthAnniversary) return AppUtils.loadDrawableFrom(decode(3650702881980284723L), path);

        // The expert icon varies only with npcsMoved. Its name has no pirateInvasion part, unlike
        // the branches below.
        if (world.expertMode) return AppUtils.loadDrawableFrom(decode(3650702727361462067L) + decode(world.npcsMoved ? 3650702632872181555L : 3650702602807410483L) + decode(3650702598512443187L), path);

        if (world.drunkMode) {
            return AppUtils.loadDrawableFrom(decode(3650702504023162675L) + decode(world.npcsMoved ? 3650702409533882163L : 3650702379469111091L) + decode(world.pirateInvasion ? 3650702375174143795L : 3650702340814405427L) + decode(3650702293569765171L), path);
        }

        if (world.noTrapsWorld) {
            return AppUtils.loadDrawableFrom(decode(3650702259210026803L) + decode(world.npcsMoved ? 3650702164720746291L : 3650702134655975219L) + decode(world.pirateInvasion ? 3650702130361007923L : 3650702096001269555L) + decode(3650702048756629299L), path);
        }

        if (world.fixedBoss) {
            return AppUtils.loadDrawableFrom(decode(3650701984332119859L) + decode(world.npcsMoved ? 3650701889842839347L : 3650701859778068275L) + decode(world.pirateInvasion ? 3650701855483100979L : 3650701821123362611L) + decode(3650701773878722355L), path);
        }

        if (world.zenithWorld) {
            return AppUtils.loadDrawableFrom(decode(3650701705159245619L) + decode(world.npcsMoved ? 3650701610669965107L : 3650701580605194035L) + decode(world.pirateInvasion ? 3650701576310226739L : 3650701541950488371L) + decode(3650701494705848115L), path);
        }

        if (world.everythingWorld) {
            return AppUtils.loadDrawableFrom(decode(3650701430281338675L) + decode(world.npcsMoved ? 3650701335792058163L : 3650701305727287091L) + decode(world.pirateInvasion ? 3650701301432319795L : 3650701267072581427L) + decode(3650701219827941171L), path);
        }

        if (world.dontStarveWorld) {
            return AppUtils.loadDrawableFrom(decode(3650701176878268211L) + decode(world.npcsMoved ? 3650701082388987699L : 3650701052324216627L) + decode(world.pirateInvasion ? 3650701048029249331L : 3650701013669510963L) + decode(3650700966424870707L), path);
        }

        // This is reached only when none of the checked flags is set. It still varies by npcsMoved
        // and pirateInvasion, which gives four possible file names.
        return AppUtils.loadDrawableFrom(decode(3650700923475197747L) + decode(world.npcsMoved ? 3650700828985917235L : 3650700798921146163L) + decode(world.pirateInvasion ? 3650700794626178867L : 3650700760266440499L) + decode(3650700713021800243L), path);
    }

    /**
     * Draws a bitmap through a single Matrix, with pinch zoom, one-finger drag, animated
     * double-tap zoom and animated jumps to a pixel. It can also blink chosen pixels by swapping
     * in a mutable copy of the bitmap.
     */
    public static class WorldMapView extends View {
        private Bitmap bitmap;
        private Matrix matrix = new Matrix();
        /**
         * Mirrors the scale already applied to matrix, which every zoom path reads and updates.
         * Any call that scales the matrix must update this value too, or the clamping in
         * ScaleListener and DoubleTapListener drifts.
         */
        private float currentScale;
        private PointF lastTouch = new PointF();
        private ScaleGestureDetector scaleDetector;
        private GestureDetector gestureDetector;
        /**
         * This is the scale at which the whole bitmap just fits the view. It stays 0f until
         * onSizeChanged has run.
         */
        private float minScale;
        /**
         * The zoom ceiling, computed together with minScale in onSizeChanged.
         */
        private float maxScale;
        private boolean belowMinScale = false;
        /**
         * Holds blink animators from the time they start until they are cancelled. Each blink's
         * cancel listener removes its own entry.
         */
        private ArrayList<ValueAnimator> animators = new ArrayList<>();

        public WorldMapView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
            gestureDetector = new GestureDetector(context, new DoubleTapListener());
        }

        /**
         * Zooms to targetScale while keeping one bitmap pixel fixed on screen. The view is reset
         * first, so the animation always starts from the fitted, centred layout at minScale. The
         * pixel's screen position is then taken from that reset matrix, and each frame post-scales
         * by the ratio to the previous frame around that fixed point. For example, going from 0.25
         * to 5 gives a frame ratio of 2 when the animated value moves from 0.25 to 0.5.
         */
        private void animateScaleTo(float targetScale, float focusX, float focusY, long duration) {

            resetView();

            // Get current focus point in screen space
            float[] values = new float[9];
            matrix.getValues(values);
            // This turns bitmap coordinates into screen coordinates: screen x equals bitmap x
            // times the x scale plus the x translation. After the reset there is no rotation or
            // skew, so the two terms are enough.
            float x = (focusX * values[Matrix.MSCALE_X] + values[Matrix.MTRANS_X]);
            float y = (focusY * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y]);

            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(currentScale, targetScale);
            scaleAnimator.setDuration(duration);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // This is captured when the listener is created, which is after resetView, so the
                // first frame divides by minScale.
                private float previousScale = currentScale;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    // Post-scaling by the ratio between consecutive values makes the running
                    // product equal the animated value. The matrix's total scale therefore follows
                    // the animation exactly.
                    float scaleBy = animatedValue / previousScale;

                    // Scale around the focus point
                    matrix.postScale(scaleBy, scaleBy, x, y);
                    previousScale = animatedValue;

                    currentScale = animatedValue;
                    invalidate();
                }
            });

            scaleAnimator.start();
        }

        /**
         * Blinks one pixel between its current colour and blinkColor, fading each way over one
         * second and repeating until the returned animator is cancelled. The bitmap is copied into
         * a mutable ARGB_8888 bitmap, and the view draws that copy from the first frame on. Later
         * blinks copy the copy, so earlier results carry over.
         */
        public ValueAnimator blinkTile(int tileX, int tileY, final int blinkColor) {
            final Bitmap modifiedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The starting colour is saved once, before any frame runs. The blend and the restore
            // on cancel both use it.
            final int originalColor = modifiedBitmap.getPixel(tileX, tileY);

            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1000); // 1 second per color fade
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();

                    // Each channel is a linear blend between the two colours, truncated to an int.
                    // For example, blue 255 toward red 255 at fraction 0.5 gives red 127 and blue
                    // 127.
                    int red = (int) (Color.red(originalColor) * (1 - fraction) + Color.red(blinkColor) * fraction);
                    int green = (int) (Color.green(originalColor) * (1 - fraction) + Color.green(blinkColor) * fraction);
                    int blue = (int) (Color.blue(originalColor) * (1 - fraction) + Color.blue(blinkColor) * fraction);

                    // Alpha is fixed at 255 during the blink, whatever the pixel's own alpha was.
                    // Only the restore on cancel writes the original alpha back.
                    int newColor = Color.argb(255, red, green, blue);
                    modifiedBitmap.setPixel(tileX, tileY, newColor);

                    bitmap = modifiedBitmap;
                    invalidate();
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    // On cancel the pixel gets its saved colour back and the animator is dropped
                    // from animators.
                    modifiedBitmap.setPixel(tileX, tileY, originalColor);
                    bitmap = modifiedBitmap;

                    invalidate();
                    animators.remove(animator);
                }
            });

            animator.start();
            // The animator is added after start(). A cancel fired during start could therefore not
            // remove it.
            animators.add(animator);
            return animator;
        }

        /**
         * Blinks many pixels at once on one shared animator, with the same fade and repeat as
         * blinkTile. Colours are collected before the animator starts. Because Point compares by x
         * and y, a repeated point maps to one saved colour and is simply written twice per frame.
         */
        public ValueAnimator blinkTiles(ArrayList<Point> tiles, final int blinkColor) {
            final Bitmap modifiedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            HashMap<Point, Integer> originalColors = new HashMap<>();

            // Collect the original colors
            for (Point tile : tiles) {
                int tileX = tile.x;
                int tileY = tile.y;
                int originalColor = modifiedBitmap.getPixel(tileX, tileY);
                originalColors.put(tile, originalColor);
            }

            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1000); // 1 second per color fade
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    for (Point tile : tiles) {
                        // The fraction is the same for every tile in a frame, so all listed pixels
                        // change colour in step.
                        float fraction = (float) animation.getAnimatedValue();
                        int originalColor = originalColors.get(tile);
                        int red = (int) (Color.red(originalColor) * (1 - fraction) + Color.red(blinkColor) * fraction);
                        int green = (int) (Color.green(originalColor) * (1 - fraction) + Color.green(blinkColor) * fraction);
                        int blue = (int) (Color.blue(originalColor) * (1 - fraction) + Color.blue(blinkColor) * fraction);

                        int newColor = Color.argb(255, red, green, blue);
                        modifiedBitmap.setPixel(tile.x, tile.y, newColor);
                    }

                    // The swap and invalidate run even for an empty list. In that case the view
                    // just starts drawing the unchanged copy.
                    bitmap = modifiedBitmap;
                    invalidate();
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    for (Point tile : tiles) {
                        // Restores each pixel's saved colour, alpha included. The view then keeps
                        // the copy with no blink left on it.
                        modifiedBitmap.setPixel(tile.x, tile.y, originalColors.get(tile));
                    }

                    bitmap = modifiedBitmap;
                    invalidate();
                    animators.remove(animator);
                }
            });

            animator.start();
            animators.add(animator);
            return animator;
        }

        /**
         * Puts the fitted, centred layout back. It scales to minScale, then moves the bitmap so
         * its centre lies on the view centre. For example, a 1080 by 1920 view and a 4200 by 1200
         * bitmap give minScale of about 0.257, a scaled height of about 309, and a top offset of
         * about 806. Before layout both the view size and minScale are 0, so the result only makes
         * sense after onSizeChanged.
         */
        public void resetView() {
            AppUtils.logDebug(decode(3650703040894074675L));
            // The pivot used here is overridden by the translation step below, which works from
            // whatever translation setScale left.
            matrix.setScale(minScale, minScale, getWidth() / 2f, getHeight() / 2f);
            currentScale = minScale;

            float[] values = new float[9];
            float centerX = getWidth() / 2f - bitmap.getWidth() * minScale / 2f;
            float centerY = getHeight() / 2f - bitmap.getHeight() * minScale / 2f;

            matrix.getValues(values);
            // Posting the difference to the matrix X and Y translations
            // moves the bitmap onto the centred position without changing the scale.
            float deltaX = centerX - values[Matrix.MTRANS_X];
            float deltaY = centerY - values[Matrix.MTRANS_Y];

            matrix.postTranslate(deltaX, deltaY);
            invalidate();
        }

        /**
         * Drawing stops when the bitmap is missing or recycled, because drawing a recycled bitmap
         * throws. This matters because ViewMap's back button recycles the bitmap before the view
         * is gone.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null || bitmap.isRecycled()) return;
            super.onDraw(canvas);
            canvas.save();
            // setMatrix replaces the canvas transform with the view's own matrix, and save and
            // restore keep that change to this one draw.
            canvas.setMatrix(matrix);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.restore();
        }

        /**
         * Computes the zoom limits and applies the fitted, centred layout whenever the view size
         * changes. That also resets any pan or zoom in place at that moment.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            if (bitmap == null || bitmap.isRecycled()) return;
            super.onSizeChanged(w, h, oldw, oldh);

            float viewWidth = w;
            float viewHeight = h;
            float bitmapWidth = bitmap.getWidth();
            float bitmapHeight = bitmap.getHeight();

            // Taking the smaller ratio makes the whole bitmap fit. For example, a 1080 by 1920
            // view over a 4200 by 1200 bitmap gives min(0.257, 1.6), which is 0.257.
            minScale = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
            // The ceiling grows with the bitmap's width-to-height ratio. With the numbers above,
            // 0.257 times 3.5 times 25 is about 22.5.
            maxScale = minScale * (bitmapWidth / bitmapHeight) * 25f;

            matrix.setScale(minScale, minScale);
            float dx = (viewWidth - bitmapWidth * minScale) / 2f;
            float dy = (viewHeight - bitmapHeight * minScale) / 2f;
            matrix.postTranslate(dx, dy);
            currentScale = minScale;
        }

        /**
         * Every event goes to both detectors first, and dragging is applied only when no pinch is
         * in progress, so the two never move the map at the same time. Returning true keeps the
         * whole gesture stream coming to this view.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // The drag baseline is set on first touch. Each move then adds only the
                    // distance since the previous event, because lastTouch is updated after every
                    // translation.
                    lastTouch.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!scaleDetector.isInProgress()) {
                        float dx = event.getX() - lastTouch.x;
                        float dy = event.getY() - lastTouch.y;
                        matrix.postTranslate(dx, dy);
                        lastTouch.set(event.getX(), event.getY());
                    }
                    break;
            }

            invalidate();
            return true;
        }

        /**
         * Applies a pinch step only when the resulting scale stays within minScale and maxScale. A
         * step that would cross a limit is dropped as a whole rather than clamped. For example, at
         * 20 with a maximum of 22.5, a factor of 1.2 would give 24, so nothing changes.
         */
        private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                float newScale = currentScale * scaleFactor;

                if (newScale >= minScale && newScale <= maxScale) {
                    matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                    currentScale = newScale;
                    belowMinScale = false;
                    invalidate();
                } else if (newScale < minScale) {
                    // This flag records that the last dropped step was below the minimum, and any
                    // accepted step clears it.
                    belowMinScale = true;
                }

                // Returning true even for a dropped step tells the detector the event was handled.
                // The next factor is then measured from here, so the dropped motion does not build
                // up.
                return true;
            }
        }

        /**
         * Doubles the scale around the tap point over 500 ms, capped at maxScale. Unlike
         * animateScaleTo it does not reset first, so it zooms from the current pan and scale. At
         * the maximum the target equals the current scale and every frame scales by 1.
         */
        private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                final float x = event.getX();
                final float y = event.getY();
                float targetScale = currentScale * 2f; // Double the current scale

                // Limit target scale to maxScale
                if (targetScale > maxScale) {
                    targetScale = maxScale;
                }

                // Only animate if target scale is within bounds
                if (targetScale <= maxScale) {
                    ValueAnimator scaleAnimator = ValueAnimator
                            .ofFloat(currentScale, targetScale);
                    scaleAnimator.setDuration(500); // Duration in milliseconds

                    scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float animatedValue = (float) animation.getAnimatedValue();
                            // The divisor is currentScale, which is updated on each frame, so each
                            // step is the ratio to the previous frame's value.
                            float scaleBy = animatedValue / currentScale;
                            matrix.postScale(scaleBy, scaleBy, x, y);
                            currentScale = animatedValue;
                            invalidate();
                        }
                    });

                    scaleAnimator.start();
                }

                return true;
            }
        }
    }

    /**
     * Shows the world map bitmap named by the intent extra with map tools: jump to coordinates,
     * find a tile by name, and find the tiles of a biome. Searches read
     * WorldAnalyzerFragment.currentWorld, while the bitmap comes from an app-private file that
     * this activity deletes when it finishes.
     */
    public static class ViewMap extends AppCompatActivity {
        private ProgressDialog progressDialog;
        private PrefsStore prefs;
        /**
         * Static, so it is shared by every ViewMap instance. onStart sets it and onStop clears it,
         * and isVisible reads it from outside.
         */
        private static boolean visible;
        /**
         * The decoded default is overwritten in onCreate by the intent extra before any use.
         */
        private String worldFileName = decode(3650703577764986675L);
        private Bitmap worldBitmap;
        private WorldMapView mapView;
        /**
         * Caches the tile-search dialog between taps. When it is null, the next Find Tile tap
         * builds a fresh dialog.
         */
        private DialogBuilder popupDialog = null;

        public static boolean isVisible() {
            return visible;
        }

        /**
         * Does nothing when the old view has no parent, so the new view then never enters the
         * layout.
         */
        private void replaceView(View oldView, View newView) {
            ViewGroup parent = (ViewGroup) oldView.getParent();
            if (parent == null) {
                return;
            }
            // Putting the new view at the same child index, with the old layout params (set in
            // onCreate), keeps its position in the layout.
            int index = parent.indexOfChild(oldView);
            parent.removeViewAt(index);
            parent.addView(newView, index);
        }

        /**
         * Replaces progressDialog on each call and makes it non-cancelable. Every path that calls
         * this must reach a dismiss, as the tile search does on both the empty and the found
         * branches.
         */
        private void showProgressDialog(int resId) {
            if (AppUtils.isLargeScreen(this)) {
                progressDialog = new ProgressDialog(this, R.style.DialogThemeLarge);
            } else {
                progressDialog = new ProgressDialog(this, R.style.DialogTheme);
            }
            progressDialog.setMessage(AppUtils.getStringRes(this, resId));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The extra names a file in this app's private files directory, which openFileInput
            // reads below.
            String tempFileName = getIntent().getStringExtra(decode(3650414337487404851L) /* joined: the map file extra */);
            worldFileName = tempFileName;
            if (tempFileName == null) {
                // The activity finishes and returns before touching the layout, so no views are
                // set up without a map.
                AppUtils.logDebug(decode(3650703556290150195L));
                finish();
                return;
            }

            try {
                // The whole image is decoded into memory at once. Any exception here reports the
                // error and closes the activity before the layout is set.
                FileInputStream fis = openFileInput(worldFileName);
                worldBitmap = BitmapFactory.decodeStream(fis);
                fis.close();
            } catch (Exception e) {
                AppUtils.logDebug(decode(3650703388786425651L));
                e.printStackTrace();
                AppUtils.reportException(e);
                finish();
                return;
            }

            AppUtils.trackEvent(this, 16);
            MainActivity.startPlaytimeTimer(this);
            MainActivity.applySavedLanguage(this);
            MainActivity.applySavedTheme(this);
            MainActivity.applyOrientation(this);
            // The language, theme and orientation helpers run before setContentView, so anything
            // they change on the activity is in place when the layout inflates.
            setContentView(R.layout.analyzer_viewworld);
            prefs = PrefsStore.getInstance(this);

            View placeholderView = findViewById(R.id.worldMapView);
            mapView = new WorldMapView(this, worldBitmap);
            // The generated id lets the ConstraintSet below refer to the map view. A view created
            // in code has no id of its own.
            mapView.setId(View.generateViewId());
            // Copying the placeholder's layout params keeps the map in the placeholder's
            // constraints once it takes its place.
            mapView.setLayoutParams(placeholderView.getLayoutParams());
            replaceView(placeholderView, mapView);

            ImageView mapBackButton = findViewById(R.id.worldBackButton);
            ImageView mapReset = findViewById(R.id.worldReset);
            ImageView mapTools = findViewById(R.id.worldTools);
            LinearLayout mapToolsLayout = findViewById(R.id.worldToolsLayout);
            EditText mapToolsXCord = findViewById(R.id.worldToolsXCord);
            EditText mapToolsYCord = findViewById(R.id.worldToolsYCord);
            Button mapToolsJumpToCords = findViewById(R.id.worldToolsJumptocoords);
            Button findtile = findViewById(R.id.worldToolsFindTile);
            Button findbiome = findViewById(R.id.worldToolsFindBiome);
            AdView ad = findViewById(R.id.adViewWorldViewer);

            // Load app resources if needed
            if (!MainActivity.isReadyForUse()) {
                DialogBuilder loadingDialog = DialogBuilder.showLoading(this, R.string.loading);
                AppUtils.logDebug(decode(3650703238462570291L));

                MainActivity.initializeServices(this, new Runnable() {
                    @Override
                    public void run() {
                        if (MainActivity.adsEnabled) {
                            ad.loadAd(AppUtils.buildDefaultRequest());
                            AppUtils.logDebug(decode(3650705849802686259L));
                        } else {
                            // The ConstraintSet is cloned from the map's current parent, edited,
                            // then applied back to the same parent.
                            ConstraintSet set = new ConstraintSet();
                            set.clone((ConstraintLayout) mapView.getParent());
                            // Once the ad is removed, the map's bottom is pinned to the parent's
                            // bottom, so the map takes over the ad's space.
                            set.connect(mapView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
                            set.applyTo((ConstraintLayout) mapView.getParent());
                            AppUtils.removeFromParent(ad);
                            AppUtils.logDebug(decode(3650705776788242227L));
                        }
                    }
                });

                // The colour table is parsed and loaded once per process, as long as
                // colorTableJson stays set. Only a JSON error is caught here, so colorTableJson
                // stays null and a later pass tries again.
                if (AppUtils.colorTableJson == null) {
                    try {
                        AppUtils.colorTableJson = new JSONObject(AppUtils.readFileText(new File(AppUtils.assetDir
                                .getAbsolutePath() + decode(3650703105318584115L))));
                        ColorTable.load(AppUtils.colorTableJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppUtils.reportException(e);
                    }
                }

                // The dialog is dismissed right after the colour table step. It does not wait for
                // the services callback, which may still run afterward.
                loadingDialog.dismiss();
            }

            mapToolsJumpToCords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.playSound(AppUtils.clickSound);
                    String xStr = mapToolsXCord.getText().toString();
                    String yStr = mapToolsYCord.getText().toString();
                    // If either field equals the decoded value, the tap does nothing.
                    if (xStr.equals(decode(3650705678003994419L)) || yStr.equals(decode(3650705673709027123L))) return;

                    int x = AppUtils.parseIntSafe(xStr);
                    int y = AppUtils.parseIntSafe(yStr);

                    // The coordinates are used directly as bitmap pixels, here and in the searches
                    // below. They are checked against the bitmap's width and height before
                    // zooming.
                    if (x >= worldBitmap.getWidth() || y >= worldBitmap.getHeight()) {
                        Toast.makeText(ViewMap.this, R.string.coordinates_out_of_bounds, Toast.LENGTH_SHORT).show();
                        AppUtils.logDebug(decode(3650705596399615795L));
                        return;
                    }

                    mapToolsXCord.clearFocus();
                    mapToolsYCord.clearFocus();
                    AppUtils.hideKeyboard(ViewMap.this, mapView);
                    AppUtils.logDebug(decode(3650705669414059827L));
                    // Zooms to the maximum scale with the chosen pixel held at its current screen
                    // spot. The zoom starts from a reset view.
                    mapView.animateScaleTo(mapView.maxScale, x, y, 500);
                }
            });

            // The tools panel starts hidden. The tools icon toggles it, and the reset, jump and
            // search actions hide it again.
            mapToolsLayout.setVisibility(View.GONE);

            mapTools.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.playSound(AppUtils.clickSound);
                    int visibility = mapToolsLayout.getVisibility();
                    mapToolsLayout.setVisibility(visibility == View.GONE ? View.VISIBLE : View.GONE);
                }
            });

            mapReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.playSound(AppUtils.clickSound);
                    // Resetting the view does not cancel running blink animators. They stop on
                    // their own delayed cancels.
                    mapView.resetView();
                    mapToolsXCord.setText(decode(3650705407421054771L));
                    mapToolsYCord.setText(decode(3650705403126087475L));
                    if (mapToolsLayout.getVisibility() == View.VISIBLE) {
                        mapToolsLayout.setVisibility(View.GONE);
                    }
                }
            });

            findtile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.playSound(AppUtils.clickSound);
                    // The adapter is rebuilt on every tap, but it is only used when the dialog
                    // itself is built.
                    ItemAdapter autoCompleteTextAdapter = new ItemAdapter(ViewMap.this, R.layout.custom_item, new ArrayList<>(Arrays.asList(ColorTable.names)));

                    // The search dialog is built once and then only hidden and shown again (the
                    // tile jump button), so earlier results survive. Setting it to null (the show-all
                    // and back buttons) makes the next tap build a new one.
                    if (popupDialog == null) {
                        // The dialog cannot be cancelled by back or an outside tap, so it closes
                        // only through its own buttons.
                        popupDialog = new DialogBuilder(ViewMap.this).setCancelable(false).setCanceledOnTouchOutside(false);
                        AutoCompleteTextView autoCompleteTextView = popupDialog.addAutoCompleteText(AppUtils.getStringRes(ViewMap.this, R.string.tile2), autoCompleteTextAdapter);
                        // The results area takes a share of the screen height. On a
                        // 2400-pixel-tall screen that is 960 pixels on large screens and 600
                        // otherwise.
                        int listHeight = (int) (AppUtils.getDisplayMetrics().heightPixels / (AppUtils.isLargeScreen(ViewMap.this) ? 2.5 : 4.f));
                        LinearLayout scrollViewLayout = popupDialog.addScrollableLayout(LayoutParams.MATCH_PARENT, listHeight);

                        // Clears earlier results and finds the typed name's position in
                        // ColorTable.names. It then scans every cell of currentWorld for tiles
                        // that have a primary layer and whose colorIndex equals that position. The
                        // names list position therefore has to match the tile colour index.
                        OnClickListener findListener = new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                scrollViewLayout.removeAllViews();
                                AppUtils.playSound(AppUtils.clickSound);
                                int index = -1;
                                ArrayList<TileRef> worldTiles = new ArrayList<>();
                                String tileQuery = autoCompleteTextView.getText().toString();

                                // This returns before the progress dialog is shown, so there is
                                // nothing to dismiss when no world is loaded.
                                if (WorldAnalyzerFragment.currentWorld == null || WorldAnalyzerFragment.currentWorld.tiles == null) return;

                                if (!tileQuery.equals(decode(3650704801830666035L)))
                                    index = new ArrayList<>(Arrays.asList(ColorTable.names)).indexOf(tileQuery);
                                if (index != -1) {
                                    showProgressDialog(R.string.loading);
                                    ArrayList<Point> points = new ArrayList<>();
                                    // tileCount always equals both worldTiles.size() and
                                    // points.size(), because all three grow together.
                                    int x = 0, y = 0, tileCount = 0;
                                    AppUtils.logDebug(decode(3650704797535698739L) + tileQuery + decode(3650704733111189299L) + index);
                                    // The scan is x-major, so listed results run column by column
                                    // from the left.
                                    for (x = 0; x < WorldAnalyzerFragment.currentWorld.mapWidth; x++) {
                                        for (y = 0; y < WorldAnalyzerFragment.currentWorld.mapHeight; y++) {
                                            TileRef ref = new TileRef(WorldAnalyzerFragment.currentWorld.tiles[x][y], x, y);
                                            if (ref.tile.hasPrimary && ref.tile.colorIndex == index) {
                                                tileCount++;
                                                worldTiles.add(ref);
                                                points.add(new Point(x, y));
                                            }
                                        }
                                    }

                                    AppUtils.logDebug(decode(3650704724521254707L) + tileQuery + decode(3650704694456483635L) + tileCount + decode(3650704685866549043L));
                                    if (tileCount == 0) {
                                        Toast.makeText(ViewMap.this, AppUtils.getStringFormat(ViewMap.this, R.string.no_tiles_found, tileQuery), Toast.LENGTH_SHORT).show();
                                        // The dismiss is needed here because this return skips the
                                        // shared dismiss at the end of the branch.
                                        progressDialog.dismiss();
                                        return;
                                    } else if (tileCount > 100) {
                                        popupDialog.addTextToWithWidth(scrollViewLayout, AppUtils.getStringFormat(ViewMap.this, R.string.found_x_tiles, String
                                                .valueOf(tileCount)), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                        popupDialog.addButtonToGroup(AppUtils.getStringRes(ViewMap.this, R.string.show_all_on_map), new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AppUtils.logDebug(decode(3650705192672689971L));
                                                mapToolsLayout.setVisibility(View.GONE);
                                                popupDialog.dismiss();
                                                // The dialog is dropped here, so the next Find Tile
                                                // tap builds an empty one.
                                                popupDialog = null;
                                                AppUtils.hideKeyboard(ViewMap.this, mapView);

                                                // With the preference key present, the warning is
                                                // skipped and the blink starts at once. The blink
                                                // lasts 4 seconds, after which cancel restores the
                                                // original pixels.
                                                if (prefs.contains(decode(3650705278572035891L) /* joined: the "don't show again" box below */)) {
                                                    AppUtils.logDebug(decode(3650705003694128947L) + points.size());
                                                    ValueAnimator animator = mapView.blinkTiles(points, Color.RED);
                                                    AppUtils.postDelayedSeconds(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            animator.cancel();
                                                        }
                                                    }, 4);
                                                } else {
                                                    DialogBuilder dialogBuilder = new DialogBuilder(ViewMap.this).setCancelable(false);
                                                    dialogBuilder.addLargeTextRes(R.string.warning);
                                                    dialogBuilder.addTextRes(R.string.find_biome_warning);
                                                    CheckBox checkbox = dialogBuilder.addCheckBox(AppUtils.getStringRes(ViewMap.this, R.string.dont_show_again), new OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            AppUtils.playSound(AppUtils.toggleSound);
                                                        }
                                                    });

                                                    dialogBuilder.addButtonRes(R.string.ok, new OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            AppUtils.logDebug(decode(3650705398831120179L) + points.size());
                                                            AppUtils.playSound(AppUtils.clickSound);
                                                            if (checkbox.isChecked()) {
                                                                // The key is stored only when the box is checked.
                                                                // After that, later show-all taps go straight to the
                                                                // blink.
                                                                prefs.putBoolean(decode(3650705278572035891L), true);
                                                            }

                                                            ValueAnimator animator = mapView.blinkTiles(points, Color.RED);
                                                            AppUtils.postDelayedSeconds(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    animator.cancel();
                                                                }
                                                            }, 4);

                                                            dialogBuilder.dismiss();
                                                        }
                                                    });

                                                    dialogBuilder.show();
                                                }
                                            }

                                        }, scrollViewLayout);
                                    } else {
                                        for (int i = 0; i < worldTiles.size(); i++) {
                                            ConstraintLayout mapTileView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.listed_tile, null);
                                            TextView tileNum = mapTileView.findViewById(R.id.worldTileNum);
                                            TextView tileName = mapTileView.findViewById(R.id.worldTileTile);
                                            TextView tileCor = mapTileView.findViewById(R.id.worldTileCords);
                                            Button tileJump = mapTileView.findViewById(R.id.worldTileJump);
                                            TileRef tileRef = worldTiles.get(i);

                                            // Rows are numbered from 1 in scan order.
                                            tileNum.setText(String.valueOf(i + 1));
                                            tileName.setText(tileQuery);
                                            tileCor.setText(decode(3650704655801777971L) + tileRef.x + decode(3650704647211843379L) + tileRef.y + decode(3650704638621908787L));
                                            tileJump.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    AppUtils.playSound(AppUtils.clickSound);
                                                    mapToolsLayout.setVisibility(View.GONE);
                                                    // The dialog is hidden rather than dismissed, so
                                                    // Find Tile can show it again with these results
                                                    // still listed.
                                                    popupDialog.setVisibility(View.GONE);
                                                    AppUtils.hideKeyboard(ViewMap.this, mapView);

                                                    AppUtils.logDebug(decode(3650704883435044659L) + tileQuery + decode(3650704831895437107L) + tileRef.x + decode(3650704810420600627L) + tileRef.y);
                                                    // The zoom centres on the tile's bitmap pixel, and
                                                    // the blink on that same pixel runs for 7 seconds
                                                    // before it is cancelled.
                                                    mapView.animateScaleTo(mapView.maxScale, tileRef.x, tileRef.y, 500);
                                                    ValueAnimator animator = mapView.blinkTile(tileRef.x, tileRef.y, Color.RED);
                                                    AppUtils.postDelayedSeconds(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            animator.cancel();
                                                        }
                                                    }, 7);
                                                }
                                            });

                                            scrollViewLayout.addView(mapTileView);
                                        }
                                    }

                                    // This dismiss covers both the single-row list and the count
                                    // with its show-all button.
                                    progressDialog.dismiss();
                                } else {
                                    // An empty or unknown name only logs. The results area was
                                    // already cleared at the start of the tap.
                                    AppUtils.logDebug(decode(3650704630031974195L));
                                }
                            }
                        };

                        OnClickListener backListener = new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppUtils.playSound(AppUtils.clickSound);
                                popupDialog.dismiss();
                                // Setting the field to null makes the next Find Tile tap build a
                                // new dialog.
                                popupDialog = null;
                            }
                        };

                        // The listeners match the labels by position: the first is Find and the
                        // second is Back.
                        OnClickListener[] buttonListeners = {findListener, backListener};
                        popupDialog.addButtonRow(new String[]{AppUtils.getStringRes(ViewMap.this, R.string.find_tile), AppUtils.getStringRes(ViewMap.this, R.string.goback)}, buttonListeners);
                        popupDialog.show();
                    } else {
                        popupDialog.setVisibility(View.VISIBLE);
                    }

                }
            });

            // Loads the biome JSON on first use and offers one button per biome. Each button
            // counts every tile ID in that biome across the whole world grid, with one scan per
            // ID, and lists a per-ID count with a show-on-map button and a total.
            findbiome.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.playSound(AppUtils.clickSound);
                    if (AppUtils.biomeJson == null)
                        try {
                            // A parse failure is ignored and leaves biomeJson null. The branch
                            // below then only logs, and the next tap tries again.
                            AppUtils.biomeJson = new JSONObject(AppUtils.readFileText(new File(AppUtils.assetDir.getAbsolutePath() + decode(3650704127520800563L))));
                        } catch (JSONException ignored) {
                        }
                    if (AppUtils.biomeJson != null) {
                        DialogBuilder biomeDialog = new DialogBuilder(ViewMap.this).addLargeTextRes(R.string.find_biome);
                        int listHeight = (int) (AppUtils.getDisplayMetrics().heightPixels / 2.5);
                        LinearLayout biomeLayout = biomeDialog.addScrollableLayout(LayoutParams.MATCH_PARENT, listHeight);

                        try {
                            // Each biome entry holds a name and an array of tile IDs, both read
                            // under decoded keys.
                            JSONArray biomes = AppUtils.biomeJson.getJSONArray(decode(3650704071686225715L));
                            for (int i = 0; i < biomes.length(); i++) {
                                JSONObject currBiome = biomes.getJSONObject(i);
                                String biomeName = currBiome.getString(decode(3650704041621454643L));
                                JSONArray biomeIds = currBiome.getJSONArray(decode(3650704020146618163L));
                                // The tile IDs are captured per button. The grid scan itself runs
                                // only when the biome is tapped, against whatever currentWorld
                                // holds at that moment.
                                biomeDialog.addButtonWithSize(biomeName, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (WorldAnalyzerFragment.currentWorld == null || WorldAnalyzerFragment.currentWorld.tiles == null) return;
                                        biomeDialog.dismiss();
                                        DialogBuilder resultsDialog = new DialogBuilder(ViewMap.this).addLargeTextRes(R.string.results).setCancelable(true);
                                        int totalTiles = 0;
                                        AppUtils.logDebug(decode(3650704299319492403L));

                                        for (int idIndex = 0; idIndex < biomeIds.length(); idIndex++) {
                                            ArrayList<Point> points = new ArrayList<>();
                                            int tileCount = 0, tileID;
                                            String tileName;
                                            try {
                                                tileID = biomeIds.getInt(idIndex);
                                                tileName = ColorTable.nameOf(tileID);
                                            } catch (JSONException e) {
                                                // The checked JSONException is rethrown unchecked
                                                // because onClick cannot declare it. It happens when
                                                // the tap runs, outside the try that surrounds
                                                // building the biome list.
                                                throw new RuntimeException(e);
                                            }

                                            // currentWorld and its tiles were checked above, as in
                                            // the tile search.
                                            for (int x = 0; x < WorldAnalyzerFragment.currentWorld.mapWidth; x++) {
                                                for (int y = 0; y < WorldAnalyzerFragment.currentWorld.mapHeight; y++) {
                                                    TileRef ref = new TileRef(WorldAnalyzerFragment.currentWorld.tiles[x][y], x, y);
                                                    if (ref.tile.hasPrimary && ref.tile.colorIndex == tileID) {
                                                        // totalTiles sums over all IDs, while tileCount and
                                                        // points reset for each ID. Each show-on-map button
                                                        // therefore blinks only its own ID's tiles.
                                                        totalTiles++;
                                                        tileCount++;
                                                        points.add(new Point(x, y));
                                                    }
                                                }
                                            }

                                            // The formatted text has a decoded placeholder
                                            // replaced by this ID's count. The total below uses
                                            // the separate found_x_tiles format.
                                            String message = AppUtils.getStringFormat(ViewMap.this, R.string.found_biome_tile, tileName).replace(decode(3650704187650342707L), String.valueOf(tileCount));
                                            AppUtils.logDebug(decode(3650704170470473523L) + message);

                                            LinearLayout resultRow = resultsDialog.addLayout(View.VISIBLE);
                                            resultsDialog.addTextTo(resultRow, message);
                                            resultsDialog.addButtonWithSize(AppUtils.getStringRes(ViewMap.this, R.string.show_on_map), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    resultsDialog.dismiss();
                                                    // The biome warning uses a different decoded
                                                    // preference key from the tile search. Ticking the
                                                    // box in one does not silence the other.
                                                    if (prefs.contains(decode(3650704574197399347L) /* joined: the "don't show again" box below */)) {
                                                        AppUtils.logDebug(decode(3650704402398707507L));
                                                        mapToolsLayout.setVisibility(View.GONE);
                                                        AppUtils.hideKeyboard(ViewMap.this, mapView);

                                                        ValueAnimator animator = mapView.blinkTiles(points, Color.RED);
                                                        AppUtils.postDelayedSeconds(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                animator.cancel();
                                                            }
                                                        }, 4);
                                                    } else {
                                                        DialogBuilder dialogBuilder = new DialogBuilder(ViewMap.this).setCancelable(false);
                                                        dialogBuilder.addLargeTextRes(R.string.warning);
                                                        dialogBuilder.addTextRes(R.string.find_biome_warning);
                                                        CheckBox checkbox = dialogBuilder.addCheckBox(AppUtils.getStringRes(ViewMap.this, R.string.dont_show_again), new OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                AppUtils.playSound(AppUtils.toggleSound);
                                                            }
                                                        });

                                                        dialogBuilder.addButtonRes(R.string.ok, new OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                AppUtils.playSound(AppUtils.clickSound);
                                                                if (checkbox.isChecked()) {
                                                                    prefs.putBoolean(decode(3650704574197399347L), true);
                                                                }

                                                                mapToolsLayout.setVisibility(View.GONE);
                                                                AppUtils.hideKeyboard(ViewMap.this, mapView);

                                                                ValueAnimator animator = mapView.blinkTiles(points, Color.RED);
                                                                AppUtils.postDelayedSeconds(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        animator.cancel();
                                                                    }
                                                                }, 4);

                                                                dialogBuilder.dismiss();
                                                            }
                                                        });

                                                        dialogBuilder.show();
                                                    }
                                                }
                                            }, resultRow);
                                        }
                                        // The total line is added after the loop, below every
                                        // per-ID row.
                                        resultsDialog.addText(AppUtils.getStringFormat(ViewMap.this, R.string.found_x_tiles, String.valueOf(totalTiles)));
                                        resultsDialog.addButtonRes(R.string.goback, new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AppUtils.playSound(AppUtils.clickSound);
                                                resultsDialog.dismiss();
                                            }
                                        });
                                        resultsDialog.show();
                                    }
                                }, biomeLayout);
                            }
                        } catch (Exception e) {
                            AppUtils.logDebug(decode(3650703994376814387L));
                            e.printStackTrace();
                            AppUtils.reportException(e);
                        }
                        biomeDialog.addButtonRes(R.string.goback, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppUtils.playSound(AppUtils.clickSound);
                                biomeDialog.dismiss();
                            }
                        });
                        AppUtils.logDebug(decode(3650703904182501171L));
                        biomeDialog.show();
                    } else {
                        AppUtils.logDebug(decode(3650703796808318771L));

                    }
                }
            });

            // The back, tools and reset icons are square and one tenth of the screen width. For
            // example, 1080 pixels gives 108 by 108.
            int iconSize = AppUtils.getDisplayMetrics().widthPixels / 10;
            LayoutParams layParams = mapBackButton.getLayoutParams();
            layParams.width = iconSize;
            layParams.height = iconSize;
            mapBackButton.setLayoutParams(layParams);
            mapBackButton.setAdjustViewBounds(true);

            layParams = mapTools.getLayoutParams();
            layParams.width = iconSize;
            layParams.height = iconSize;
            mapTools.setLayoutParams(layParams);
            mapTools.setAdjustViewBounds(true);

            layParams = mapReset.getLayoutParams();
            layParams.width = iconSize;
            layParams.height = iconSize;
            mapReset.setLayoutParams(layParams);
            mapReset.setAdjustViewBounds(true);

            // The back button finishes the activity, deletes the temporary bitmap file and
            // recycles the bitmap. onDestroy repeats the delete and the recycle, and onDraw's
            // isRecycled check keeps the map from drawing the recycled bitmap in between.
            mapBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.logDebug(decode(3650703676549234483L));
                    finish();
                    deleteFile(worldFileName);
                    worldBitmap.recycle();
                }
            });
        }

        @Override
        protected void onDestroy() {
            // The file deletion and recycling here also cover exits that bypass the back icon,
            // such as the system back.
            super.onDestroy();
            if (worldBitmap != null) worldBitmap.recycle();
            deleteFile(worldFileName);
            MainActivity.saveTimer(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            // The play timer is saved on every pause, and onResume posts the timer task again.
            MainActivity.saveTimer(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            // The task is posted only when both the task and its handler exist, so resuming before
            // MainActivity sets them does nothing.
            if (MainActivity.timerTask != null && MainActivity.timerHandler != null) MainActivity.timerHandler.post(MainActivity.timerTask);
        }

        @Override
        public void onStart() {
            super.onStart();
            // visible stays true from onStart to onStop, so isVisible reports whether any ViewMap
            // is on screen.
            visible = true;
        }

        @Override
        public void onStop() {
            super.onStop();
            visible = false;
        }
    }
}
