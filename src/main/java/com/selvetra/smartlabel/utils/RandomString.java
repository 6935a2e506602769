package com.selvetra.smartlabel.utils;

import java.util.UUID;

/**
 * Hands out unique strings, used as the unique IDs of new label formats.
 */
public class RandomString {

	private static RandomString instance;

	public static synchronized RandomString getInstance() {
		if (instance == null)
			instance = new RandomString();
		return instance;
	}

	public String getString() {
		// A random UUID: 36 characters with hyphens. Uniqueness rests on chance, since no earlier
		// ID is checked.
		return UUID.randomUUID().toString();
	}
}
