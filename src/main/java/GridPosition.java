/**
 * Immutable row and column pair; the default is 0, 0.
 */
public class GridPosition {


    private int row;
    private int col;


    public GridPosition() {

        row = 0;
        col = 0;

    }


    public GridPosition(int row, int col) {

        this.row = row;
        this.col = col;

    }


    public int getRow() {
        return row;
    }


    public int getCol() {
        return col;
    }


}
