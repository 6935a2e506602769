/*
 * Ring buffer of SIZE bytes with separate write and read positions, each wrapping past the end.
 * cycled is set when the writer wraps and cleared when the reader wraps, marking the writer one
 * lap ahead.
 */
package com.selvetra.smartlabel.communication;

public class ReceiveBuffer {

	public int SIZE = 20480;

	public byte[] buffer = new byte[SIZE];

	public int writeIndex = 0;

	public int readIndex = 0;

	public boolean cycled = false;

	public byte[] getBuffer() {
		return this.buffer;
	}

	public int getReadIndex() {
		return this.readIndex;
	}

	public int getWriteIndex() {
		return this.writeIndex;
	}

	public void incrReadIndex(int length) {
		if (readIndex + length > SIZE) {
			int part1 = SIZE - readIndex;
			int part2 = length - part1;
			// Example: readIndex 20400 plus 100 gives part1 80 and part2 20, so readIndex becomes
			// 20.
			this.readIndex = part2;
			this.cycled = false;
		} else {
			this.readIndex = readIndex + length;
		}
	}

	public void setBuffer(byte[] buf) {
		buffer = buf;

	}

	public void setReadIndex(int ri) {
		this.readIndex = ri;
	}

	public void setWriteIndex(int wi) {
		this.writeIndex = wi;
	}

	public void updateBuffer(byte[] readBuffer, int srcStart, int length)
			throws Exception {

		if (this.writeIndex + length > SIZE) {
			// wrap around to the start of the ring buffer
			int part1 = SIZE - writeIndex;
			int part2 = length - part1;

			// Example: writeIndex 20000 and length 1000 put 480 bytes at the tail and 520 at the
			// front, leaving writeIndex 520.
			System.arraycopy(readBuffer, 0, this.buffer, writeIndex, part1);
			System.arraycopy(readBuffer, part1, this.buffer, 0, part2);
			this.writeIndex = part2;
			this.cycled = true;
		} else {
			System.arraycopy(readBuffer, 0, this.buffer, writeIndex, length);
			this.writeIndex = this.writeIndex + length;
		}

		return;
	}

}
