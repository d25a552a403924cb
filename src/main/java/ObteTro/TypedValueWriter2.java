package ObteTro;

/**
 * Interface for a typed {@link CellWriter} instance.
 */
public interface TypedValueWriter2 extends CellWriter {

    /**
     * Sets a text value.
     *
     * @param hWriter handle to writer descriptor
     * @param data    text
     */
    void setText(int hWriter, String data);

    /**
     * Sets a text value.
     *
     * @param type    type of text data
     * @param hWriter handle to writer descriptor
     * @param data    text
     */
    void setTextAt(String type, int hWriter, String data);

    /**
     * Sets a name value.
     *
     * @param hWriter handle to writer descriptor
     * @param field   name of field
     */
    void setName(int hWriter, String field);

    /**
     * Sets a label value.
     *
     * @param hWriter handle to writer descriptor
     * @param field   name of field
     */
    void setLabel(int hWriter, String field);

    /**
     * Sets a range value.
     *
     * @param hWriter handle to writer descriptor
     * @param type    type of range data
     * @param rownum  row number
     * @param range   range
     */
    void setRange(
            int hWriter, String type, int rownum, String range);

    /**
     * Sets a range value.
     *
     * @param hWriter handle to writer descriptor
     * @param type    type of range data
     * @param value   value
     * @param range   range
     */
    void setRangeValue(
            int hWriter, String type, int value, String range);

    /**
     * Sets a formula value.
     *
     * @param hWriter handle to writer descriptor
     * @param type    type of formula data
     * @param formula formula
     */
    void setFormula(int hWriter, String type, String formula);

    /**
     * Sets a bit field value.
     *
     * @param hWriter handle to writer descriptor
     * @param type    type of bit data
     * @param flags   flags
     * @param field   name of field
     * @param bits    array of bit values
     */
    void setFlags(
            int hWriter, String type, int flags, String field, boolean[] bits);

    /**
     * Sets a date value.
     *
     * @param hWriter handle to writer descriptor
     * @param value   date value
     */
    void setDate(int hWriter, String value);

    /**
     * Sets a time value.
     *
     * @param hWriter handle to writer descriptor
     * @param value   time value
     */
    void setTime(int hWriter, String value);

    /**
     * Sets a binary value.
     *
     * @param hWriter   handle to writer descriptor
     * @param type      type of data
     * @param length    length of data
     * @param subtype   subtype
     * @param encoding  encoding
     * @param data      array of binary data
     */
    void setBinary(
            int hWriter, String type, int length, String subtype, String encoding,
            byte[] data);

    /**
     * Sets a text value for a named value.
     *
     * @param name  name
     * @param type  type of data
     * @param field name of field
     */
    void setNamedText(String name, String type, String field);

    /**
     * Sets a value in a named range.
     *
     * @param name       name
     * @param type       type of data
     * @param rownum     row
     * @param value      value
     * @param namedRange name of named range
     */
    void setNamedRange(
            String name, String type, String rownum, String value, String namedRange);

    /**
     * Sets a value at a named index.
     *
     * @param name      name
     * @param type      type of data
     * @param field     name of field
     * @param colnum    column number of named field
     * @param attribute label of field
     */
    void setNamedIndex(
            String name, String type, String field, int colnum, String attribute);

}
