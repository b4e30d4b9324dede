package org.talsaRex.ui.views;

import de.dfki.inquisition.logging.InquisitionLoggingFormatter;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.text.DefaultCaret;

import org.talsaRex.core.TalsaRexConstants;
import org.talsaRex.core.RCPGlobalMessageListener;
import org.talsaRex.core.RCPPersistentPlugin;

/**
 * Sends System.out, System.err and root logger output into a text area, and echoes stdout and
 * stderr to the streams that were active before. The static flag lets only one instance keep the
 * redirection.
 */
public class ConsoleView extends JPanel implements RCPPersistentPlugin, RCPGlobalMessageListener {

	/**
	 * Main method for testing
	 * @param args
	 * @throws InterruptedException 
	 * @throws IOException 
	 */
	public static void main(String[] args) throws IOException, InterruptedException {
	
		UIManager.put("swing.boldMetal", Boolean.FALSE);
		
		LogManager.getLogManager().readConfiguration(
				new FileInputStream(TalsaRexConstants.addKafkaBaseDir2RelativePath("config/log4j.properties")));
		Logger myLogger = Logger.getLogger(ConsoleView.class.getPackage().getName());
		
		JFrame frame = new JFrame();
		frame.setContentPane(new ConsoleView());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
		int i=0;
		// Writes to all three redirected channels every second. The finest message appears only if
		// the handler level allows it.
		while (true) {
			Thread.sleep(1000);
			System.out.println(System.currentTimeMillis());
			System.err.println("123456789");
			myLogger.info("logging - huuhuu");
			myLogger.finest("logging - huuhuu - finest");
			i++;
		}
	}

	/**
	 * A caret which doesn't scroll when window is activated.
	 * This option helps the user to use the "scroll lock" option of the console window.
	 *
	 */
	class NonSrollingCaret extends DefaultCaret {
		private static final long serialVersionUID = 1L;

		/**
		 * DefaultCaret calls this to scroll the caret into view, so the empty body keeps the
		 * viewport still while text is appended.
		 */
		@Override
		public void adjustVisibility(Rectangle rec) {
			// disable scrolling
		}
	}
	
	/**
	 * Handle events of CheckBox "Scroll Lock" 
	 *
	 */
	class MyCheckboxItemListener implements ItemListener 
	{
		public void itemStateChanged(ItemEvent e) 
		{
			// A new caret instance is installed on every state change, so scrolling behaviour
			// follows the checkbox exactly.
			if (e.getStateChange()==ItemEvent.SELECTED) {
				textArea.setCaret(new NonSrollingCaret());
			} else {
				textArea.setCaret(new DefaultCaret());
			}
		}
	}
	
	class MyInternalFrameListener implements InternalFrameListener {
		public void internalFrameActivated(InternalFrameEvent e) {
		}
		public void internalFrameClosed(InternalFrameEvent e) {
		}
		/**
		 * Undoes the constructor's redirection and clears the static flag so another view can be
		 * opened later.
		 */
		public void internalFrameClosing(InternalFrameEvent e) {
			m_bViewAlreadyOpened = false;
			Logger.getLogger("").removeHandler(m_streamHandler);
			System.setOut(m_stdOut);
			System.setErr(m_stdErr);
		}
		public void internalFrameDeactivated(InternalFrameEvent e) {
		}
		public void internalFrameDeiconified(InternalFrameEvent e) {
		}
		public void internalFrameIconified(InternalFrameEvent e) {
		}
		public void internalFrameOpened(InternalFrameEvent e) {
		}
	}
	
	/**
	 * Daemon thread. It reads the stdout, stderr and logging output from the piped streams.
	 * It also redirects stdout and stderr output to the original streams.
	 *
	 */
	class ReaderThread extends Thread {

		/**
		 * These are the read ends of the pipes the constructor created. Being a daemon, this
		 * thread does not keep the JVM alive.
		 */
		PipedInputStream piOut, piErr, piLog;

		ReaderThread(PipedInputStream piOut, PipedInputStream piErr, PipedInputStream piLog) {
			this.piOut = piOut;
			this.piErr = piErr;
			this.piLog = piLog;
			setDaemon(true);
		}
		
