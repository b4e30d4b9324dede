/*
 * Builds and runs a Swing desktop shell whose main window holds a tabbed pane of perspectives;
 * each perspective is a desktop pane of internal frames that show view plugins loaded from jar
 * directories. The constructor first runs openPlatform on the calling thread. That step builds the
 * menu from the plugin directory tree, copies reference config files, starts background runnable
 * plugins on daemon threads and restores saved perspectives and views. It then runs setup and
 * shows the window on the event thread. Most state is static: the main frame, the tabbed pane, the
 * runnable plugin maps and the listener vector, through which fireGlobalPlatformMessage broadcasts
 * named events with a metadata Hashtable. Closing the window saves frame, perspective and view
 * bounds to a config file that loadPersistentPlatform reads on the next start.
 */
package org.talsaRex.ui;

import de.dfki.inquisition.collections.MultiValueConfiguration;
import de.dfki.inquisition.collections.MultiValueTreeMap;
import de.dfki.inquisition.exceptions.ExceptionUtils;
import de.dfki.inquisition.file.FileUtils;
import de.dfki.inquisition.ui.tabs.ButtonTabComponent;

import dfki.km.medico.common.config.Config;
import dfki.km.medico.common.sayt.SAYTListML;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.listener.RCPGlobalMessageListenerImage;
import dfki.km.medico.demo.gui.menu.AnnotationsMenu;
import dfki.km.medico.demo.gui.menu.CBIRMenu;
import dfki.km.medico.demo.gui.menu.FileMenu;
import dfki.km.medico.demo.gui.menu.HelpMenu;
import dfki.km.medico.demo.gui.menu.SearchMenu;
import dfki.km.medico.demo.socketServer.SocketServer;
import dfki.km.medico.model.FresnelVizModel;
import dfki.km.medico.tsa.generated.unified.Physician;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyVetoException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Vector;
import java.util.jar.JarFile;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.talsaRex.core.TalsaRexConstants;
import org.talsaRex.core.RCPGlobalMessageListener;
import org.talsaRex.core.RCPPersistentPlugin;
import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.exception.ModelRuntimeException;
import org.ontoware.rdf2go.model.node.Resource;

/**
 * The frame, tabbed pane and plugin registries are static, so a second instance overwrites the
 * fields set by the first. Each instance is the ActionListener for the perspective and plugin-view
 * menu items it builds.
 */
public class TalsaRex implements ActionListener,Serializable
{

	/**
	 * Read once in openPlatform. It stays null if the image can't be read, and createPerspective
	 * then gives new desktop panes no background border.
	 */
	static BufferedImage				m_backgroundImage						= null;
	/**
	 * Incremented at the end of a successful openPlatform and decremented in closePlatform after
	 * the state has been saved.
	 */
	static int							m_TalsaRexObjectCount					= 0;
	public static JFrame				m_MainFrame								= null;
	public static JDesktopPane			desktopPane								= null;
	/**
	 * Every tab component is a JDesktopPane, and code throughout casts getComponentAt and
	 * getSelectedComponent to that type. Tab 0 is the one perspective that can't be deleted.
	 */
	static TabbedPane					m_PlatformTabbedPane					= null;
	/**
	 * Keyed by the plugin's jar file name; the LinkedHashMap keeps the order in which
	 * startRunnablePlugins started them.
	 */
	static LinkedHashMap<String,Runnable>	m_RunnablePlugins		= new LinkedHashMap<String,Runnable>();
	/**
	 * Holds the daemon thread of each runnable plugin, under the same jar file name key as
	 * m_RunnablePlugins.
	 */
	static LinkedHashMap<String,Thread>	m_RunnablePluginsThreads			= new LinkedHashMap<String,Thread>();
	/**
	 * Listeners are called in registration order. Duplicates are not filtered, so a listener added
	 * twice receives each message twice.
	 */
	static Vector<RCPGlobalMessageListener>	m_vPlatformGlobalMessageListeners	= new Vector<RCPGlobalMessageListener>();

	private static final long	serialVersionUID					= 5570031248245405965L;

	/**
	 * When false, closePlatform disposes the main frame instead of calling System.exit, so an
	 * embedding application keeps running.
	 */
	protected boolean			m_bExitVM							= true;

	public static final Logger logger = Logger.getLogger(TalsaRex.class.getName());
	/**
	 * folder containing all plugins
	 */
	String m_strPluginDirectory		= TalsaRexConstants.addKafkaBaseDir2RelativePath("./plugins");
	String m_strThemesDirectory		= TalsaRexConstants.addKafkaBaseDir2RelativePath("./resource/themes");

    /**
     * Exceptions from openPlatform reach the caller directly. The rest is handed to invokeAndWait,
     * which blocks until setup and showing are done and wraps any failure in an
     * InvocationTargetException. Calling this constructor on the event dispatch thread makes
     * invokeAndWait throw an Error.
     */
    public TalsaRex(String strTitle, final Config config) throws Exception
    {
        openPlatform(strTitle);
        EventQueue.invokeAndWait(new Runnable()
        {	
			public void run() {
				// setup runs only after openPlatform has built the frame, started the runnable
				// plugins and restored the saved views.
				setup(config);
				m_MainFrame.setVisible(true);
				// Refreshes the look and feel across the whole component tree once the frame is
				// visible.
				SwingUtilities.updateComponentTreeUI(m_MainFrame);	
				SwingUtilities.updateComponentTreeUI(m_MainFrame);
			}
        });
    }

	public static void addGlobalPlatformMessageListener(RCPGlobalMessageListener platformGlobalMessageListener)
	{
		// Listeners are never removed here, so a closed view panel stays registered.
		m_vPlatformGlobalMessageListeners.add(platformGlobalMessageListener);
	}
	
