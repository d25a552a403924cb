package ObteTro;

import java.util.Map;

/**
 * Writes fetched records into the output row of the operation it belongs to; the operation then
 * pushes the row on.
 */
public class ResultWriter {

    private final OperationContext context;

    public ResultWriter(OperationContext context) {
        this.context = context;
    }

    /**
     * Sets each field of the record as an output value of the same name.
     */
    public void write(DataRecord record) throws DataException {
        for (Map.Entry<String, String> field : record.getMappings().getEntries().entrySet()) {
            context.setOutput(field.getKey(), field.getValue());
        }
    }
}
