/*
 * Callback contract for receiving raw datagram bytes, one call per received packet.
 */
package hk.garlevel.ucall.api;

public interface PacketCallback {
	void onPacketReceived(byte[] data);
}
