/*
 * Holds ADD, a fastutil long operator that returns the sum of its two arguments.
 */
package com.ralririo.camphor.util;

import it.unimi.dsi.fastutil.longs.LongBinaryOperator;

public final class LongOps {

	public static final LongBinaryOperator ADD = (a, b) -> a+b;

	private LongOps() {}

}
