/*
 * Runs the request's send off the caller's thread. If callbackResponse.from is then -1, it closes
 * the UDP channel, interrupts sendThread and wakes all waiters on lock.
 */
package hk.garlevel.ucall.api;

final class TcpThread extends Thread
{
	private CallbackRequest	conn;
	
	TcpThread(CallbackRequest connection)
	{
		conn = connection;
	}
	
	public final void run()
	{
		try
		{
			conn.send(conn.packet);
			if (conn.callbackResponse.from == -1)
			{
				if (conn.udpChannel != null)
				{
					conn.udpChannel.close();
				}
				conn.sendThread.interrupt();
				synchronized (conn.lock)
				{
					conn.lock.notifyAll();
				}
			}
		}
		catch (Exception e)
		{
		}
	}
}
