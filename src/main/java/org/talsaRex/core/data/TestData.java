/*
 * Serializable sample holding an int and a string; toString returns only the string.
 */
package org.talsaRex.core.data;

import java.io.Serializable;

public class TestData implements Serializable {
	
	private static final long serialVersionUID = -5229827187635431566L;

	public int iTest = 5;
	public String strTest = "Die Blumen und die Bienen";
	
	@Override
	public String toString() {
		return this.strTest;
	}

}