	/**
	 * Recursively scans the given file or directory for reference-configfiles (ending with '.reference' or
	 * '.reference' plus an OS-specific suffix) and copies each to the same path without that suffix, unless
	 * the target already exists. An OS-specific version is preferred over the generic one.
	 * @param file2Scan
	 * @throws IOException 
	 */
	public static void copyReferenceConfigFiles(File file2Scan) throws IOException 
	{
        // Directories are walked depth first, and only plain files go through the suffix logic
        // below.
        if (file2Scan.isDirectory())
        {
            for (File newFile2Scan:file2Scan.listFiles())
            {
            	copyReferenceConfigFiles(newFile2Scan);
            }
        }
        else
        {
        	//determine if we are running under Windows, Linux, Solaris, Mac, AIX, HP-UX, Digital Unix, Irix, or Freebsd
        	String 	strOsSuffix		= ""; 
        	// The suffix is chosen by the prefix of the lower-cased os.name. For example, "Windows
        	// 10" gives ".win" and "Linux" gives ".unix". Names matching none of the listed
        	// prefixes leave it empty.
        	String strOSName		= System.getProperty("os.name").toLowerCase();
        	
        	if (strOSName.startsWith("win"))
        	{
        		strOsSuffix = ".win";
        	}
        	else if (strOSName.startsWith("mac"))
        	{
        		strOsSuffix = ".mac";
        	}
        	else if (strOSName.startsWith("aix") || strOSName.startsWith("digital unix") || strOSName.startsWith("freebsd") || strOSName.startsWith("hp ux") || strOSName.startsWith("irix") || strOSName.startsWith("linux") || strOSName.startsWith("solaris"))
        	{
        		strOsSuffix = ".unix";
        	}
        	
        	String strPath2Scan = file2Scan.getCanonicalPath();
        	
        	// Suppose Linux has both "app.conf.reference" and "app.conf.reference.unix". The
        	// generic file returns here, and the ".unix" file reaches the copy below. Without the
        	// ".unix" file, the generic one is copied.
        	if (strPath2Scan.endsWith(".reference"))
        	{
        		if ((new File(strPath2Scan + strOsSuffix)).exists())
        		{
        			return;	//there is special OS-specific file - we will copy that one in a later step
        		}
        	}
        	else if (!strPath2Scan.endsWith(".reference" + strOsSuffix))
        	{
        		return;
        	}
    		
    		// lastIndexOf strips the suffix and any OS part after it, so
    		// "/cfg/app.conf.reference.win" becomes "/cfg/app.conf".
    		String strFilePathNoSuffix	= strPath2Scan.substring(0,strPath2Scan.lastIndexOf(".reference"));
    		File		fDestination	= new File(strFilePathNoSuffix);
    		
    		// A target that already exists is never overwritten, so local edits to a copied config
    		// survive later starts.
    		if (fDestination.exists())
    		{
    			//only copy if target doesn't exist - do not overwrite existing versions
    			return;
    		}

        	FileUtils.copyFile(file2Scan, fDestination);
        }
	}
	
	/**
	 * Delivery is synchronous on the caller's thread. The size is re-read on each pass, so a
	 * listener added by another listener during the loop is also called.
	 */
	public static void fireGlobalPlatformMessage(String strMessageID, Hashtable<Object,Object> hsMessageMetadata)
	{
		for(int i = 0; i < m_vPlatformGlobalMessageListeners.size(); i++)
		{
			m_vPlatformGlobalMessageListeners.elementAt(i).getGlobalPlatformMessage(strMessageID,hsMessageMetadata);
		}
	}

	public static int getTalsaRexObjectCount()
	{
		return m_TalsaRexObjectCount;
	}
	public static JFrame getMainFrame()
	{
		return m_MainFrame;
	}
	
	public static String getPerspectiveName(int iTabIndex)
	{
		// iTabIndex must be a valid tab index; there is no range check.
		return m_PlatformTabbedPane.getTitleAt(iTabIndex);
	}
	
	public static ArrayList<JInternalFrame> getPerspectivePluginFrames(int iTabIndex)
	{
		// The cast assumes the tab holds a JDesktopPane, which createPerspective guarantees.
		JInternalFrame[] 		aInternalFrames	= ((JDesktopPane)m_PlatformTabbedPane.getComponentAt(iTabIndex)).getAllFrames();
		ArrayList<JInternalFrame>	alPluginFrames 	= new ArrayList<JInternalFrame>();
		
		// Frames are copied into a new list, so callers can change the result without touching the
		// desktop pane.
		alPluginFrames.addAll(Arrays.asList(aInternalFrames));
		
		return alPluginFrames;
	}

	/**
	 * Class.forName resolves through this class's loader, so the plugin jar must already be
	 * reachable on the classpath. The directory listing supplies only class names. The first jar
	 * that yields a panel wins.
	 */
	private static JPanel getPluginPanel(String strPluginDirectory) throws Exception
	{
		File				pluginDirectory	= new File(strPluginDirectory);
		File[]				faPluginFiles 	= pluginDirectory.listFiles();
		
		for(int i = 0; i < faPluginFiles.length; i++)
		{
			String	strPluginName = faPluginFiles[i].getName();

			if (strPluginName.endsWith(".jar"))
			{
				Class	clPlugin 	= null;
				try
				{
					// The jar base name is taken as a fully qualified class name. For example,
					// "org.x.ImageViewer.jar" gives "org.x.ImageViewer".
					clPlugin 			= Class.forName(strPluginName.substring(0,strPluginName.lastIndexOf(".")));
					
					return (JPanel)clPlugin.newInstance();
				}
				catch (ClassNotFoundException e)	//if not same as jar-name: try to parse the jar-file
				{
					JarFile					jarfPlugin 		= new JarFile(faPluginFiles[i]);
					// When the jar name isn't a class, the manifest attribute KafkaPanel names the
					// panel class instead.
					String					strPluginPanel 	= jarfPlugin.getManifest().getMainAttributes().getValue("KafkaPanel");

					if (strPluginPanel == null)
					{
						// A jar without the attribute is skipped and the next file is tried.
						continue;
					}
					
					clPlugin 			= Class.forName(strPluginPanel);
					
					return (JPanel)clPlugin.newInstance();
				}
			}
		}
		
		// Reached only when no jar in the directory produced a panel. showView disposes its frame
		// on this exception.
		throw new Exception("no plugin-enabled jar found in " + strPluginDirectory);
	}
	
	public static LinkedHashMap<String,Runnable> getRunnablePlugins()
	{
		return m_RunnablePlugins;
	}
	
	public static LinkedHashMap<String,Thread> getRunnablePluginThreads()
	{
		return m_RunnablePluginsThreads;
	}
	
