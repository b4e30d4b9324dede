package dfki.km.medico.demo.common.datatypes;

/**
 * Container for predefined Contrast windows to improve user experience
 * 
 * To use the window concept also on datasets, where it is specified, but 
 * the window level information is missing, one can set the min and max 
 * value of contrast here, and provide a name of the region. 
 */
public class ContrastWindow {
	private int iMin;
	private int iMax;
	private String sName;
	
	public ContrastWindow(String name, int min, int max) {
		this.iMax = max;
		this.iMin = min;
		this.sName = name;
	}

	public int getIMin() {
		return iMin;
	}

	public int getIMax() {
		return iMax;
	}
	
	/**
	 * Both values use integer division and drop any fraction; for example, min -100 and max 301
	 * give getWindow 200 and getLevel 100.
	 */
	public int getWindow() {
		return (this.iMax - this.iMin) / 2;
	}

	public int getLevel() {
		return (this.iMax + this.iMin)  / 2;
	}

	public String getSName() {
		return sName;
	}
	
	@Override
	public String toString() {
		return this.sName;
	}
}
