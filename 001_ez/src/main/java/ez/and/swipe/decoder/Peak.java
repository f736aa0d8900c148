/*
 * Holds a public int index that any caller can read or change.
 */
package ez.and.swipe.decoder;

public class Peak {
	public int index;
	
	public Peak(int anIndex, short aValue){}

	public boolean sameSign(Peak lastPeak) {
		return false;
	}
	
}
