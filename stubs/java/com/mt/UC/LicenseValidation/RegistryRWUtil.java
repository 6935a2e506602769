/*
 * Stand-in for the scale maker's Windows registry helper (com.mt.UC.LicenseValidation), which
 * cannot be had. It is reached only after a valid licence key, which the licence stand-ins never
 * accept, and it writes nothing.
 */
package com.mt.UC.LicenseValidation;

public class RegistryRWUtil {

	/** No registry here: nothing is written and false is returned. */
	public boolean writeRegistryValue(String key, String name, String value) {
		return false;
	}
}
