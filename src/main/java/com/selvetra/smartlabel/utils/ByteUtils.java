package com.selvetra.smartlabel.utils;

import com.selvetra.smartlabel.Impact.Comm.Packet;

/**
 * Conversions between numbers and their four little-endian bytes, as the Impact scales write them.
 */
public class ByteUtils {

	public static byte[] intToBytes(int value) {
		return Packet.GetBytesFromLength(value);
	}

	public static long byteToLong(byte[] bytes) {
		// bytes needs at least four elements. The mask keeps the result unsigned, so an int of -1
		// becomes 4294967295.
		return Packet.GetLengthFromBytes(bytes[0], bytes[1], bytes[2], bytes[3]) & 0xFFFFFFFFL;
	}
}
