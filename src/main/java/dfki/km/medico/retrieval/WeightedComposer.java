/*
 * Blends the ratings of an existing semantic retrieval and SIFT retrieval into one score per
 * result key, using the weighting read from the slider panel at each call.
 */
package dfki.km.medico.retrieval;

import dfki.km.medico.retrieval.gui.WeightingSliderPanel;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WeightedComposer extends RetrievalComposer {

	private WeightingSliderPanel sliderPanel;

	/**
	 * Creates a WeightedComposer with the specified panel for weight slider
	 * 
	 * @param sliderPanel
	 *            The panel that specifies the weighting
	 */
	public WeightedComposer(WeightingSliderPanel sliderPanel) {
		super();
		this.sliderPanel = sliderPanel;
	}

	public WeightedComposer(SemanticRetrieval sem, SIFTRetrieval sift,
			WeightingSliderPanel sliderPanel) {
		super(sem, sift);
		this.sliderPanel = sliderPanel;
	}

	@Override
	public boolean specificRetrieval() {
		// Reset first so that keys, the maximum and the sum from an earlier run do not carry over
		// into this one.
		ratings.clear();
		max = 0;
		sum = 0;

		float weighting = sliderPanel.getWeighting();

		Map<String, Float> semRatings = semanticRetrieval.getRatings();
		Map<String, Float> siftRatings = siftRetrieval.getRatings();

		Set<String> allElements = new HashSet<String>(siftRatings.keySet());
		allElements.addAll(semRatings.keySet());

		for (String key : allElements) {

			Float siftvalue = siftRatings.get(key);
			Float semvalue = semRatings.get(key);
			// A key found by only one retrieval counts as 0 on the other side instead of being
			// dropped.
			if (siftvalue == null)
				siftvalue = 0f;
			if (semvalue == null)
				semvalue = 0f;

			// Linear blend: with weighting 0.25, semantic 0.8 and SIFT 0.4 give 0.75*0.8 +
			// 0.25*0.4 = 0.7.
			Float value = (1 - weighting) * semvalue + weighting * siftvalue;

			getRatings().put(key, value);
			computeMax(value);
			setSum(getSum() + value);
		}
		return true;
	}
}
