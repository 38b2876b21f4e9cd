/*
 * Turns world and tile state into colours for drawing. Six static layer toggles, each with a saved
 * copy, decide which colour sources apply, and isDirty tells whether they differ from the last
 * save. renderBackground paints horizontal bands whose edges come from world depth values.
 * resolveColor picks a tile's primary or alternate colour, blends an overlay from
 * ColorTable.thirdColors, then lets resolveOverlayColor replace the result with a symbol or mark
 * colour. Every colour comes from ColorTable, so ColorTable.load must have run first.
 */
package app.world;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import app.fileimport.AppUtils;
import app.strings.StringDecoder;

public class TileRenderer {
    /**
     * These toggles are static and shared by every instance. gridEnabled gates primary colours,
     * fillEnabled alternate colours, colorEnabled overlays, nameEnabled symbol colours and
     * cornerEnabled mark colours; here edgeEnabled is read only by isDirty and saveFlags.
     */
    static public boolean gridEnabled = true;
    static public boolean fillEnabled = true;
    static public boolean nameEnabled = true;
    static public boolean cornerEnabled = true;
    static public boolean edgeEnabled = true;
    static public boolean colorEnabled = true;

    /**
     * Snapshot of the toggles as last saved, which isDirty compares against.
     */
    static public boolean savedGrid = true;
    static public boolean savedFill = true;
    static public boolean savedName = true;
    static public boolean savedCorner = true;
    static public boolean savedEdge = true;
    static public boolean savedColor = true;


    static public boolean isDirty() {
        return (gridEnabled != savedGrid)
                || (fillEnabled != savedFill)
                || (nameEnabled != savedName)
                || (cornerEnabled != savedCorner)
                || (edgeEnabled != savedEdge)
                || (colorEnabled != savedColor);
    }

    /**
     * Setting both sets leaves isDirty false afterwards.
     */
    static public void enableAll() {
        gridEnabled = true;
        fillEnabled = true;
        nameEnabled = true;
        cornerEnabled = true;
        edgeEnabled = true;
        colorEnabled = true;

        savedGrid = true;
        savedFill = true;
        savedName = true;
        savedCorner = true;
        savedEdge = true;
        savedColor = true;
    }

    static public void saveFlags() {
        savedGrid = gridEnabled;
        savedFill = fillEnabled;
        savedName = nameEnabled;
        savedCorner = cornerEnabled;
        savedEdge = edgeEnabled;
        savedColor = colorEnabled;
    }

    public Bitmap renderBackground(WorldData world, boolean render) {
        if (render) {
            Bitmap background = Bitmap.createBitmap(world.mapWidth, world.mapHeight, Bitmap.Config.ARGB_8888);
            // The bands run down the y axis: 0–80, 80–tideMeter, tideMeter–windSpeed,
            // windSpeed–surfaceDepth, surfaceDepth–mapHeight. For example, tideMeter 200 and
            // windSpeed 350 make the middle band 150 px tall, so the boundaries are expected in
            // increasing order.
            RectF topRect = new RectF(0, 0, world.mapWidth, 80);
            RectF upperRect = new RectF(0, 80, world.mapWidth, (float) world.tideMeter);
            RectF middleRect = new RectF(0, (float) world.tideMeter, world.mapWidth, (float) world.windSpeed);
            RectF lowerRect = new RectF(0, (float) world.windSpeed, world.mapWidth, (float) world.surfaceDepth);
            RectF bottomRect = new RectF(0, (float) world.surfaceDepth, world.mapWidth, world.mapHeight);

            Canvas canvas = new Canvas(background);
            // Each band colour is looked up by name in ColorTable.colorNames and parsed from hex
            // on every call.
            canvas.drawRect(topRect, AppUtils.createFillPaint(Color.parseColor(
                    (String) ColorTable.colorNames.get(StringDecoder.decode(3650706279299415859L))))
            );
            canvas.drawRect(upperRect, AppUtils.createFillPaint(Color.parseColor(
                    (String) ColorTable.colorNames.get(StringDecoder.decode(3650706253529612083L))))
            );
            canvas.drawRect(middleRect, AppUtils.createFillPaint(Color.parseColor(
                    (String) ColorTable.colorNames.get(StringDecoder.decode(3650706236349742899L))))
            );
            canvas.drawRect(lowerRect, AppUtils.createFillPaint(Color.parseColor(
                    (String) ColorTable.colorNames.get(StringDecoder.decode(3650706210579939123L))))
            );
            canvas.drawRect(bottomRect, AppUtils.createFillPaint(Color.parseColor(
                    (String) ColorTable.colorNames.get(StringDecoder.decode(3650706189105102643L))))
            );
            return background;
        } else {
            // With render false, the caller still gets a bitmap of the same size, left fully
            // transparent.
            return Bitmap.createBitmap(world.mapWidth, world.mapHeight, Bitmap.Config.ARGB_8888);
        }
    }

