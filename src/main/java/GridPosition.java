/**
 * Immutable x and y pair; the default is 0, 0.
 */
public class GridPosition {


    private int x;
    private int y;


    public GridPosition() {

        x = 0;
        y = 0;

    }


    public GridPosition(int x, int y) {

        this.x = x;
        this.y = y;

    }


    public int getX() {
        return x;
    }


    public int getY() {
        return y;
    }


}
