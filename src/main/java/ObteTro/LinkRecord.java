package ObteTro;

/**
 * A record of type 4 (the HTTP/3 SETTINGS frame type), its payload kept as data.
 */
class LinkRecord extends Record {

    LinkRecord() {
        // Set here, so every instance carries type 4.
        type = 4;
    }
}
