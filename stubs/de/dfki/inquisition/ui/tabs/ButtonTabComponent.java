/* Stand-in for the de.dfki.inquisition utility library (not served by any registry): tab header with a close button. */
package de.dfki.inquisition.ui.tabs;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Tab component showing the title of its tab and a small button. A click on the button calls
 * {@link #buttonClickedAction()}, which removes the tab unless a subclass does something else.
 */
public class ButtonTabComponent extends JPanel
{
	private static final long	serialVersionUID	= 1L;

	private final JTabbedPane	m_tabbedPane;

	/**
	 * @param tabbedPane the pane holding the tab this component is set on
	 * @param strButtonToolTip tooltip of the button
	 * @param buttonIcon icon of the button; null shows an "x"
	 */
	public ButtonTabComponent(JTabbedPane tabbedPane, String strButtonToolTip, Icon buttonIcon)
	{
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		m_tabbedPane = tabbedPane;
		setOpaque(false);

		// the title is read from the pane, so renaming the tab is shown too
		JLabel titleLabel = new JLabel()
		{
			private static final long	serialVersionUID	= 1L;

			@Override
			public String getText()
			{
				int iIndex = m_tabbedPane == null ? -1 : m_tabbedPane.indexOfTabComponent(ButtonTabComponent.this);
				return iIndex == -1 ? null : m_tabbedPane.getTitleAt(iIndex);
			}
		};
		titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		add(titleLabel);

		JButton button = buttonIcon == null ? new JButton("x") : new JButton(buttonIcon);
		button.setToolTipText(strButtonToolTip);
		button.setMargin(new Insets(0, 2, 0, 2));
		button.setPreferredSize(new Dimension(17, 17));
		button.setFocusable(false);
		button.setContentAreaFilled(false);
		button.setBorderPainted(false);
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				buttonClickedAction();
			}
		});
		add(button);
	}

	/**
	 * Called when the button is clicked: removes this component's tab.
	 */
	public void buttonClickedAction()
	{
		int iIndex = m_tabbedPane.indexOfTabComponent(this);

		if (iIndex != -1)
		{
			m_tabbedPane.remove(iIndex);
		}
	}
}
