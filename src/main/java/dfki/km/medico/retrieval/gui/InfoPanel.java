/*
 * A form that shows seven annotation fields of one region: anatomy, modifier, disease, user,
 * comment, datetime and confidence. GroupLayout places them in two left-aligned columns, with
 * fixed captions on the left and changeable value labels on the right, one field per row. Every
 * constructor chains to the seven-string one, which builds the layout. After that, the per-field
 * setters and clear() only change label text, so the components and layout stay as built.
 */
package dfki.km.medico.retrieval.gui;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InfoPanel extends JPanel
{

	private static final long serialVersionUID = 7140094103855233245L;

	/**
	 * The value labels are fields so that the setters and clear() can change their text after
	 * layout; the captions are locals because their text never changes.
	 */
	private final JLabel anatomie = new JLabel();
	private final JLabel modifier = new JLabel();
	private final JLabel disease = new JLabel();
	private final JLabel user = new JLabel();
	private final JLabel comment = new JLabel();
	private final JLabel datetime = new JLabel();
	private final JLabel confidence = new JLabel();

	public InfoPanel()
	{
		// Empty strings give a blank form whose layout already exists, ready to be filled through
		// the setters.
		this("", "", "", "", "", "", "");
	}

	/**
	 * When border is true, the form gets a titled "Annotations" frame with 1-pixel inner padding;
	 * false gives the same panel as the no-argument constructor.
	 */
	public InfoPanel(boolean border)
	{
		this("", "", "", "", "", "", "");
		if (border)
			this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Annotations"),
					BorderFactory.createEmptyBorder(1, 1, 1, 1)));
	}

	public InfoPanel(String anatomieStr, String modifierStr, String diseaseStr, String userStr, String commentStr,
			String datetimeStr, String confidenceStr)
	{
		anatomie.setText(anatomieStr);
		modifier.setText(modifierStr);
		disease.setText(diseaseStr);
		user.setText(userStr);
		comment.setText(commentStr);
		datetime.setText(datetimeStr);
		confidence.setText(confidenceStr);

		// GroupLayout needs every component placed in both a horizontal and a vertical group, so
		// each caption and value label below is added once to each axis.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);

		// Horizontally the form is a sequence of two parallel columns, captions then values, so
		// the value column starts just past the widest caption.
		GroupLayout.SequentialGroup horiSeqGroup = layout.createSequentialGroup();
		GroupLayout.ParallelGroup horiParGroup1 = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.ParallelGroup horiParGroup2 = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.SequentialGroup vertSeqGroup = layout.createSequentialGroup();

		JLabel label1 = new JLabel("Anatomie:");
		JLabel label2 = new JLabel("Modifier:");
		JLabel label3 = new JLabel("Disease:");
		JLabel label4 = new JLabel("User:");
		JLabel label5 = new JLabel("Comment:");
		JLabel label6 = new JLabel("Datetime:");
		JLabel label7 = new JLabel("Confidence:");

		horiParGroup1.addComponent(label1);
		horiParGroup1.addComponent(label2);
		horiParGroup1.addComponent(label3);
		horiParGroup1.addComponent(label4);
		horiParGroup1.addComponent(label5);
		horiParGroup1.addComponent(label6);
		horiParGroup1.addComponent(label7);

		horiParGroup2.addComponent(anatomie);
		horiParGroup2.addComponent(modifier);
		horiParGroup2.addComponent(disease);
		horiParGroup2.addComponent(user);
		horiParGroup2.addComponent(comment);
		horiParGroup2.addComponent(datetime);
		horiParGroup2.addComponent(confidence);

		// Rows come only from these vertical groups: each pairs one caption with its value, and
		// the groups stack top to bottom. A new field needs a caption and value added to the two
		// column groups and a new row group here.
		vertSeqGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(label1).addComponent(
				anatomie));
		vertSeqGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(label2).addComponent(
				modifier));
		vertSeqGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(label3).addComponent(
				disease));
		vertSeqGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(label4).addComponent(user));
		vertSeqGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(label5).addComponent(
				comment));
		vertSeqGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(label6).addComponent(
				datetime));
		vertSeqGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(label7).addComponent(
				confidence));

		layout.setHorizontalGroup(horiSeqGroup.addGroup(horiParGroup1).addGroup(horiParGroup2));
		layout.setVerticalGroup(vertSeqGroup);

	}

	/**
	 * Blanks the text of all seven values but keeps the labels and layout, so the form can be
	 * refilled.
	 */
	public void clear()
	{
		anatomie.setText("");
		modifier.setText("");
		disease.setText("");
		user.setText("");
		comment.setText("");
		datetime.setText("");
		confidence.setText("");
	}

	public void setAnatomieStr(String anatomieStr)
	{
		anatomie.setText(anatomieStr);
	}

	public void setCommentStr(String commentStr)
	{
		comment.setText(commentStr);
	}

	public void setConfidenceStr(String confidenceStr)
	{
		confidence.setText(confidenceStr);
	}

	public void setDatetimeStr(String datetimeStr)
	{
		datetime.setText(datetimeStr);
	}

	public void setDiseaseStr(String diseaseStr)
	{
		disease.setText(diseaseStr);
	}

	public void setModifierStr(String modifierStr)
	{
		modifier.setText(modifierStr);
	}

	public void setUserStr(String userStr)
	{
		user.setText(userStr);
	}

	/**
	 * Demo: shows a filled form in a frame, then replaces the anatomy text after ten seconds.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		InfoPanel pan = new InfoPanel("anatomie", "modifier", "disease", "user", "comment", "datetime", "confidence");
		frame.add(pan);
		frame.setVisible(true);
		frame.pack();
		try
		{
			// The pause keeps the first text on screen long enough to see the later change.
			Thread.sleep(10000);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		pan.setAnatomieStr("ANATOMIE");
	}

}
