/*
 * Byte source that reports available bytes and reads into a buffer from an offset.
 */
package ObteTro;

interface ByteInput {

	int available() throws StreamDataException;

	int read(byte[] buf, int offset) throws StreamDataException;
}
