/*
 * Blocks on receive in an endless loop, passes each packet to the listener when one is set, then
 * calls keepAlive on the engine connection; an IOException ends the loop.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.coocall.UCallApplication;

import java.io.IOException;

final class UdpReceiveLoop implements Runnable
{
	private UdpPushClient	conn;
	
	UdpReceiveLoop(UdpPushClient client)
	{
		conn = client;
	}
	
	public final void run()
	{
		try
		{
			while (true)
			{
				byte[] packet = conn.receive();
				if (conn.listener != null)
				{
					conn.listener.onPacketReceived(packet);
				}
				UCallApplication.getEngine().getConnection().keepAlive();
			}
		}
		catch (IOException e)
		{
		}
	}
}
