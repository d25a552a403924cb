package ObteTro;

/**
 * The parser's name for a {@link Column}: the columns a statement's lists hold.
 */
public abstract class SqlColumn extends Column implements QueryColumn {

    /**
     * Both arguments go straight to Column; nothing is added at this level.
     */
    protected SqlColumn(TableReference qualifier, String name) {
        super(qualifier, name);
    }
}
