/*
 * Bind a local UDP port, take the push server from UdpServerManager, and run the receive loop on
 * its own thread.
 */
package hk.garlevel.ucall.api;

import android.util.Log;

import hk.garlevel.coocall.UCallApplication;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Binds a local UDP port and exchanges datagrams with the host:port currently chosen by
 * UdpServerManager.
 */
public final class UdpPushClient {

	private DatagramSocket socket = null;
	private InetAddress remoteAddress = null;
	private String remoteHost = "203.0.113.176";
	private int remotePort = 8000;
	private int localPort = 10000;
	PacketCallback listener = null;

	/**
	 * localPort is only the first port to try; start moves upward from it.
	 */
	public UdpPushClient(PacketCallback listener, int localPort) {
		this.listener = listener;
		this.localPort = localPort;
	}

	public void start() {
		// Retries until a socket binds. The post-increment advances localPort even on success, so
		// binding 10000 leaves the field at 10001. A host lookup failure happens after the socket
		// is set, so the loop still ends.
		while (socket == null) {
			try {
				socket = new DatagramSocket(localPort++);
				
				String pushServer = UCallApplication.getEngine().getUdpServerManager().getCurrentUrl();
				
				String[] addrs = pushServer.split(":");
				remoteHost = addrs[0];
				remotePort = Integer.parseInt(addrs[1]);
				
				remoteAddress = InetAddress.getByName(remoteHost);				
			} catch (SocketException ex) {
				Log.d("PushClient", ex.getMessage());
			} catch (UnknownHostException ex) {
				Log.d("PushClient", ex.getMessage());
			}
		}

		// The receive thread starts only after the loop, once socket is non-null.
		new Thread(receiveTask).start();
	}
	
	public void sendPacket(String bodyData) {
		try
		{
			// Each payload is wrapped in <pkg> tags and encoded as UTF-8.
			String sendData = "<pkg>" + bodyData + "</pkg>";
			byte[] sdata = sendData.getBytes("utf-8");
			
			// Uses the address and port resolved in start, so start must run first; any send error
			// drops the packet.
			DatagramPacket dp = new DatagramPacket(sdata, sdata.length, remoteAddress, remotePort);
			socket.send(dp);
		}catch(Exception ex)
		{
			// Packet is dropped on failure
		}
	}

	public void close() {
		if (socket != null) {
			socket.close();
		}
	}

	/**
	 * Built at field initialization with this client; the thread started in start runs it.
	 */
	private Runnable receiveTask = new UdpReceiveLoop(this);

	/**
	 * Blocks until a datagram arrives. It returns the whole 1024-byte buffer, not trimmed to the
	 * packet length: shorter packets are followed by zero bytes, and longer ones are cut off at
	 * 1024.
	 */
	public byte[] receive() throws IOException {
		byte[] data = new byte[1024];
		DatagramPacket dp = new DatagramPacket(data, data.length);
		socket.receive(dp);
		return dp.getData();
	}

}
