package dfki.km.medico.demo.socketServer;

import dfki.km.medico.common.config.Config;

/**
 * Singleton socket server that forwards messages to all connected clients.
 */
public class SocketServer
{
  private static SocketServer instance;
  
  /** The socket connection handler thread. */
  private SocketConnectionHandler socketConnectionHandler;
  
  /**
   * The first call starts the listener thread. There is no locking, so make the first call from a
   * single thread.
   */
  public static SocketServer getInstance()
  {
    if(instance == null)
    {
      instance = new SocketServer();
    }
    
    return instance;
  }
  
  protected SocketServer()
  {
    // "TCPPort" must parse as an int, or getInstance throws NumberFormatException.
    this.socketConnectionHandler = new SocketConnectionHandler(Integer.parseInt(Config.getInstance().getProperty("TCPPort")));
    this.socketConnectionHandler.start();
  }
  
  public void send(String message)
  {
    this.socketConnectionHandler.send(message);
  }
}
