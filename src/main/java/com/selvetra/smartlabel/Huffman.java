package com.selvetra.smartlabel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Huffman coding of the embedded scales' label format files.
 */
public class Huffman {

	public Huffman(InputStream in, OutputStream out, int length, boolean encode) throws IOException {
		// SKELETON
	}
}
