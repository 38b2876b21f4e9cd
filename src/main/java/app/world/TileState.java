/*
 * Holds the mutable state of one tile that TileRenderer reads: indices into the ColorTable arrays,
 * mark flags and a symbol index. The defaults of -1 mean unset.
 */
package app.world;

public class TileState {
    // Primary color state
    public short colorIndex = 0;
    public boolean hasPrimary = false;

    // Marking state
    public boolean isMarked = false;
    public boolean isHighlighted = false;
    public boolean isSelected = false;
    public boolean isLocked = false;
    public byte overlayIndex = -1;

    // Secondary color state
    public short altColorIndex = 0;
    public byte altOverlayIndex = -1;

    // Symbol/Overlay/Mode state
    public int modeA = -1;
    public int symbolIndex = -1;

    // Misc flags
    public byte count = 0;
    public boolean locked = false;
    public byte variant = -1;
    public boolean hidden = false;
    public boolean dirty = false;
    public int groupA = -1;
    public int groupB = -1;

    public boolean wide = false;
    public boolean tall = false;
    public boolean flagU = false;
    public boolean flagV = false;

    public boolean hasOverlay() {
        // count starts at 0, so a fresh tile has no overlay until count is set, even though
        // symbolIndex starts at the non-zero -1.
        return (this.count != 0) && (this.symbolIndex != 0);
    }

    public boolean hasMark() {
        return isSelected || isMarked || isHighlighted || isLocked;
    }

    public boolean isEmpty() {
        return !hasPrimary && altColorIndex == 0 && !hasOverlay() && !hasMark();
    }
}
