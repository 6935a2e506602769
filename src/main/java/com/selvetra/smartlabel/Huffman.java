package com.selvetra.smartlabel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Huffman coding of the embedded scales' label format files. The constructor does all the work:
 * it consumes length bytes of in and writes them, coded or decoded, to out.
 * <p>
 * A coded file holds the table and then the code bits:
 * <ul>
 * <li>2 bytes: the number n of different byte values (high byte first)</li>
 * <li>n times 5 bytes: a byte value and its count (4 bytes, high byte first)</li>
 * <li>the code of each input byte, highest bit first; the last byte is padded with 0 bits</li>
 * </ul>
 * The counts add up to the number of decoded bytes, so the padding is never decoded. Coding and
 * decoding build the same tree from the table: the two nodes with the lowest counts are joined
 * first (the earlier one on equal counts); a left link is a 0 bit, a right link a 1 bit.
 */
public class Huffman {

	/** Leaf of each byte value (index = value & 0xFF), null for values not in the table */
	private NodeElement[] leaves = new NodeElement[256];
	private NodeElement root = null;

	public Huffman(InputStream in, OutputStream out, int length, boolean encode) throws IOException {
		// A negative length reads nothing. A stream that ends early stops the loop, and only the
		// bytes actually read are coded.
		byte[] data = new byte[Math.max(length, 0)];
		int read = 0;
		while (read < data.length) {
			int n = in.read(data, read, data.length - read);
			if (n < 0)
				break;
			read += n;
		}
		if (encode)
			encode(data, read, out);
		else
			decode(data, read, out);
		// Flushed here because the constructor is the only entry point and writes the whole
		// result.
		out.flush();
	}

	private void encode(byte[] data, int len, OutputStream out) throws IOException {
		int[] counts = new int[256];
		for (int i = 0; i < len; i++)
			counts[data[i] & 0xFF]++;

		ArrayList<NodeElement> table = new ArrayList<NodeElement>();
		for (int v = 0; v < 256; v++) {
			if (counts[v] > 0)
				table.add(new NodeElement(v, counts[v], null, null, null));
		}
		// The count can reach 256, which needs two bytes: 256 goes out as 1 then 0.
		// OutputStream.write keeps only the low 8 bits of each value.
		out.write(table.size() >> 8);
		out.write(table.size());
		for (NodeElement leaf : table) {
			// Only the low 8 bits of the value reach the stream, which is one byte of the table
			// entry.
			out.write(leaf.getCh());
			writeInt(out, leaf.getCnt());
		}
		buildTree(table);

		// The code of a byte is found by walking from its leaf up to the root, so it comes out
		// backwards.
		int bitBuf = 0, bitCount = 0;
		// A tree of at most 256 leaves is at most 255 levels deep, so 256 slots always hold one
		// code.
		boolean[] code = new boolean[256];
		for (int i = 0; i < len; i++) {
			int depth = 0;
			// Every input byte has a counted leaf, so the lookup never gives null. Empty input
			// leaves root null and this loop never runs.
			for (NodeElement node = leaves[data[i] & 0xFF]; node.getParent() != null; node = node.getParent())
				code[depth++] = (node.getParent().getRight_ref() == node);
			while (depth > 0) {
				bitBuf = (bitBuf << 1) | (code[--depth] ? 1 : 0);
				if (++bitCount == 8) {
					out.write(bitBuf);
					bitBuf = 0;
					bitCount = 0;
				}
			}
		}
		// Leftover bits are shifted up and padded with zeros. For example, three bits 101 are
		// written as 10100000.
		if (bitCount > 0)
			out.write(bitBuf << (8 - bitCount));
	}

	/**
	 * Input that is not a coded file (no table, an impossible table, or code bits that run out)
	 * decodes only to the bytes found before the fault, so the reader's version check refuses it.
	 */
	private void decode(byte[] data, int len, OutputStream out) throws IOException {
		if (len < 2)
			return;
		// The count is stored high byte first, as encode writes it.
		int n = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
		int pos = 2;
		// More than 256 entries, or a table longer than the data, cannot come from encode.
		if (n > 256 || pos + 5 * n > len)
			return;
		ArrayList<NodeElement> table = new ArrayList<NodeElement>();
		// Kept as a long because up to 256 int counts can add up past the int range.
		long total = 0;
		for (int i = 0; i < n; i++, pos += 5) {
			int cnt = readInt(data, pos + 1);
			// A zero count or a value listed twice is refused. The leaves array is filled here so
			// a repeat is caught, and buildTree then sets the same entries again.
			if (cnt <= 0 || leaves[data[pos] & 0xFF] != null)
				return;
			NodeElement leaf = new NodeElement(data[pos], cnt, null, null, null);
			leaves[data[pos] & 0xFF] = leaf;
			table.add(leaf);
			total += cnt;
		}
		buildTree(table);

		NodeElement node = root;
		// Stops after the counted number of bytes, so padding bits are skipped, or when the data
		// runs out first.
		for (long done = 0; done < total && pos < len; pos++) {
			for (int bit = 7; bit >= 0 && done < total; bit--) {
				node = ((data[pos] >> bit) & 1) == 1 ? node.getRight_ref() : node.getLeft_ref();
				// Every joined node has two children, so only a leaf lacks a left link.
				if (node.getLeft_ref() == null) {
					out.write(node.getCh());
					done++;
					node = root;
				}
			}
		}
	}

	/**
	 * Joins the table's leaves into one tree under root. A single leaf gets an empty sibling so
	 * that its code is one bit long.
	 */
	private void buildTree(ArrayList<NodeElement> table) {
		ArrayList<NodeElement> nodes = new ArrayList<NodeElement>(table);
		for (NodeElement leaf : table)
			leaves[leaf.getCh() & 0xFF] = leaf;
		if (nodes.size() == 1)
			nodes.add(new NodeElement(0, 0, null, null, null));
		while (nodes.size() > 1) {
			NodeElement left = nodes.remove(indexOfLowest(nodes));
			NodeElement right = nodes.remove(indexOfLowest(nodes));
			NodeElement parent = new NodeElement(0, left.getCnt() + right.getCnt(), null, right, left);
			left.setParent(parent);
			right.setParent(parent);
			nodes.add(parent);
		}
		// An empty table leaves root null.
		root = nodes.isEmpty() ? null : nodes.get(0);
	}

	private static int indexOfLowest(ArrayList<NodeElement> nodes) {
		int best = 0;
		for (int i = 1; i < nodes.size(); i++) {
			// The strict comparison keeps the earlier node on equal counts. Coding and decoding
			// must break ties the same way, or the trees differ.
			if (nodes.get(i).getCnt() < nodes.get(best).getCnt())
				best = i;
		}
		return best;
	}

	/**
	 * Written high byte first, as readInt reads it back.
	 */
	private static void writeInt(OutputStream out, int v) throws IOException {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	private static int readInt(byte[] data, int pos) {
		return ((data[pos] & 0xFF) << 24) | ((data[pos + 1] & 0xFF) << 16)
				| ((data[pos + 2] & 0xFF) << 8) | (data[pos + 3] & 0xFF);
	}
}
