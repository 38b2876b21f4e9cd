package app.world;

/**
 * A tile paired with its row and column in the grid.
 */
public class TileRef {
    public TileState tile;
    public int row, column;

    public TileRef(TileState tile, int row, int column) {
        this.tile = tile;
        this.row = row;
        this.column = column;
    }
}
