/*
 * Stand-in for the scale maker's feature-key licence service (com.mt.UC.LicenseValidation), which
 * cannot be had. A licence service is not rebuilt: this one always refuses, so no feature is ever
 * enabled by any key.
 */
package com.mt.UC.LicenseValidation;

import java.util.Date;

public class FeatureKeyManager {

	public static final int FEATUREID_SMARTLABEL_GUI = 1;

	public FeatureKeyManager(String key, Date now, Object unused) {
	}

	/** Always false: the stand-in enables no feature. */
	public boolean isFeatureEnabled(int featureId) {
		return false;
	}

	/** No key is a trial key, since none is accepted. */
	public Date getExpiration(int featureId) {
		return null;
	}
}