		public void run() {
			try {
				while (true) {
					// Polls every 100 ms. Each stream is read only when available() is nonzero, so
					// a blocking read on one idle pipe cannot stall the other two.
					Thread.sleep(100);
					boolean bTextAreaModified=false;
					// reading stdout fifo, stderr fifo and logging fifo and add data to buffer
					StringBuffer strb2Append=new StringBuffer();
					if (piOut.available() != 0) {
						String str2AppendLocal=getStringFromStream(piOut);
						strb2Append.append(str2AppendLocal);
						bTextAreaModified=true;
						// stdout and stderr text is echoed to the saved original streams, while
						// log text goes only to the text area.
						m_stdOut.print(str2AppendLocal);
					}
					if (piErr.available() != 0) {
						String str2AppendLocal=getStringFromStream(piErr);
						strb2Append.append(str2AppendLocal);
						bTextAreaModified=true;
						m_stdErr.print(str2AppendLocal);
					}
					if (piLog.available() != 0) {
						strb2Append.append(getStringFromStream(piLog));
						bTextAreaModified=true;
					}
					// add data to text area, on the event thread
					if (bTextAreaModified) {
						final String str2Append=strb2Append.toString();
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								textArea.append(str2Append);
								//Scroll the text area to get stdout output visible
								textArea.setCaretPosition(textArea.getDocument().getLength());
								// delete old data exceeding the ideal size, when autoscroll is used
								if (!scrollLockCheckBox.isSelected()) {
									// Trimming starts only once the length reaches idealSize + maxExcess.
									// For example, a length of 1,000,050 removes the first 100,050
									// characters, leaving 900,000. While scroll lock is on, nothing is
									// removed, so the text the user is reading does not shift.
									int idealSize = 900000;
									int maxExcess = 100000;
									int excess = textArea.getDocument().getLength() - idealSize;
									if (excess >= maxExcess) {
										textArea.replaceRange("", 0, excess);
									}						
								}
							}
						});
					}
				}
			} catch(IOException e) {
				// Rethrowing ends this thread, and the text area stops receiving output.
				throw new RuntimeException(e);
			} catch (InterruptedException ie) {
				// thread ends
			}
		}
		
		/**
		 * Reads up to 1024 bytes from a piped stream and returns them, decoded as the UTF-8 that
		 * the constructor's PrintStreams write, as a String.
		 * Returns an empty String at the end of the stream.
		 * @param pi
		 * @return
		 * @throws IOException
		 */
		public synchronized String getStringFromStream(PipedInputStream pi) throws IOException{
			    // Reads at most 1024 bytes per stream per poll. Any remaining bytes are picked up
			    // on later polls.
			    byte buf[] = new byte[1024 + 3];
			    int len = pi.read(buf, 0, 1024);
			    // read returns -1 at end of stream. An empty string then adds nothing visible.
			    if(len==-1){
			        return "";
			    }
			    // A character cut at the end of what was read is completed with its remaining
			    // bytes, which the writer sends right behind it.
			    int lead = len - 1;
			    while (lead > 0 && len - lead < 4 && (buf[lead] & 0xC0) == 0x80) {
			        lead--;
			    }
			    int charEnd = lead + (buf[lead] >= 0 ? 1 : Integer.numberOfLeadingZeros(~buf[lead] << 24));
			    int n = 0;
			    while (len < charEnd && (n = pi.read(buf, len, charEnd - len)) != -1) {
			        len += n;
			    }
			    return new String(buf, 0, len, "UTF-8");
		}
	}
	
	/**
	 * Static, so it is shared across all instances. It is true while one open view owns the
	 * redirection.
	 */
	static boolean m_bViewAlreadyOpened = false;
	private static final long serialVersionUID = -8967707584767994612L;
	private JInternalFrame m_myInternalFrame;
	
	JCheckBox scrollLockCheckBox = new JCheckBox("Scroll Lock");
	JTextArea textArea = new JTextArea(""); 

	/**
	 * These are the streams in place at construction, used for echoing and for restoring on close.
	 * If another ConsoleView is already open, they are that view's pipes.
	 */
	PrintStream m_stdOut;
	PrintStream m_stdErr;

	StreamHandler m_streamHandler;
	
	/**
	 * Contructor
	 * @throws IOException
	 */
	public ConsoleView() throws IOException
	{
		Logger.getLogger("").info("");
		scrollLockCheckBox.setSelected(false);
		
		// redirect all output from system.out and system.err to piped streams
		
		// Creating necessary stuff for stdout
		PipedInputStream piOut = new PipedInputStream();
		PipedOutputStream poOut = new PipedOutputStream(piOut);
		// Autoflush makes each println reach the pipe immediately instead of waiting in the
		// PrintStream buffer.
		PrintStream psOut = new PrintStream(poOut, true, "UTF-8");
		m_stdOut = System.out;
		System.setOut(psOut);
		// Creating necessary stuff for stderr
		PipedInputStream piErr = new PipedInputStream();
		PipedOutputStream poErr = new PipedOutputStream(piErr);
		PrintStream psErr = new PrintStream(poErr, true, "UTF-8");
		m_stdErr = System.err;
		System.setErr(psErr);
		// Creating necessary stuff for logging
		PipedInputStream piLogger = new PipedInputStream();
		PipedOutputStream poLogger = new PipedOutputStream(piLogger);
		PrintStream psLogger = new PrintStream(poLogger, true, "UTF-8");
		// StreamHandler buffers its output, so flushing after every record makes each log line
		// reach the pipe immediately.
		m_streamHandler = new StreamHandler(psLogger, new InquisitionLoggingFormatter()) {
			@Override
			public void publish(LogRecord record) {
				super.publish(record);
				flush();
			}
		};
		
		// set up level of logging
		String strJavaLogLevel=LogManager.getLogManager().getProperty("java.util.logging.ConsoleHandler.level");
		if (strJavaLogLevel==null) {
			strJavaLogLevel="INFO";
		}
		m_streamHandler.setLevel(Level.parse(strJavaLogLevel));
		// add new handler		
		Logger.getLogger("").addHandler(m_streamHandler);
		
		// The pipes have small buffers and writers block once a buffer is full. Without this
		// reader, println and logging calls would eventually hang.
		new ReaderThread(piOut, piErr, piLogger).start();
		
		// set up text area, swing gui components
		textArea.setEditable(false);
		
		// handle event on CheckBox "Scroll Lock"
		scrollLockCheckBox.addItemListener(new MyCheckboxItemListener());

		// set up layout
		// ----------------------------------------------------------
		double border = 5;
		// The columns are border, content and border. The rows are border, checkbox at preferred
		// height, text area filling the rest, and border.
		double size [][] = {
				{border, TableLayout.FILL, border},
				{border,  TableLayout.PREFERRED, TableLayout.FILL, border}};
		setLayout(new TableLayout(size));

		// render all components
		
		add(scrollLockCheckBox, "1, 1, r, c");
		add(new JScrollPane(textArea), "1, 2, f, f");
		setPreferredSize(new Dimension(650, 150));
	}

	/**
	 * This method handles GlobalPlatformMessage, which indicated, that an platform internalPluginFrame was opened.
	 * If View is already opened then a messagebox will be displayed to inform the user.
	 */
	public void getGlobalPlatformMessage(String strMessageID,
			Hashtable<Object, Object> hsMessageMetadata) {
		try {
			// Only the frame-opened message for this panel matters. A message without a "panel"
			// entry causes a NullPointerException, which is wrapped below.
			if (strMessageID.equals("Platform: internalPluginFrame opened")) {
				if (hsMessageMetadata.get("panel").equals(this)){
					m_myInternalFrame=(JInternalFrame)hsMessageMetadata.get("frame");
					// This is a second view. Restoring the saved streams hands output back to the
					// view that is already open, because those streams are its pipes.
					if (m_bViewAlreadyOpened){
						JOptionPane.showMessageDialog(this,
								"This view can only opened once.\nMaybe you have one opened in another perspective?",
								"Sorry",
								JOptionPane.WARNING_MESSAGE);
						
						Logger.getLogger("").removeHandler(m_streamHandler);
						System.setOut(m_stdOut);
						System.setErr(m_stdErr);
						m_myInternalFrame.setVisible(false);
						m_myInternalFrame.setClosed(true);
					} else {
						// The listener restores the streams when this frame closes.
						m_myInternalFrame.addInternalFrameListener(new MyInternalFrameListener());
						m_bViewAlreadyOpened=true;
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including a veto from setClosed, is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the fixed persistence ID of this view.
	 */
	public String getPersistenceID() throws Exception {
		return("DefaultIDFromConsoleView");
	}

	public void setPersistenceData(String strPersistenceID) throws Exception {
	}
}
