/*
 * A slider from 0 to 100 that sets how search weight is split between semantic and SIFT retrieval.
 * The slider value divided by 100 is cached as a fraction. A label left of the slider shows the
 * semantic share, 1 minus the fraction, and one to the right shows the SIFT share, the fraction
 * itself. stateChanged updates the cache and both labels on every move, and getWeighting returns
 * the cache.
 */
package dfki.km.medico.retrieval.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WeightingSliderPanel extends JPanel implements ChangeListener
{

	private static final long serialVersionUID = -1780252606830450254L;
	/**
	 * The fraction is the slider value divided by 100, so it spans 0 to 1 only while SLIDER_MIN is
	 * 0 and SLIDER_MAX is 100.
	 */
	public static final int SLIDER_MIN = 0;
	public static final int SLIDER_MAX = 100;
	public static final int SLIDER_INIT = 50;
	private JLabel semWeight;
	private JLabel siftWeight;
	private JLabel semLabel1;
	private JLabel semLabel2;
	private JLabel siftLabel1;
	private JLabel siftLabel2;

	/**
	 * The value is only updated in stateChanged and the constructor, and it lies between 0 and 1.
	 */
	private Float value;

	private JSlider slider;

	public WeightingSliderPanel()
	{
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Search Weighting"),
				BorderFactory.createEmptyBorder(3, 3, 3, 3)));
		slider = new JSlider(SLIDER_MIN, SLIDER_MAX, SLIDER_INIT);
		slider.addChangeListener(this);
		// Turn on major and minor tick marks.
		slider.setMajorTickSpacing(20);
		slider.setMinorTickSpacing(5);
		slider.setPaintTicks(true);
		// The value has to be set before the side panels are built because their labels read
		// getWeighting; the starting value 50 gives 0.5.
		value = slider.getValue() / 100F;

		JPanel pan = new JPanel();
		pan.setLayout(new BorderLayout());

		pan.add(createSemWeightPanel(), BorderLayout.WEST);
		pan.add(slider, BorderLayout.CENTER);
		pan.add(createSiftWeightPanel(), BorderLayout.EAST);
		// 350x100 bounds the panel only in layouts that honor minimum and maximum sizes.
		this.setMaximumSize(new Dimension(350, 100));
		this.setMinimumSize(new Dimension(350, 100));
		this.add(pan);
	}

	private JPanel createSemWeightPanel()
	{
		JPanel pan = new JPanel();
		pan.setLayout(new GridLayout(3, 1));
		semLabel1 = new JLabel("Semantic", SwingConstants.CENTER);
		pan.add(semLabel1);
		semLabel2 = new JLabel("Retrieval", SwingConstants.CENTER);
		pan.add(semLabel2);
		// The first text comes from String.valueOf, so it reads "0.5". After the first slider
		// move, DecimalFormat shows two decimals such as "0.50".
		semWeight = new JLabel(String.valueOf(1 - getWeighting()), SwingConstants.CENTER);
		pan.add(semWeight);
		return pan;
	}

	private JPanel createSiftWeightPanel()
	{
		JPanel pan = new JPanel();
		pan.setLayout(new GridLayout(3, 1));
		siftLabel1 = new JLabel("SIFT", SwingConstants.CENTER);
		pan.add(siftLabel1);
		siftLabel2 = new JLabel("Retrieval", SwingConstants.CENTER);
		pan.add(siftLabel2);
		siftWeight = new JLabel(String.valueOf(getWeighting()), SwingConstants.CENTER);
		pan.add(siftWeight);
		return pan;
	}

	/**
	 * Returns value between [0 1].<br>
	 * 0 means no weight => Semantic Retriever only.<br>
	 * 1 means full weight => SIFT Retriever only.
	 * 
	 * @return one value between [0 1].
	 */
	public Float getWeighting()
	{
		return value;
	}

	@Override
	public void stateChanged(ChangeEvent event)
	{
		// For example, the slider at 37 gives 0.37, and the labels read "0.63" for semantic and
		// "0.37" for SIFT.
		value = slider.getValue() / 100F;

		DecimalFormat form = new DecimalFormat("0.00");
		semWeight.setText(form.format(1 - value));
		siftWeight.setText(form.format(value));
	}
}
