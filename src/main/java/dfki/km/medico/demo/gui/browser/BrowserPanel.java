/*
 * Builds a simple HTML viewer: a URL bar with a button that hands the typed address to the system
 * browser, above a read-only editor pane that shows the page. Clicked links come back through the
 * hyperlink listener into changeUrl, which loads the page and updates the URL bar.
 */
package dfki.km.medico.demo.gui.browser;

import dfki.km.medico.demo.gui.management.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class BrowserPanel extends JPanel {

	private static final long serialVersionUID = -8707559201010806537L;

	private JEditorPane editorPane;

	private JTextField urlTextField;

	public BrowserPanel(String url) {
		super();
		setName("BrowserPanel");
		setLayout(new BorderLayout());
		// Created before getControlPanel, which places this field in the bar and reads it in the
		// button handler.
		urlTextField = new JTextField();
		add(getControlPanel(), BorderLayout.NORTH);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setName("BrowserPanelScrollPane");
		editorPane = new JEditorPane();
		editorPane.setName("BrowserPanel");
		editorPane.setEditable(false);
		editorPane.setContentType("text/html");
		editorPane.setPreferredSize(new Dimension(640, 480));
		editorPane.setBackground(Color.WHITE);
		editorPane.setForeground(Color.BLACK);
		editorPane.setFont(new Font("Dialog", Font.BOLD, 15));
		editorPane.setAlignmentX(Component.CENTER_ALIGNMENT);
		editorPane.setAlignmentY(Component.CENTER_ALIGNMENT);
		editorPane.setMargin(new Insets(4, 4, 4, 4));
		editorPane.setEnabled(true);
		editorPane.addHyperlinkListener(new BrowserPanelHyperlinkListener(this));
		scrollPane.setViewportView(editorPane);
		add(scrollPane, BorderLayout.CENTER);

		// Runs last, after the editor pane exists, so the first page can be loaded into it.
		changeUrl(url);
	}

	public void changeUrl(String url) {
		// TODO: Exception-Handling
		try {
			editorPane.setPage(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The bar shows the requested URL even when loading failed and only a stack trace was
		// printed.
		urlTextField.setText(url);
	}

	private JPanel getControlPanel() {
		JPanel panel = new JPanel();
		panel.setName("BrowserControlPanel");
		panel.setLayout(new BorderLayout());

		panel.add(new JLabel("URL: "), BorderLayout.WEST);
		panel.add(urlTextField, BorderLayout.CENTER);

		JButton openInExternalBrowserButton = new JButton("External Browser");
		panel.add(openInExternalBrowserButton, BorderLayout.EAST);
		openInExternalBrowserButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// TODO: Exception-Handling
				try {
					// Uses the field's current text, so an address the user has typed but not
					// loaded is opened externally; text that is no valid URI only prints a stack
					// trace.
					Browser.getInstance().browse(new URI(urlTextField.getText()));
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
			}
		});
		return panel;
	}
}
