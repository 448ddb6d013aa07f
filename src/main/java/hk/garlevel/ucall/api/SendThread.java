/*
 * On its own thread, writes seq into the packet header, then sends the packet over the request's
 * UDP channel unless the request was cancelled.
 */
package hk.garlevel.ucall.api;

import org.json.JSONObject;

final class SendThread extends Thread
{
	private CallbackRequest	conn;
	private final JSONObject	packet;
	private final int			seq;
	
	SendThread(CallbackRequest connection, JSONObject packet, int seq)
	{
		this.conn = connection;
		this.packet = packet;
		this.seq = seq;
	}
	
	public final void run()
	{
		try
		{
			packet.getJSONObject("header").put("seq", seq);
		}
		catch (Exception e1)
		{}
		if (!conn.cancelled)
		{
			conn.udpChannel.sendPacket(packet.toString());
		}
	}
}
