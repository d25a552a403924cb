package ObteTro;

/**
 * __________________________________________________________________________
 *
 * 7.2.2.  HEADERS
 *
 *  The HEADERS frame (type=0x1) is used to carry a header section
 *  that is compressed, as described in [QPACK].  The encoded header
 *  section can be divided into fragments before encoding without any
 *  loss of functionality.
 *  <p>
 *  HEADERS frame payload is:
 *    Encoded Field Section (..),
 */
class Http3HeaderSection extends Record
{
	public Http3HeaderSection()
	{
		// Frame type 1 (HEADERS).
		type = 1L;
	}

	public byte[] getBytes()
	{
		return data;
	}

	public void setBytes(byte[] bytes)
	{
		setDataRaw(bytes);
	}

	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder();
		b.append("[Http3.Headers] Length(" + data.length + "), ");
		b.append("EncodedFieldSection(" + ByteUtil.toHexString(data) + ")");
		return b.toString();
	}
}
