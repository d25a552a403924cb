package ObteTro;

/**
 * An UPDATE query as an {@link UpdateCommand} takes it: an UPDATE statement parsed from text.
 */
public class UpdateQuery extends UpdateStatement {

    public UpdateQuery(SqlContext context) {
        super(context);
    }

    public UpdateQuery(SqlTokenizer tokenizer, SqlContext context) throws Exception {
        super(tokenizer, context);
    }

    @Override
    public Object clone() {
        // The copy starts with no context, and copyFrom then fills every field from this query.
        UpdateQuery copy = new UpdateQuery(null);
        copy.copyFrom(this);
        return copy;
    }
}
