/*
 * Stand-in for the scale maker's product-key licence service (com.mt.UC.LicenseValidation), which
 * cannot be had. A licence service is not rebuilt: this one always refuses, every key is invalid
 * and there are no trial days.
 */
package com.mt.UC.LicenseValidation;

public class ProductID {

	public static final int APPL_SMARTLABEL = 1;

	public static class ProductIDInvalid extends Exception {
		private static final long serialVersionUID = 1L;

		public ProductIDInvalid(String reason) {
			super(reason);
		}

		public String getReason() {
			return getMessage();
		}
	}

	/** No trial record exists: the trial has expired. */
	public int getTrialDaysRemaining(String name) {
		return -1;
	}

	public boolean validateKey(String key, int application) throws ProductIDInvalid {
		throw new ProductIDInvalid("The product key is not valid.");
	}

	public boolean validateKey(String key) throws ProductIDInvalid {
		throw new ProductIDInvalid("The product key is not valid.");
	}
}
