/*
 * Data listener that receives a boolean flag array together with a first-column value and an
 * index.
 */
package ObteTro;

public interface ColumnFlagsListener extends DataListener {
    public void applyFlags(int firstColumn, int index, boolean [] flags);
}
