package ObteTro;

/**
 * A record of type 0 (the HTTP/3 DATA frame type; type keeps Record's 0), its payload kept as data.
 */
class FlagRecord extends Record {
}
