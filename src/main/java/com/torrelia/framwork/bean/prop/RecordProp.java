package com.torrelia.framwork.bean.prop;

/**
 * Prop JSON of the device's RECORD IoT entry. Like the other props, values are strings: the flags
 * "1"/"0" and the recorded stream's index.
 */
public class RecordProp {

	/**
	 * The field names are the JSON keys, and every value is a string, including the flags and the
	 * index.
	 */
	private String RecordFull;

	private String RecordLoop;

	private String StreamID;

	/**
	 * Returns 0 when StreamID is missing or not a number.
	 */
	public int getStreamID() {
		try {
			// Integer.parseInt(null) also throws NumberFormatException, so a missing StreamID
			// returns 0 as well.
			return Integer.parseInt(StreamID);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setStreamID(int streamID) {
		StreamID = String.valueOf(streamID);
	}

	public void setRecordFull(boolean recordFull) {
		RecordFull = recordFull ? "1" : "0";
	}

	public void setRecordLoop(boolean recordLoop) {
		RecordLoop = recordLoop ? "1" : "0";
	}
}
