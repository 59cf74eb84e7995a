// Stand-in for Create's Catnip library
package net.createmod.catnip.data;

public class Iterate {
	public static final boolean[] trueAndFalse = { true, false };
}
