/*
 * Serves one accepted client socket on its own thread. run opens the output stream, then reads
 * zero-terminated messages from the client and logs each one until the connection fails. send and
 * sendString write a zero-terminated byte sequence to the client, and both rely on run having
 * already set up the output stream.
 */
package dfki.km.medico.demo.socketServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.Socket;
import java.net.SocketException;

import org.apache.log4j.Logger;

class ClientConnectionHandler extends Thread
{
    private Socket socket;

    // Outgoing data stream
    private DataOutputStream outDataStream ;

    public ClientConnectionHandler(SocketConnectionHandler app, Socket socket)
    {
        this.socket = socket;
    }

    public boolean send(String sourceUrl)
    {
        // Copies the file byte by byte and stops at end of file, at a zero byte or at a byte of
        // 255, then writes a zero terminator; any IOException is logged and reported as false.
        try (FileInputStream file = new FileInputStream(sourceUrl)) {
            int res;
            while (((res = file.read()) > 0) && (res < 255)) {
                outDataStream.writeByte(res);
            }
            outDataStream.writeByte(0);
            return true;
        }
        catch (IOException e)
        {
          Logger.getRootLogger().warn("cannot read from file '" + sourceUrl + "'\n");
          return false;
        }
    }

    public boolean sendString(String s)
    {
        try {
            StringReader sr = new StringReader(s);
            int res;
            // Each character is written as a single byte, and the copy stops early at a character
            // whose code is 0 or 255 or higher. For example, "ab" is sent as the bytes 97, 98, 0.
            while (((res = sr.read()) > 0) && (res < 255)) {
                outDataStream.writeByte(res);
            }
            outDataStream.writeByte(0);
            Logger.getRootLogger().info("*** SENT ***\n" + s + "\n");
            return true;
        }
        catch (IOException e)
        {
          Logger.getRootLogger().warn("cannot read from String '" + s + "'\n");
          return false;
        }
    }

    public void run()
    {
        String orgName = this.socket.getInetAddress().getHostName();
        int orgPort = this.socket.getPort();
        Logger.getRootLogger().info("new client [" + orgName + ":" + orgPort + "]\n");
      
        try
        {
            OutputStream outStream = this.socket.getOutputStream();
            // The output stream is assigned only here, so send and sendString need this thread to
            // have reached this point.
            this.outDataStream = new DataOutputStream(outStream);

            // Open incoming data stream
            InputStream inStream = this.socket.getInputStream();
            DataInputStream inDataStream = new DataInputStream(inStream);

            try
            {
                char b;
                while (true)
                {
                  String message = "";
                  // Collects bytes into one message up to the next zero byte, treating each byte
                  // as a char, for example 104, 105, 0 yields "hi".
                  while((b = (char)inDataStream.readByte()) !=0) {
                    message += b;
                  }
                  Logger.getRootLogger().info("*** RECEIVED ***\n" + message + "\n");
                }
            }
            catch (SocketException e)
            {
                // A SocketException ends the read loop; any other IOException, such as end of
                // stream, is handled by the outer catch, which also closes the socket.
                Logger.getRootLogger().info("client [" + orgName + ":" + orgPort + "] "
                    + "left properly\n");
                this.socket.close();
            }
        }
        catch (IOException e)
        {
            try
            {
                this.socket.close();
                Logger.getRootLogger().info("client [" + orgName + ":" + orgPort + "] left properly\n");
            }
            catch (IOException e2)
            {
                Logger.getRootLogger().info("client [" + orgName + ":" + orgPort + "] left by error\n");
            }
        }
    }
}
