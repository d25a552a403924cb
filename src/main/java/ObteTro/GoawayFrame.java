/*
 * HTTP/3 GOAWAY frame whose payload is one variable-length integer: beforeWrite encodes
 * pushOrStreamId into the data bytes and afterRead decodes it back.
 */
package ObteTro;

class GoawayFrame extends Record
{
	/**
	 * Starts at -1; afterRead replaces it with the decoded value.
	 */
	private long pushOrStreamId = -1;

	public GoawayFrame()
	{
		// Frame type 7 (GOAWAY).
		type = 7;
	}

	@Override
	protected void beforeWrite()
	{
		FrameBuffer w = new FrameBuffer();
		w.writeVarInt(pushOrStreamId);

		setDataRaw(w.toByteArray());
	}

	@Override
	protected void afterRead()
	{
		pushOrStreamId = new FrameBuffer(data).readVarInt();
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();

        sb.append("[Http3.Goaway] Length(" + data.length + "), PushId/StreamId(" + pushOrStreamId + ")");

		return sb.toString();
	}



}
