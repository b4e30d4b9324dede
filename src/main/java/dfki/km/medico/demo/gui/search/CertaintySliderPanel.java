/*
 * Shows a certainty control: a 0 to 100 slider whose position, divided by 100, is mirrored into a
 * small formatted text field. Listeners added through this panel are registered on the slider
 * itself. getValue reads the slider, not the text field, so only slider moves change the reported
 * value.
 */
package dfki.km.medico.demo.gui.search;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class CertaintySliderPanel extends JPanel{

	private static final long serialVersionUID = -8705951410991968248L;
	private static final Logger logger = Logger.getLogger(CertaintySliderPanel.class.getSimpleName());
	private JSlider slider;
	private JFormattedTextField textField;
	
	public CertaintySliderPanel() {
		super();
		this.setLayout(new FlowLayout());
		this.add(new JLabel("Certainty"));
		this.slider = new JSlider(0, 100);
		this.slider.setValue(80);
		this.add(this.slider);
		// The constructor argument only sets the field's value type to Float. It is replaced at
		// once by 0.8, which matches the slider's starting position of 80.
		this.textField = new JFormattedTextField(new Float("0.23F"));
		this.textField.setValue(0.8f);
		this.textField.setPreferredSize(new Dimension(30, 20));
		
		this.add(this.textField);
		this.slider.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent evt) {
				JSlider slider = (JSlider) evt.getSource();
				// Converts the slider position to a fraction, for example 80 -> 0.8, and shows it
				// in the field. This runs on every change, including while the knob is being
				// dragged.
				textField.setValue(0.0f + ((float) slider.getValue()) / 100.0f);
				logger
				.debug("new Value=" + ((float) slider.getValue()) / 100.0f);
			}
		});
	
	}
	
	/**
	 * Outside listeners get the slider's change events directly and can read the fraction through
	 * getValue.
	 */
	public void addChangeListener(ChangeListener changeListener){
		this.slider.addChangeListener(changeListener);
		
	}
	
	public float getValue(){
		return ((float) this.slider.getValue()) / 100.0f;
	}
	
}
