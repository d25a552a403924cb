package ObteTro;

/**
 * The parser's name for a {@link SelectStatement}: what {@link SqlParser#parseSelect} gives.
 */
public class SelectQuery extends SelectStatement {

    /**
     * Adds nothing to SelectStatement; it only gives the parser's result its own type.
     */
    public SelectQuery(SqlContext context) {
        super(context);
    }
}
