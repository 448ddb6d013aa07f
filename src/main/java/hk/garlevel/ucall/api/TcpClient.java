package hk.garlevel.ucall.api;

import hk.garlevel.ucall.helper.Tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One exchange per connection: each sendData opens a socket, writes one <pkg>-framed packet, reads
 * until </pkg> and closes.
 */
public final class TcpClient
{
	Socket		socket;
	private String	host;
	private int		port;
	private byte[]	response;
	private int		readTimeout;
	private int		connectTimeout;
	boolean		cancelled;
	
	public TcpClient(String host, int port)
	{
		this.host = "";
		this.port = 0;
		readTimeout = 15000;
		// Timeouts in milliseconds. setReadTimeout raises the read timeout to 20 s, but only for
		// sockets opened after the call.
		connectTimeout = 30000;
		cancelled = false;
		this.host = host;
		this.port = port;
	}
	
	public final void setReadTimeout()
	{
		readTimeout = 20000; //20s
	}
	
	public final boolean sendData(String packet) throws IOException
	{
		boolean isSucess = false;
		// When cancelled is set, nothing is sent and true is returned.
		if (!cancelled)
		{
			// no reply of an earlier exchange is taken for this one
			this.response = null;
			//创建一个TCP的套接字，无地址绑定
			socket = new Socket();
			
			//连接到指定的IP和端口
			socket.connect(new InetSocketAddress(host, port), connectTimeout);
			
			//设置读取超时时间
			socket.setSoTimeout(readTimeout);
			
			String data = "<pkg>" + packet + "</pkg>";
			
			OutputStream stream = null;
			InputStream in = null;
			try
			{
				stream = socket.getOutputStream();
				stream.write(data.getBytes("UTF-8"));
				stream.flush();
				in = socket.getInputStream();
				int bufferLen = 1024;
				byte[] buffer = new byte[bufferLen];
				int len = in.read(buffer);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				while (len != -1)
				{
					baos.write(buffer, 0, len);
					String regString = "</pkg>";
					// ISO8859-1 maps each byte to one char, so string indexes equal byte offsets
					// in resp. All that came so far is searched, as the end tag may span two reads.
					String tmp = new String(baos.toByteArray(), "ISO8859-1");
					int pos = tmp.indexOf(regString);
					if (pos != -1)
					{
						break;
					}
					len = in.read(buffer);
				}
				byte[] resp = baos.toByteArray();
				String tmpStr = new String(resp, 0, resp.length, "ISO8859-1");
				if (!"".equals(tmpStr))
				{
					String regString = "<pkg>";
					int pos = tmpStr.indexOf(regString);
					if (pos != -1)
					{
						String regString1 = "</pkg>";
						int endPos = tmpStr.indexOf(regString1);
						if (endPos != -1)
						{
							// Keeps the bytes between the tags: for "<pkg>AB</pkg>", pos 0 plus 5
							// up to 7 gives "AB".
							this.response = Tools.copyOfRange(resp, pos + regString.length(), endPos);
						}
					}
				}
				if (this.response != null)
				{
					isSucess = true;
				}
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				isSucess = true;
				return isSucess;
			}
			catch (IOException ioe)
			{
				// a read timeout or reset is a failed exchange, which the sender retries elsewhere
				throw ioe;
			}
			finally
			{
				if (in != null)
				{
					in.close();
				}
				if (stream != null)
				{
					stream.close();
				}
				// Runs on every path, including after a read timeout.
				socket.close();
			}
			return isSucess;
		}
		return true;
	}
	
	public final void resetConnectTimeout()
	{
		connectTimeout = 30000; //30s
	}
	
	public final byte[] getResponse()
	{
		return response;
	}
}
