// Stand-in for Minecraft 1.21.1
package net.minecraft.world.phys.shapes;

public interface CollisionContext {

	/**
	 * Builds a new context on each call, while Minecraft returns one shared empty context.
	 */
	static CollisionContext empty() {
		return new CollisionContext() {};
	}

}
