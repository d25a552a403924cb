package ObteTro;

/**
 * One record of sheet metadata.
 */
public interface SheetRecord {
}
