package ObteTro;

import java.util.ArrayList;

/**
 * A list of statement parts; clone copies the parts too.
 */
public class SqlList<E extends SqlElement> extends ArrayList<E> {

    @Override
    @SuppressWarnings("unchecked")
    public Object clone() {
        SqlList<E> copy = (SqlList<E>) super.clone();
        // super.clone alone is shallow; here each non-null element is replaced by its own clone,
        // and null entries stay null.
        copy.replaceAll(element -> element == null ? null : (E) element.clone());
        return copy;
    }
}
