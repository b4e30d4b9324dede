/*
 * Modal about dialog showing an image and HTML text read from files under the base directory, with
 * an OK button that hides it. The constructor loads the image first, because that load records its
 * width and height, which init then uses for the TableLayout column and row sizes. The text is
 * loaded next, and init places the parts and centres the dialog over its owner. A failure to load
 * either file is rethrown as a RuntimeException from the constructor.
 */
package org.talsaRex.ui;

import de.dfki.inquisition.file.FileUtils;

import info.clearthought.layout.TableLayout;

import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.talsaRex.core.TalsaRexConstants;

public class AboutScreen extends JDialog implements ActionListener
{
	private static final long serialVersionUID = -6073578660291484144L;

	public static void main(String[] args)
	{
        UIManager.put("swing.boldMetal", Boolean.FALSE);
        // Being modal, setVisible blocks until OK hides the dialog, so the exit below runs only
        // after that.
        final JDialog platformInfoScreen = new AboutScreen(new JFrame(""), "info", true);
        
		platformInfoScreen.setVisible(true);
		
		System.exit(0);
	}
	//Components
	JLabel m_InfoImageLabel = new JLabel();
	JLabel m_InfoTextLabel = new JLabel();
	JPanel m_mainPanel = new JPanel();
	JButton m_OkButton = new JButton("OK");
	String m_strInfoText;
	
	//Dialog data
	Toolkit m_Toolkit;
	Image m_InfoImage;
	Window m_ownerWindow;
	int m_iImageWith;
	int m_iImageHeight;
	
	public AboutScreen(Frame owner, String title, boolean modal) throws HeadlessException
	{
		super(owner, title, modal);
		m_ownerWindow = owner;
		m_Toolkit = Toolkit.getDefaultToolkit();
		m_InfoImage = loadInfoImage();
		m_strInfoText = loadInfoText();
		init();
	}
	


	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		String strActionCommand = e.getActionCommand();
		// Only the OK button's command is handled; init sets it.
		if (strActionCommand.equals("okButton") == true)
		{
			this.setEnabled(false);
			this.setVisible(false);
		} 
	}

	private void init()
	{
		m_InfoImageLabel.setIcon(new ImageIcon(m_InfoImage));
		m_InfoTextLabel.setName("infoTextLabel");
		m_InfoTextLabel.setText(m_strInfoText);
		m_OkButton.setActionCommand("okButton");
		m_OkButton.addActionListener(this);
		// Example: a 100x80 image gives a first column of 120 and a first row of 100; the text
		// column takes the label's preferred width.
		double[][] tableLayoutSizes =
		{
				// Columns
				{ m_iImageWith + 20,
						m_InfoTextLabel.getPreferredSize().width, 10 },
				// Rows
				{ m_iImageHeight + 20, 20, 10 } };
		m_mainPanel.setLayout(new TableLayout(tableLayoutSizes));
		m_mainPanel.add(m_InfoImageLabel, "0,0, c, c");
		m_mainPanel.add(m_InfoTextLabel, "1,0, l, c");
		m_mainPanel.add(m_OkButton, "1,1, r, c");
		m_mainPanel.setOpaque(true);
		setContentPane(m_mainPanel);
		setResizable(false);
		final int iWidth = m_mainPanel.getPreferredSize().width;
		final int iHeigth = m_mainPanel.getPreferredSize().height;
		
		// Centres over the owner, e.g. owner x 100 and width 800 with a 400-wide panel gives 100 +
		// 400 - 200 = 300.
		final int iX = m_ownerWindow.getBounds().x + (m_ownerWindow.getBounds().width / 2) - (iWidth / 2);
		final int iY = m_ownerWindow.getBounds().y + (m_ownerWindow.getBounds().height / 2) - (iHeigth / 2);
		
		setBounds(iX, iY, iWidth, iHeigth);
		// pack recomputes the size from the layout but keeps the location set above.
		pack();
	}

	private Image loadInfoImage()
	{
		MediaTracker tracker = new MediaTracker(this);
		Image image = m_Toolkit.getImage(TalsaRexConstants.addKafkaBaseDir2RelativePath("./resource/infoImage.png"));
		tracker.addImage(image, 0);
		try
		{
			// Blocks until the image is fully loaded; before that getWidth and getHeight may
			// return -1.
			tracker.waitForAll();
		} catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		m_iImageWith = image.getWidth(this);
		m_iImageHeight = image.getHeight(this);
		return image;
	}

	private String loadInfoText()
	{
		String strInfoText = new String("InfoText");
		try
		{
			strInfoText = FileUtils.file2String(TalsaRexConstants.addKafkaBaseDir2RelativePath("./resource/infoText.html"));
			return strInfoText;
		} catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
