package ObteTro;

/**
 * A record of type 5 (the HTTP/3 PUSH_PROMISE frame type), its payload kept as data.
 */
class NumberedRecord extends Record {

    NumberedRecord() {
        // Set here, so every instance carries type 5.
        type = 5;
    }
}
