/*
 * Performs one HTTP POST over a plain socket and pulls the reply body out from between <pkg> and
 * </pkg> tags. post writes the request, reads until it sees the closing tag or the end of the
 * stream, parses the status code from the first line, and keeps the tagged bytes for
 * getResponseBody. socket and cancelled are package-visible so another thread can stop a pending
 * exchange by closing the socket.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.ucall.helper.Tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class HttpPostClient {

    /**
     * Set only inside post, and closed at the end of every exchange.
     */
    Socket socket;
    /**
     * Stays 0 if the reply has no space to parse a status from.
     */
    int statusCode = 0;

    private byte[] responseBody;
    private String host = "";
    private int port = 0;
    private int readTimeout = 15000;
    private int connectTimeout = 30000;
    /**
     * Once true, post returns true at once without connecting.
     */
    boolean cancelled = false;

    public HttpPostClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public final void setLongReadTimeout() {
        this.readTimeout = 20000;
    }

    public final void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * Connect failures propagate as IOException. Errors during the exchange return true, a reply
     * with no complete <pkg> block returns false, and a captured body returns true.
     */
    public final boolean post(String body) throws IOException {
        String head;
        if (this.cancelled) {
            return true;
        }

        this.socket = new Socket();
        this.socket.connect(new InetSocketAddress(this.host, this.port),
                this.connectTimeout);
        this.socket.setSoTimeout(this.readTimeout);
        OutputStream out = null;
        InputStream in = null;
        try {
            head = new StringBuilder().append("POST HTTP/1.1\r\n").toString();
            head = new StringBuilder().append(head).append("Host: ")
                    .append(this.host).append(":").append(this.port).append("\r\n")
                    .toString();
            // Content-Length is the UTF-8 byte count of the wrapped body. For example, body ab
            // becomes <pkg>ab</pkg>, which is 13 bytes.
            head = new StringBuilder()
                    .append(head)
                    .append("Content-Length: ")
                    .append(new StringBuilder().append("<pkg>").append(body)
                            .append("</pkg>").toString().getBytes("UTF-8").length)
                    .append("\r\n\r\n").toString();
            head = new StringBuilder().append(head).append("<pkg>").append(body)
                    .append("</pkg>").toString();

            out = this.socket.getOutputStream();
            out.write(head.getBytes("UTF-8"));
            out.flush();
            in = this.socket.getInputStream();
            // Reads in 1024-byte chunks. A reply that never sends </pkg> is read until the server
            // closes the stream or the read timeout throws.
            byte[] temp = new byte[1024];
            int n = in.read(temp);
            ByteArrayOutputStream recvBuf = new ByteArrayOutputStream();
            while (n != -1) {
                recvBuf.write(temp, 0, n);
                // all that came so far is searched, as the end tag may span two reads
                String flag = new String(recvBuf.toByteArray(), "ISO8859-1");
                if (flag.indexOf("</pkg>") != -1) {
                    break;
                }
                n = in.read(temp);
            }
            byte[] recvData = recvBuf.toByteArray();

            // ISO-8859-1 maps each byte to one char, so indexes found in this string are also byte
            // offsets into recvData.
            String flag = new String(recvData, 0, recvData.length,
                    "ISO8859-1");
            if (!"".equals(flag)) {
                flag = flag.trim();
                // The status is the three chars after the first space. For example, HTTP/1.1 200
                // OK gives pos 9 and the substring from 9 to 12, which is 200. pos2 is clipped for
                // short replies.
                int pos = flag.indexOf(" ") + 1;
                if (pos != 0) {
                    int pos2 = pos + 3;
                    if (pos2 > flag.length()) {
                        pos2 = flag.length();
                    }
                    this.statusCode = Integer.parseInt(flag.substring(pos,
                            pos2));
                    String temp2 = new String(recvData, 0, recvData.length,
                            "ISO8859-1");
                    int start = temp2.indexOf("<pkg>");
                    if (start != -1) {
                        int end = temp2.indexOf("</pkg>");
                        if (end != -1) {
                            // Copies only the bytes between the tags, left in the reply's own
                            // encoding for the caller to decode.
                            byte[] responseBytes = Tools.copyOfRange(recvData,
                                    "<pkg>".length() + start, end);
                            this.responseBody = responseBytes;
                        }
                    }
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return true;
        } catch (IOException e) {
            return true;
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            this.socket.close();
        }
        if (this.responseBody == null) {
            return false;
        }
        return true;
    }

    public final byte[] getResponseBody() {
        return this.responseBody;
    }
}
