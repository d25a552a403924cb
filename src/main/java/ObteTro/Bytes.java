package ObteTro;

/**
 * Shared byte array constants.
 */
public final class Bytes {

    /**
     * Having no elements, the one array can be shared by every caller.
     */
    public static final byte[] EMPTY = new byte[0];
}
