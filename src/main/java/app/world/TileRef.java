package app.world;

/**
 * A tile paired with its x and y position in the grid.
 */
public class TileRef {
    public TileState tile;
    public int x, y;

    public TileRef(TileState tile, int x, int y) {
        this.tile = tile;
        this.x = x;
        this.y = y;
    }
}
