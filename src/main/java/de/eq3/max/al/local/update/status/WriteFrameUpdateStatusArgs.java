package de.eq3.max.al.local.update.status;

import de.eq3.max.al.core.update.UpdateStatusInfo;

/**
 * Progress status while frames are written. Index and count are stored as given, without range
 * checks.
 */
public class WriteFrameUpdateStatusArgs extends UpdateStatus {
	/**
	 * Index of frame
	 */
	private int index;

	/**
	 * Number of frames
	 */
	private int count;

	/**
	 * Constructor of the update status to write a frame
	 * 
	 * @param cFrame index of frame
	 * @param nFrames number of frames
	 */
	public WriteFrameUpdateStatusArgs(int cFrame, int nFrames) {
		super(UpdateStatusInfo.WriteFrame);

		this.index = cFrame;
		this.count = nFrames;
	}

	/**
	 * Gets index of the frame
	 * 
	 * @return index of the frame
	 */
	public int getFrameIndex() {
		return index;
	}

	/**
	 * Gets number of frames
	 * 
	 * @return number of frames
	 */
	public int getFrameCount() {
		return count;
	}

	/**
	 * With index 3 and count 10 this gives "WriteFrame: frame #3 from 10".
	 */
	public String toString() {
		return String.format("%s: frame #%d from %d", this.getInfo().toString(), index, count);
	}
}
