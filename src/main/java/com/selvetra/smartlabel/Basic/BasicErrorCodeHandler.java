package com.selvetra.smartlabel.Basic;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * Error codes a Basic scale returns in a BusinessError. A user error is one the user can mend in
 * the label format and has its own message (ERROR.code); an internal error is the scale's own.
 */
public class BasicErrorCodeHandler {

	/**
	 * Holds Integer codes, so contains() only matches when given an Integer. A String such as
	 * "101" or a Long never matches, because equals does not cross boxed types. The set is
	 * read-only, and add or remove throws UnsupportedOperationException.
	 */
	public static final Collection<Integer> user_error = Collections.unmodifiableSet(
			new HashSet<Integer>(Arrays.asList(101, 102, 103, 104)));

	/**
	 * Holds String codes, unlike user_error, so a lookup must pass the code as text: "500", not
	 * 500. This set is read-only as well.
	 */
	public static final Collection<String> internal_error = Collections.unmodifiableSet(
			new HashSet<String>(Arrays.asList("500", "501", "502")));
}
