package ObteTro;

/**
 * A record of type 13 (the HTTP/3 MAX_PUSH_ID frame type), its payload kept as data.
 */
class TextRecord extends Record {

    TextRecord() {
        // The type is set once here, so every TextRecord has type 13.
        type = 13;
    }
}
