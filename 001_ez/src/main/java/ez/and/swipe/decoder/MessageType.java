/*
 * Integer message codes for decoder results: no data, data present, decoded track, recording
 * error.
 */
package ez.and.swipe.decoder;

public class MessageType {
    public final static int NO_DATA_PRESENT=100;
    public final static int DATA_PRESENT=101;
	public final static int DECODED_TRACK=102;
	public final static int RECORDING_ERROR=103;
}