	/**
	 * Searches for the specified panel in all perspectives and returns the index of the perspective, if found, otherwise -1. 
	 */
	public static int getViewPerspectiveIndex(JPanel embeddedPanel)
	{
		try
		{
			// Tabs are checked in order, and the index of the first desktop pane that contains the
			// panel anywhere in its hierarchy is returned.
			for(int i = 0; i < m_PlatformTabbedPane.getTabCount(); i++)
			{
				Container desktopPane = ((Container) m_PlatformTabbedPane.getComponentAt(i));
				
				if (desktopPane.isAncestorOf(embeddedPanel))
				{
					return i;
				}
			}

			return -1;
		}
		catch (NullPointerException e)
		{
			logger.warn(ExceptionUtils.createStackTraceString(e));
			
			return -1;
		}
	}
	/**
	 * Sets the truststore, starts the socket server if configured, loads the image annotations,
	 * sets up the UriResolver and the Fresnel visualisation model.
	 */
	private static void setup(Config config)
	{
		// The relative path is resolved against the process working directory, not the plugin base
		// directory.
		File fTrustore = new File("src/main/resources/config/jssecacerts");
		
		System.setProperty("javax.net.ssl.trustStore", fTrustore.getAbsolutePath());
		
		// start socket server
		if (config.getProperty("startSocketServer").equals("true"))
		{
			logger.info("Starting Socket Server...");
			SocketServer.getInstance();
		}

		//	image annotation tsc
		TripleStoreConnection	tscImageAnnotations		= new TripleStoreConnection();
		
		// The triple store connection is registered below even when reading fails. A missing file
		// just gives an empty annotation model.
		try (FileReader reader = new FileReader(new File(config.getProperty("localTripleStoreFile"))))
		{
			tscImageAnnotations.getModel().readFrom(reader);
		}
		catch (ModelRuntimeException e)
		{
			e.printStackTrace();
		}
		catch (FileNotFoundException e)
		{
			logger.info(config.getProperty("localTripleStoreFile") + " does not exist.");
			logger.info("Starting with empty annotations.");
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		// Registered under "ImageAnnotations" so that the lookup below, and other code, can fetch
		// the same connection by name.
		TripleStoreConnectionManager.getInstance().setTripleStoreConnection("ImageAnnotations", tscImageAnnotations);

		//	set up UriResolver
		SAYTListML				saytList						= new SAYTListML();
		
		TripleStoreConnection	tripleStoreConnection			= TripleStoreConnectionManager.getInstance().getConnectionByName("ImageAnnotations");
		
		//	create uris to name mappings from Physician instances
		ClosableIterator<Resource> allInstances = Physician.getAllInstances(tripleStoreConnection.getModel());
		while (allInstances.hasNext()) {
			Resource next = allInstances.next();
			saytList.add(next.asURI().toString().substring(next.asURI().toString().indexOf("#") + 1),next.toString());
		}
		
		// Called once, after the loop has added every physician entry.
		saytList.createReverseHash();
				
		UriResolver.getInstance().addSaytList("physicians", saytList);
		
		File lensFile = new File("src/main/resources/data/fresnel/fresnel.n3");
		File ontologyFile = new File("src/main/resources/data/fresnel/unified.owl");
		FresnelVizModel fresnelVizModel = new FresnelVizModel(lensFile); 
		fresnelVizModel.addOntology(ontologyFile);    
		// The Fresnel model, built from the lens file plus the ontology, is stored on the Setup
		// singleton for use outside this class.
		Setup.getInstance().setFresnelVis(fresnelVizModel);
		
		RCPGlobalMessageListenerImage listener = new RCPGlobalMessageListenerImage();
		// This listener is registered only after openPlatform has run. It therefore misses the
		// view-opened, runnable-started and load-finished messages fired during startup.
		addGlobalPlatformMessageListener(listener);
	}
	
	/**
	 * Moves the given internal frame from its current perspective into the perspective with the given index.
	 */
	public static void moveView(JInternalFrame internalFrame, int iGoalTabIndex)
	{
	    try
	    {
	    	// The source perspective is found through the frame's content pane, which must be a
	    	// JPanel for the cast to succeed.
	    	int iSourceTabIndex = getViewPerspectiveIndex((JPanel)internalFrame.getContentPane());
	    	
	    	if (iGoalTabIndex == iSourceTabIndex )
	    	{
	    		return;
	    	}
	
			// The default button is read before the frame leaves its desktop pane and is set again
			// after it joins the new one, so the frame keeps it.
			JButton defaultButton = internalFrame.getRootPane().getDefaultButton();
			
			// The frame is deselected before removal, and the goal pane's selected frame is
			// deselected before the add, so only the moved frame ends up selected.
			internalFrame.setSelected(false);
			((JDesktopPane)m_PlatformTabbedPane.getComponentAt(iSourceTabIndex)).remove(internalFrame);
			
			JInternalFrame jOldSelectedInternalFrame = ((JDesktopPane)m_PlatformTabbedPane.getComponentAt(iGoalTabIndex)).getSelectedFrame();
			
			if (jOldSelectedInternalFrame != null)
			{
				jOldSelectedInternalFrame.setSelected(false);
			}
			
			((JDesktopPane)m_PlatformTabbedPane.getComponentAt(iGoalTabIndex)).add(internalFrame);
			
			// Switches to the goal tab so the moved frame is visible.
			m_PlatformTabbedPane.setSelectedIndex(iGoalTabIndex);
			
			internalFrame.getRootPane().setDefaultButton(defaultButton);
			
			// Selection and the "moved" message are posted to the event queue, so they run after
			// the add and the tab switch have been processed. Listeners receive the source and
			// goal indices plus the panel and frame.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
			        try
					{
						internalFrame.setSelected(true);
						
						Hashtable<Object,Object>	hsMetadata = new Hashtable<Object,Object>();
						
						hsMetadata.put("source",iSourceTabIndex);
						hsMetadata.put("goal",iGoalTabIndex);
						hsMetadata.put("panel",internalFrame.getContentPane());
						hsMetadata.put("frame",internalFrame);
			
						fireGlobalPlatformMessage("Platform: internalPluginFrame moved",hsMetadata);
					}
					catch (PropertyVetoException e)
					{
						logger.warn(ExceptionUtils.createStackTraceString(e));
					}
				}
			});
		}
		catch (PropertyVetoException e)
		{
			logger.warn(ExceptionUtils.createStackTraceString(e));
		}
	}
	
	public static RCPInternalFrame showView(String strPluginDirectory, String strPersistenceID) throws Exception
	{
		// The title is the last path element. For example, "./plugins/views/Search/ImageViewer"
		// gives "ImageViewer".
		String strPluginDirectoryLocal = TalsaRexConstants.addKafkaBaseDir2RelativePath(strPluginDirectory);
		String strTitle = (new File(strPluginDirectoryLocal)).getName();
		
		RCPInternalFrame internalPluginFrame = new RCPInternalFrame(strTitle);
		
		try
		{
			internalPluginFrame.m_strPluginDirectoryPath = strPluginDirectoryLocal;
			internalPluginFrame.setResizable(true);
			internalPluginFrame.setIconifiable(true);
			internalPluginFrame.setClosable(true);
			internalPluginFrame.setMaximizable(true);
			
			// Packing and showing are posted to the event queue so they happen after the panel has
			// been set and the frame added below.
			EventQueue.invokeLater(new Runnable()
			{	
				public void run()
				{
					// A restored view (it has a persistence ID) keeps the bounds its layout sets,
					// which may happen on another thread after this check.
					if (strPersistenceID == null)
						internalPluginFrame.pack();
					internalPluginFrame.setVisible(true);
				}
			});
			
			internalPluginFrame.setFrameIcon(new ImageIcon(TalsaRexConstants.addKafkaBaseDir2RelativePath("./resource/Platform_small.png")));
			
			// getPluginPanel throws when the directory holds no usable jar. That lands in the
			// catch below, which disposes the frame.
			JPanel pluginPanel = getPluginPanel(strPluginDirectoryLocal);
			
			pluginPanel.setOpaque(true);
			internalPluginFrame.setContentPane(pluginPanel);
			((JDesktopPane)m_PlatformTabbedPane.getSelectedComponent()).add(internalPluginFrame);
		 
			if (pluginPanel instanceof RCPGlobalMessageListener)
			{
				// A panel that implements RCPGlobalMessageListener receives the "opened" message
				// fired at the end of this method for its own frame.
				addGlobalPlatformMessageListener((RCPGlobalMessageListener)pluginPanel);
			}
			
			if (strPersistenceID == null)
			{
				// The count already includes the new frame, so views cascade by 10 pixels. The
				// first view goes to (10,10) and the third to (30,30).
				int iViewCount = getPerspectivePluginFrames(m_PlatformTabbedPane.getSelectedIndex()).size();
				internalPluginFrame.setLocation(iViewCount*10, iViewCount*10);
			}
			else
			{
				((RCPPersistentPlugin)pluginPanel).setPersistenceData(strPersistenceID);
			}
			
			internalPluginFrame.setSelected(true);
			
			Hashtable<Object,Object>	hsMetadata = new Hashtable<Object,Object>();
			
			hsMetadata.put("panel", pluginPanel);
			hsMetadata.put("frame", internalPluginFrame);

			fireGlobalPlatformMessage("Platform: internalPluginFrame opened",hsMetadata);
		}
		catch (Exception e)
		{
			// The half-built frame is disposed and the exception rethrown. actionPerformed reports
			// it in a dialog, and loadPersistentPlatform skips the view.
			internalPluginFrame.dispose();
			throw e;
		}
		
		return internalPluginFrame;
	}

	/** actionPerformed receives the actions:
	 *  - showView -> that calls the function showView
	 *  - new perspective
	 *  - delete perspective*/
	public void actionPerformed(ActionEvent e)
	{
		String strActionCommand = e.getActionCommand();
		
		if (strActionCommand.indexOf("showView") == 0)
		{
			// The command is "showView" followed by the directory path, so the 8-character prefix
			// is cut off. For example, "showView./plugins/views/X" gives "./plugins/views/X".
			String strPluginDirectory = strActionCommand.substring(8,strActionCommand.length());
			
			try
			{
				showView(strPluginDirectory, null);
			}
			catch (Exception e1)
			{
			    // The full stack trace is captured as text for the package logger. The dialog
			    // shows only the exception message.
			    ByteArrayOutputStream	byteArrayOutputStream		= new ByteArrayOutputStream();
				PrintStream				stackTrace					= new PrintStream(byteArrayOutputStream);
				
				e1.printStackTrace(stackTrace);
				stackTrace.flush();
				
				try
				{
					byteArrayOutputStream.flush();
				}
				catch (IOException e2)
				{
					throw new RuntimeException(e2);
				}
				
				Logger.getLogger(this.getClass().getPackage().getName()).warn(byteArrayOutputStream.toString());
				JOptionPane.showMessageDialog(m_MainFrame,"Error by loading '" + strPluginDirectory + "':\n" + e1.getMessage(),"Error loding TalsaRex plugin",JOptionPane.ERROR_MESSAGE);						
			}
		}
		
			
		if (strActionCommand.equals("newPerspective"))
		{
			// The entered text is used as the tab title exactly as returned by the dialog.
			String strPerspectiveName = JOptionPane.showInputDialog(m_MainFrame, "Type in the name for the new perspective: ","Perspective name",JOptionPane.QUESTION_MESSAGE);
			
			createPerspective(strPerspectiveName);
		}
		
		if (strActionCommand.equals("deletePerspective"))
		{
			// deletePerspective itself rejects index 0, so the first perspective survives this
			// command.
			deletePerspective(m_PlatformTabbedPane.getSelectedIndex());
		}
	}

	

	void closePlatform()
	{
		try
		{
			// State is saved before anything else. If saving fails, the RuntimeException stops
			// both the exit and the dispose, and the window stays open.
			persistPlatform();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		
		m_TalsaRexObjectCount--;
		
		if (m_bExitVM)
		{
			// System.exit ends the VM at once, so the daemon plugin threads are stopped with it.
			System.exit(0);
		}
		else
		{
			m_MainFrame.dispose();
		}
	}

	private JMenuBar createMenuBar() throws Exception{
		
		//	get menu
		JMenuBar menuBar = new JMenuBar();

		//	check, what type of gui is needed
		
		//	if app is search only
		if (Config.getInstance().getProperty("searchOnly") != null && Config.getInstance().getProperty("searchOnly").equals("true")) {

			//	add only search and help menu
			menuBar.add(new SearchMenu());
			menuBar.add(new CBIRMenu());
			menuBar.add(new HelpMenu());
			
		} else if (Config.getInstance().getProperty("annotationOnly") != null && Config.getInstance().getProperty("annotationOnly").equals("true")) {

			//	if annotation only app
			
			//	add implicit file menu, annotation menu and help menu
			menuBar.add(new FileMenu());
			menuBar.add(new AnnotationsMenu());
			menuBar.add(new HelpMenu());
			
		}else {
			//	add implicit file menu, annotation menu, search menu and help menu			
			menuBar.add(new FileMenu());		
			menuBar.add(new AnnotationsMenu());
			menuBar.add(new SearchMenu());		
			menuBar.add(new CBIRMenu());		
			menuBar.add(new HelpMenu());		
		}
		
		//	perspectives: fire the commands handled in actionPerformed
		JMenu perspectiveMenu = new JMenu("Perspective");
		// The action commands must match the strings tested in actionPerformed; this instance is
		// attached as the listener for both items.
		perspectiveMenu.add("New perspective").setActionCommand("newPerspective");
		perspectiveMenu.add("Delete perspective").setActionCommand("deletePerspective");
		for (Component menuItem : perspectiveMenu.getMenuComponents())
		{
			((JMenuItem)menuItem).addActionListener(this);
		}
		menuBar.add(perspectiveMenu);

		//	add specific plugins menu
        JMenuItem				pluginMenu			= getPluginsMenuItem(TalsaRexConstants.addKafkaBaseDir2RelativePath(m_strPluginDirectory + "/views"));
        
        if (!(pluginMenu instanceof JMenu))
        {
			throw new IllegalStateException("Error during plugins menu creation: illegal state in views-directory");
        }

    	// Only submenus at the top level of the views tree go on the menu bar. A plugin directory
    	// sitting directly under views yields a plain item and is left out.
    	for(Component menuItem:((JMenu)pluginMenu).getMenuComponents())
    	{
    		if (menuItem instanceof JMenu)
    		{
    			menuBar.add((JMenu)menuItem);
    		}
    	}

    	return menuBar;
	}
	
	public JDesktopPane createPerspective(String strPerspectiveName)
	{
		JDesktopPane	desktopPane =  new JDesktopPane();
		
		if (m_backgroundImage != null)
		{
			// The background border is applied per desktop pane, so every perspective gets the
			// same centred image.
			desktopPane.setBorder(new CentredBackgroundBorder(m_backgroundImage));
		}
		
		m_PlatformTabbedPane.addTab(strPerspectiveName, desktopPane);
		
		// Only tabs after the first get a close button. This matches deletePerspective's refusal
		// to remove tab 0.
		if (m_PlatformTabbedPane.getTabCount()-1 != 0)	//not for first tab
		{
			//this is the close button
			final ButtonTabComponent	tabComponent	= new ButtonTabComponent(m_PlatformTabbedPane,"close this perspective",null)
			{
				private static final long serialVersionUID = 0L;

				public void buttonClickedAction()
				{
					// The index is looked up at click time, so the button still removes the right
					// tab after earlier tabs have been removed.
					deletePerspective(m_PlatformTabbedPane.indexOfTabComponent(this));
				}
			};
			
			// The close component is placed on the tab that addTab has just appended.
			m_PlatformTabbedPane.setTabComponentAt(m_PlatformTabbedPane.getTabCount()-1, tabComponent);
		}
		
		return desktopPane;
	}
	
	public void deletePerspective(int iPerspectiveIndex)
	{
		if (iPerspectiveIndex == 0)	//first perspective is not closable
		{
			JOptionPane.showMessageDialog(m_MainFrame,"Can't delete the first perspective","Error",JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		JDesktopPane selectedDesktopPane = (JDesktopPane) m_PlatformTabbedPane.getComponentAt(iPerspectiveIndex);
	
		// Confirmation is asked only when the perspective still holds frames. An empty perspective
		// is removed without a prompt.
		if (selectedDesktopPane.getAllFrames().length > 0)
		{
			int iAnswer = JOptionPane.showConfirmDialog(m_MainFrame,"There are still opened windows in this perspective.\nShould I close it anyway?","Closing perspective",JOptionPane.YES_NO_OPTION);
			if (iAnswer == JOptionPane.NO_OPTION)
			{
				return;
			}
			
			// Frames are disposed before their tab is removed.
			for(JInternalFrame frame:selectedDesktopPane.getAllFrames())
			{
				frame.dispose();
			}
		}
		
		m_PlatformTabbedPane.remove(iPerspectiveIndex);
	}
	
	/**
	 * Builds a menu item for the given plugin directory: a directory containing a jar becomes a menu item
	 * that opens the view, any other directory becomes a submenu of its subdirectories, ordered by an
	 * optional pluginMenuOrder.txt. Returns null for excluded directories.
	 */
	private JMenuItem getPluginsMenuItem(String strPluginDirectory) throws Exception
	{
		JMenuItem		pluginMenuItem			= null;
		File 			fCurrentDirectory		= new File(strPluginDirectory);
		File[]			faPluginDirectories		= fCurrentDirectory.listFiles();
		
		// A ".svn" directory yields null, so it never appears in any menu.
		if (fCurrentDirectory.getName().toLowerCase().equals(".svn"))
		{
			return null;
		}
		
		for(int i = 0; i < faPluginDirectories.length; i++)
		{
			String strFileName = faPluginDirectories[i].getName();
			
			// An entry whose name contains this marker excludes the whole directory, even after a
			// jar has already been seen.
			if (strFileName.indexOf("not4KafkaRCPMenu") != -1)
			{
				return null;
			}
			
			// Any jar makes the directory a leaf item whose action command is "showView" plus the
			// path. actionPerformed later strips that prefix.
			if (strFileName.endsWith(".jar"))	//if executable jar in this dir, take jar-name
			{
				pluginMenuItem = new JMenuItem(fCurrentDirectory.getName());
				pluginMenuItem.setActionCommand("showView" + strPluginDirectory);
		        pluginMenuItem.addActionListener(this);
			}
		}
		
		if (pluginMenuItem != null)
		{
			return pluginMenuItem;
		}
		
		// A directory without a jar becomes a submenu built from its subdirectories.
		// Subdirectories that return null are left out.
		pluginMenuItem = new JMenu(fCurrentDirectory.getName());

		// The multi-value map keeps several items with the same text, so same-named subdirectories
		// all appear. Each has its own path in its action command.
		MultiValueTreeMap<String,JMenuItem>newMenuItems	= new MultiValueTreeMap<String,JMenuItem>(LinkedList.class);
				
		for(int z = 0; z < faPluginDirectories.length; z++)
		{
			if (faPluginDirectories[z].isDirectory())
			{
				JMenuItem newMenuItem = getPluginsMenuItem(faPluginDirectories[z].getPath());
				
				if (newMenuItem != null)
				{
					newMenuItems.add(newMenuItem.getText(), newMenuItem);
				}
			}
		}
		
		File 	fMenuOrderFile 	= new File(fCurrentDirectory.getCanonicalPath() + "/pluginMenuOrder.txt");
		String	straMenuOrder[]	= {};
		
		if (fMenuOrderFile.exists())
		{
			// Each line of pluginMenuOrder.txt names a submenu that goes to the front, in file
			// order. Lines starting with '#' are ignored.
			straMenuOrder = FileUtils.file2String(fMenuOrderFile.getCanonicalPath()).split("\n");
		}
		
		for(String strMenuName:straMenuOrder)
		{
			if (strMenuName.startsWith("#"))
			{
				continue;
			}
			
			Collection<JMenuItem> newMenuItems4Name = newMenuItems.get(strMenuName);
			
			if (newMenuItems4Name == null || newMenuItems4Name.size() == 0)
			{
				continue;
			}
			
			for(JMenuItem newMenuItem4Name:newMenuItems4Name)
			{
				pluginMenuItem.add(newMenuItem4Name);
			}
			
			// An ordered name is removed once placed, so the loop below appends only the items the
			// order file did not mention. Subdirectories "Editor", "Search" and "Viewer" with
			// order lines "Viewer" and "Search" give Viewer, Search, Editor.
			newMenuItems.remove(strMenuName);
		}
			
		for(JMenuItem newMenuItemLeft:newMenuItems.values())
		{
			pluginMenuItem.add(newMenuItemLeft);
		}
			
		return pluginMenuItem;
	}

	private LinkedList getRunnablePluginOrder()
	{
		// Each entry is a jar file name, including ".jar", in the order given by
		// runnableStartOrder.txt. Lines starting with '#' are skipped.
		LinkedList llRunnableOrder = new LinkedList();
		
		try
		{
			File	fRunnableOrderFile	= new File(TalsaRexConstants.addKafkaBaseDir2RelativePath(m_strPluginDirectory + "/runnables/runnableStartOrder.txt"));
			String	straRunnableOrder[]	= {};
			
			// A missing order file yields an empty list, so the plugins start in directory listing
			// order.
			if (fRunnableOrderFile.exists())
			{
				straRunnableOrder = FileUtils.file2String(fRunnableOrderFile.getCanonicalPath()).split("\n");
			}
			
			for(String strRunnableName:straRunnableOrder)
			{
				if (strRunnableName.startsWith("#"))
				{
					continue;
				}
				
				llRunnableOrder.add(strRunnableName);
			}
		}
		catch (Exception e)
		{
			 Logger.getLogger(TalsaRex.class.getPackage().getName()).info("No ordering specified for runnable plugins. Will start them in arbritrary order.");
			 Logger.getLogger(TalsaRex.class.getPackage().getName()).debug(ExceptionUtils.createStackTraceString(e));
		}
		
		return llRunnableOrder;
	}
	
	private boolean loadPersistentPlatform() throws Exception
	{
		String				strConfigPath				= TalsaRexConstants.addKafkaBaseDir2RelativePath("./config/kafkaPluginPersistence.conf");
		File				fPersistentStateFile		= new File(strConfigPath);
		MultiValueConfiguration	persistenceConfig			= new MultiValueConfiguration();
		int					iSelectedPerspectiveIndex	= 0;
		JInternalFrame		newInternalFrame			= null;
		
		if (fPersistentStateFile.exists())
		{
			// The file is loaded only if it exists; otherwise the empty configuration falls
			// through to the first-start branch.
			persistenceConfig.loadFromFile(strConfigPath);
		}
		
		if (fPersistentStateFile.exists() && persistenceConfig.containsKey("mainFrame"))
		{
			MultiValueConfiguration mainFrame = persistenceConfig.getUniqueAsConfiguration("mainFrame");
			
			int iX 		= new Integer(mainFrame.getUniqueAsString("x")).intValue();
			int iY 		= new Integer(mainFrame.getUniqueAsString("y")).intValue();
			int iWidth 	= new Integer(mainFrame.getUniqueAsString("width")).intValue();
			int iHeight = new Integer(mainFrame.getUniqueAsString("height")).intValue();
			
			m_MainFrame.setBounds(iX,iY,iWidth,iHeight);
			
			// Perspectives are recreated in saved order, so the first saved one becomes the
			// undeletable tab 0.
			for (MultiValueConfiguration perspective : persistenceConfig.getAllAsConfiguration("perspective"))
			{
				String		strTabTitle = perspective.getUniqueAsString("title");
				JDesktopPane	desktopPane = createPerspective(strTabTitle);
				
				// The perspective is selected before its views are opened, because showView adds
				// each frame to the selected perspective.
				m_PlatformTabbedPane.setSelectedComponent(desktopPane);
				
				for (MultiValueConfiguration viewPlugin : perspective.getAllAsConfiguration("viewPlugin"))
				{
					String strPluginDirectory 	= "";
					
					try
					{
						strPluginDirectory 	= viewPlugin.getUniqueAsString("pluginDirectory");
						String strPersistenceID = viewPlugin.getUniqueAsString("persistenceID");
						
						// Saved bounds are applied after showView, replacing the cascade position
						// or packed size the frame would otherwise get.
						newInternalFrame	= showView(strPluginDirectory, strPersistenceID);
						
						iX 			= new Integer(viewPlugin.getUniqueAsString("x")).intValue();
						iY 			= new Integer(viewPlugin.getUniqueAsString("y")).intValue();
						iWidth 		= new Integer(viewPlugin.getUniqueAsString("width")).intValue();
						iHeight 	= new Integer(viewPlugin.getUniqueAsString("height")).intValue();
						
						newInternalFrame.setBounds(iX,iY,iWidth,iHeight);
						
						boolean bIconified = Boolean.valueOf(viewPlugin.getUniqueAsString("iconified")).booleanValue();
						
						// setIcon may throw PropertyVetoException. Like any other failure in this
						// block, it drops only this view.
						newInternalFrame.setIcon(bIconified);
					}
					catch (Exception e)
					{
						//views that can't be restored are skipped
					}
				}
			}
			
			// Re-selects the perspective that was active when the platform was closed.
			iSelectedPerspectiveIndex	= new Integer(mainFrame.getUniqueAsString("selectedPerspectiveIndex")).intValue();
			m_PlatformTabbedPane.setSelectedIndex(iSelectedPerspectiveIndex);
			
			fireGlobalPlatformMessage("Platform: persistent state load finished",new Hashtable<Object, Object>());

			return true;
		}
		else	//if platform is loaded very first time 
		{
			// The first-start window is the screen minus a 50-pixel margin on each side. A
			// 1920x1080 screen gives a frame at (50,50) of size 1820x980.
			Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
			
			m_MainFrame.setBounds(50,50,screensize.width-100,screensize.height-100);
			// Only this branch sets the static desktopPane field; a restored platform leaves it
			// null.
			desktopPane = createPerspective("basic");
			
			// The load-finished message is fired in both branches, so listeners can rely on it
			// once startup completes.
			fireGlobalPlatformMessage("Platform: persistent state load finished",new Hashtable<Object, Object>());
			
			return false;
		}
	}

	void openPlatform(String strDefaultTitle) throws Exception
	{
		// Turns off bold fonts in the Metal look and feel before any component is created.
		UIManager.put("swing.boldMetal", Boolean.FALSE);
		
		try
		{
			m_backgroundImage = ImageIO.read(new File(TalsaRexConstants.addKafkaBaseDir2RelativePath("./resource/Platform_background.png")));
		}
		catch (IOException e)
		{
			Logger.getLogger(TalsaRex.class.getPackage().getName()).warn(ExceptionUtils.createStackTraceString(e));
		}
		
		m_MainFrame = new JFrame(strDefaultTitle);
		// Closing is left entirely to PlatformWindowAdapter, which saves state before exiting or
		// disposing.
		m_MainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		// The menu bar is built before the tabbed pane exists. It only reads configuration and the
		// plugin directory tree.
		m_MainFrame.setJMenuBar(createMenuBar());
    	
		Image kafkaImage = new ImageIcon(TalsaRexConstants.addKafkaBaseDir2RelativePath("./resource/Platform_Main.png")).getImage();
		m_MainFrame.setIconImage(kafkaImage);
		

    	// A single TableLayout cell that fills both directions, so the tabbed pane placed at "0,
    	// 0" takes the whole content area.
    	double size[][] =	{
							{TableLayout.FILL},
							{TableLayout.FILL},
						   };
    	
    	final JPanel contentPanel = new JPanel(new TableLayout(size));
    	
		m_MainFrame.setContentPane(contentPanel);

		// The tabbed pane must exist before loadPersistentPlatform, which calls createPerspective
		// and selects tabs on it.
		m_PlatformTabbedPane = new TabbedPane();
		contentPanel.add(m_PlatformTabbedPane, "0, 0");
		
        WindowListener platformWindowListener = new PlatformWindowAdapter();
        m_MainFrame.addWindowListener(platformWindowListener);

    	// Reference configs are copied before any runnable plugin starts or any view is restored.
    	copyReferenceConfigFiles(new File(TalsaRexConstants.addKafkaBaseDir2RelativePath("./config")));
    	
		//start all configured and available runnable plugins
		startRunnablePlugins();
		
		//try to load persistent state if existing
		loadPersistentPlatform();

		//delete properties-file
		File fProperties = new File(TalsaRexConstants.addKafkaBaseDir2RelativePath("./config/PlatformProperties.txt"));
		// The properties file is deleted on every start, whether or not it exists.
		fProperties.delete();
		
		// Counted only after every step above has succeeded, since an exception would skip this
		// line.
		m_TalsaRexObjectCount++;
	}
	
	private void persistPlatform() throws Exception
	{
		MultiValueConfiguration	persistenceConfig 	= new MultiValueConfiguration();
		MultiValueConfiguration	mainFrame			= new MultiValueConfiguration();
		
		persistenceConfig.add("mainFrame", mainFrame);
		
		// The main frame's bounds and selected tab are stored as strings; loadPersistentPlatform
		// parses them back with Integer.
		mainFrame.add("x", String.valueOf(m_MainFrame.getBounds().x));
		mainFrame.add("y", String.valueOf(m_MainFrame.getBounds().y));
		mainFrame.add("width", String.valueOf(m_MainFrame.getBounds().width));
		mainFrame.add("height", String.valueOf(m_MainFrame.getBounds().height));
		mainFrame.add("selectedPerspectiveIndex", String.valueOf(m_PlatformTabbedPane.getSelectedIndex()));

		// Perspectives are written in tab order, which is the order loadPersistentPlatform
		// recreates them.
		for(int i = 0; i < m_PlatformTabbedPane.getTabCount(); i++)
		{
			MultiValueConfiguration	perspective = new MultiValueConfiguration();
			
			persistenceConfig.add("perspective", perspective);
			
			perspective.add("title", m_PlatformTabbedPane.getTitleAt(i));
			
			JInternalFrame[] aInternalFrames = ((JDesktopPane)m_PlatformTabbedPane.getComponentAt(i)).getAllFrames();
			
			for(int z = 0; z < aInternalFrames.length; z++)
			{
				try
				{
					MultiValueConfiguration	viewPlugin = new MultiValueConfiguration();
					
					// The entry is added before the type check, so a frame whose panel is not an
					// RCPPersistentPlugin still leaves an empty viewPlugin entry.
					perspective.add("viewPlugin", viewPlugin);
	
					if (aInternalFrames[z].getContentPane() instanceof RCPPersistentPlugin)
					{
						// The cast relies on the frame having been created by showView, which
						// stores the plugin directory path that loading needs.
						viewPlugin.add("pluginDirectory", ((RCPInternalFrame)aInternalFrames[z]).m_strPluginDirectoryPath);
						viewPlugin.add("x", String.valueOf(aInternalFrames[z].getBounds().x));
						viewPlugin.add("y", String.valueOf(aInternalFrames[z].getBounds().y));
						viewPlugin.add("width", String.valueOf(aInternalFrames[z].getBounds().width));
						viewPlugin.add("height", String.valueOf(aInternalFrames[z].getBounds().height));
						viewPlugin.add("iconified", String.valueOf(aInternalFrames[z].isIcon()));
						
						String strPersistenceID = ((RCPPersistentPlugin)aInternalFrames[z].getContentPane()).getPersistenceID(); 
						viewPlugin.add("persistenceID", strPersistenceID);
					}
				}
				catch (Exception e)
				{
					// A failure while saving one view is logged, and the remaining views are still
					// saved.
					Logger.getLogger(TalsaRex.class.getPackage().getName()).warn("Error while persisting " + aInternalFrames[z].getContentPane().getClass().toString() + ":\n" + ExceptionUtils.createStackTraceString(e));
				}
			}
		}
	
		// The file is rewritten from scratch, so perspectives and views closed during the session
		// disappear from it.
		persistenceConfig.storeInFile(TalsaRexConstants.addKafkaBaseDir2RelativePath("./config/kafkaPluginPersistence.conf"));
	}
	
	public void setClosingBehaviour(boolean bExitVM)
	{
		// Must be set before the window closes to take effect in closePlatform.
		m_bExitVM = bExitVM;
	}
	
	private boolean startRunnablePlugin(String strPluginClassName, String strPluginFileName)
	{
		try
		{
			// The plugin class needs a public no-argument constructor for newInstance, and it must
			// implement Runnable for the cast.
			Class clPlugin 			= Class.forName(strPluginClassName);
			Runnable runnablePlugin = (Runnable)clPlugin.newInstance();

			if (runnablePlugin instanceof RCPGlobalMessageListener)
			{
				// The plugin is registered as a listener before the broadcast below, so it
				// receives its own "runnablePlugin started" message.
				addGlobalPlatformMessageListener((RCPGlobalMessageListener)runnablePlugin);
			}
 
			Thread runnablePluginThread = new Thread(runnablePlugin);
			// A daemon thread does not keep the VM alive, so the platform can end while plugins
			// are still running.
			runnablePluginThread.setDaemon(true);
			
			runnablePluginThread.start();
			
			m_RunnablePluginsThreads.put(strPluginFileName, runnablePluginThread);
			m_RunnablePlugins.put(strPluginFileName,runnablePlugin);
			
			Hashtable<Object,Object> hsMetadata = new Hashtable<Object,Object>();
			
			hsMetadata.put("runnable", runnablePlugin);
			hsMetadata.put("thread", runnablePluginThread);

			fireGlobalPlatformMessage("Platform: runnablePlugin started",hsMetadata);
			
			Logger.getLogger(TalsaRex.class.getPackage().getName()).info("started thread for runnable-plugin '" + strPluginClassName + "'");
			
			return true;
		}
		catch (Exception e)
		{
			Logger.getLogger(TalsaRex.class.getPackage().getName()).warn(ExceptionUtils.createStackTraceString(e));
			
			return false;
		}
	}
	
	/**
	 * start all runnable plugins specified in the order-file, and after that start all not-specifies plugins in directory
	 */
	private void startRunnablePlugins()
	{
		LinkedList<String> llRunnablePluginOrder = getRunnablePluginOrder();
		
		File pluginDirectory 				= new File(TalsaRexConstants.addKafkaBaseDir2RelativePath(m_strPluginDirectory + "/runnables"));
		LinkedList<String> llPluginNames2Start		= new LinkedList<String>();
		
		// Only ".jar" names in the runnables directory are candidates. The order file must use the
		// same names, including the extension.
		for (String strPluginName:pluginDirectory.list())
		{
			if (strPluginName.endsWith(".jar"))
			{
				llPluginNames2Start.add(strPluginName);
			}
		}
		
		//removing order entries without corresponding plugins
		Iterator<String> itRunnablePluginOrder = llRunnablePluginOrder.iterator();
		
		while(itRunnablePluginOrder.hasNext())
		{
			String strOrderedPlugin = itRunnablePluginOrder.next();
			
			// Unknown names are dropped from the order. A name listed twice is also dropped the
			// second time, because the first match already removed it from the candidates.
			if (!llPluginNames2Start.contains(strOrderedPlugin))
			{
				itRunnablePluginOrder.remove();
			}
			else
			{
				llPluginNames2Start.remove(strOrderedPlugin);
			}
		}
		
		//adding remaining plugins
		llRunnablePluginOrder.addAll(llPluginNames2Start);
		
		for(String strPluginFileName:llRunnablePluginOrder)
		{
			// The jar base name is tried as a class name first. For example, "org.x.Indexer.jar"
			// gives "org.x.Indexer".
			String strPluginClassName = strPluginFileName.substring(0,strPluginFileName.lastIndexOf("."));
			
			if (startRunnablePlugin(strPluginClassName,strPluginFileName))
			{
				continue;
			}
			
			Logger.getLogger(TalsaRex.class.getPackage().getName()).info("class referenced in filename not found - try to load jar manifest of '" + strPluginFileName + "'");
			
			try
			{
				// As a fallback, the manifest attribute KafkaRunnable names the class. If the
				// attribute is missing, the class name is null and the second attempt fails.
				strPluginClassName = new JarFile(new File(pluginDirectory, strPluginFileName)).getManifest().getMainAttributes().getValue("KafkaRunnable");
			}
			catch (IOException e)
			{
				Logger.getLogger(TalsaRex.class.getPackage().getName()).warn("failed to load runnable plugin '" + strPluginFileName + "'");
				
				continue;
			}
			
			if (startRunnablePlugin(strPluginClassName,strPluginFileName))
			{
				continue;
			}
			
			Logger.getLogger(TalsaRex.class.getPackage().getName()).warn("failed to load runnable plugin '" + strPluginFileName + "'");
		}
	}

	/**
	 * Connects the frame's close request to closePlatform. This is the only close path, because
	 * the frame does nothing on close by default.
	 */
	private class PlatformWindowAdapter extends WindowAdapter implements Serializable
    {
		private static final long serialVersionUID = 751774604681309070L;

		public void windowClosing(WindowEvent e)
        {
        	closePlatform();
            // Reached only when closePlatform returns, meaning it disposed the frame instead of
            // exiting the VM.
            super.windowClosing(e);
        }
    }
}
