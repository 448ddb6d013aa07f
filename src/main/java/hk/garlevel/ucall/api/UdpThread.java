package hk.garlevel.ucall.api;

final class UdpThread extends Thread
{
	private CallbackRequest	conn;
	
	UdpThread(CallbackRequest connection)
	{
		conn = connection;
	}
	
	/**
	 * Exceptions from sendOverUdp end the thread silently.
	 */
	public final void run()
	{
		try
		{
			CallbackRequest.sendOverUdp(conn, conn.packet);
		}
		catch (Exception e)
		{
		}
	}
}
