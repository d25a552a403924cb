package ObteTro;

/**
 * A record of type 3 (the HTTP/3 CANCEL_PUSH frame type), its payload kept as data.
 */
class ImageRecord extends Record {

    ImageRecord() {
        // Sets the type that Record otherwise leaves at 0.
        type = 3;
    }
}
