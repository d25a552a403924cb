package ObteTro;

import java.util.ArrayList;

/**
 * A list of one element type.
 */
public class TypedList<T> extends ArrayList<T> {
}
