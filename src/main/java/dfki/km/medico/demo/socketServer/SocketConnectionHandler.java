/*
 * Listens on one TCP port on its own thread and starts a ClientConnectionHandler thread for each
 * accepted connection. It keeps every handler in a list so that send can pass a message to all
 * clients ever accepted. quit stops the accept loop by closing the listening socket.
 */
package dfki.km.medico.demo.socketServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

class SocketConnectionHandler extends Thread {
    private int port;
    private ServerSocket listenSocket;
    private SocketConnectionHandler app;
    private boolean done = false;
    private static final Logger logger = Logger.getLogger(SocketConnectionHandler.class.getSimpleName());
    private List<ClientConnectionHandler> clients;

    public SocketConnectionHandler(int port) {
        this.port = port;
        // A copy-on-write list lets send iterate while the accept thread is adding clients.
        this.clients = new CopyOnWriteArrayList<ClientConnectionHandler>();
    }

    public void run() {
        try {
            this.listenSocket = new ServerSocket(this.port);
            logger.debug("SocketServer listening on port " + this.port);
            // The done flag is checked only between accepts; quit closes the socket, which makes
            // the blocking accept throw, and the loop then sees done and exits.
            while (!this.done) {
                try {
                    Socket connection = this.listenSocket.accept();
                    ClientConnectionHandler client = new ClientConnectionHandler(this.app, connection);
                    client.start();
                    this.clients.add(client);
                }
                catch (IOException e) {
                }
            }
        }
        catch (IOException e) {
            // Failing to open the server socket ends the thread after logging, and no clients are
            // ever accepted.
            logger.error(e);
        }
    }

    public void send(String message) {
        for (ClientConnectionHandler client : this.clients)
          client.sendString(message);
    }

    public void quit() {
        logger.debug("closing port " + this.port);
        // The flag must be set before the socket is closed, so the loop exits instead of retrying
        // accept.
        this.done = true;
        try {
            this.listenSocket.close();
        }
        catch (IOException e) {
        }
    }
}
