// Stand-in for Minecraft 1.21.1
package net.minecraft.world.phys.shapes;

@FunctionalInterface
public interface BooleanOp {

	BooleanOp OR = (a, b) -> a || b;
	BooleanOp NOT_SAME = (a, b) -> a != b;

	boolean apply(boolean first, boolean second);

}