    public int resolveColor(TileState tile, boolean hasName) {
        // 0 is fully transparent; it stays so when neither branch below applies.
        int color = 0;
        try {
            // A set primary colour always takes precedence; the alternate colour is considered
            // only otherwise.
            if (tile.colorIndex >= 0 && tile.hasPrimary && gridEnabled) {
                color = ColorTable.colors[tile.colorIndex];
                // The default overlayIndex of -1 and the value 0 both skip blending.
                if (tile.overlayIndex > 0 && colorEnabled) {
                    Color baseColor = Color.valueOf(color);
                    Color overlayColor = Color.valueOf(ColorTable.thirdColors[tile.overlayIndex]);
                    switch (tile.overlayIndex) {
                        case 0x1D: { // overlay shaded by the base color's blue
                            // Example: a base blue of 1.0 gives a multiplier of 0.3, so overlay
                            // (0.5, 1.0, 0.2) becomes (0.15, 0.3, 0.06), fully opaque.
                            float shadeMultiplier = 0.3f * baseColor.blue();
                            // These components are floats in 0..1, so the float Color.rgb takes
                            // them as they are.
                            color = Color.rgb(
                                    overlayColor.red() * shadeMultiplier,
                                    overlayColor.green() * shadeMultiplier,
                                    overlayColor.blue() * shadeMultiplier
                            );
                            break;
                        }
                        case 0x1E: { // base color inverted at half strength
                            // red() is 0..1 here, so it is inverted against 1.
                            color = Color.rgb(
                                    0.5f * (1f - baseColor.red()),
                                    0.5f * (1f - baseColor.green()),
                                    0.5f * (1f - baseColor.blue())
                            );
                            break;
                        }
                        default: {
                            // Any other overlay index uses the overlay colour unchanged, including
                            // its alpha.
                            color = overlayColor.toArgb();
                            break;
                        }
                    }
                }
            } else {
                // altColorIndex 0 means no alternate colour, unlike the primary path, which
                // accepts index 0.
                if (tile.altColorIndex > 0 && fillEnabled) {
                    color = ColorTable.altColors[tile.altColorIndex];
                    if (tile.altOverlayIndex > 0 && colorEnabled) {
                        Color baseColor = Color.valueOf(color);
                        Color overlayColor = Color.valueOf(ColorTable.thirdColors[tile.altOverlayIndex]);
                        switch (tile.altOverlayIndex) {
                            case 0x1D: { // overlay shaded by the base color's blue
                                float shadeMultiplier = 0.3f * baseColor.blue();
                                color = Color.rgb(
                                        overlayColor.red() * shadeMultiplier,
                                        overlayColor.green() * shadeMultiplier,
                                        overlayColor.blue() * shadeMultiplier
                                );
                                break;
                            }
                            case 0x1E: { // base color inverted at half strength
                                color = Color.rgb(
                                        0.5f * (1f - baseColor.red()),
                                        0.5f * (1f - baseColor.green()),
                                        0.5f * (1f - baseColor.blue())
                                );
                                break;
                            }
                            default: {
                                color = overlayColor.toArgb();
                                break;
                            }
                        }
                    }
                }
            }
            // Only a non-zero result replaces the tile colour, since resolveOverlayColor returns 0
            // when nothing applies.
            if (hasName) {
                int nameColor = resolveOverlayColor(tile);
                if (nameColor != 0) {
                    color = nameColor;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // Color index out of range: magenta, so it is easy to spot.
            color = 0xFFFF00FF;
        }
        return color;
    }

    public int resolveOverlayColor(TileState tile) {
        int matchColor = 0;
        // Symbol indices 2, 3 and 4 each map to their own named colour; 1 and anything from 5 up
        // share the default name.
        if (tile.symbolIndex > 0 && nameEnabled) {
            String matchName;
            switch (tile.symbolIndex){
                case 0x02:
                    matchName = StringDecoder.decode(3650706141860462387L);
                    break;
                case 0x03:
                    matchName = StringDecoder.decode(3650706120385625907L);
                    break;
                case 0x04:
                    matchName = StringDecoder.decode(3650706094615822131L);
                    break;
                default:
                    matchName = StringDecoder.decode(3650706167630266163L);
                    break;
            }
            matchColor = Color.parseColor((String) ColorTable.colorNames.get(matchName));
        }
        // Marks are checked after the symbol, so any mark colour replaces a symbol colour. Among
        // marks, marked beats selected, which beats highlighted, which beats locked.
        if (tile.hasMark() && cornerEnabled) {
            if (tile.isMarked) {
                matchColor = Color.parseColor((String) ColorTable.colorNames.get(StringDecoder.decode(3650706060256083763L)));
            } else if (tile.isSelected) {
                matchColor = Color.parseColor((String) ColorTable.colorNames.get(StringDecoder.decode(3650706038781247283L)));
            } else if (tile.isHighlighted) {
                matchColor = Color.parseColor((String) ColorTable.colorNames.get(StringDecoder.decode(3650706013011443507L)));
            } else if (tile.isLocked) {
                matchColor = Color.parseColor((String) ColorTable.colorNames.get(StringDecoder.decode(3650705987241639731L)));
            }
        }
        return matchColor;
    }
}
