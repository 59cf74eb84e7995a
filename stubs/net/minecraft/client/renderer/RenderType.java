// Stand-in for Minecraft 1.21.1
package net.minecraft.client.renderer;

/**
 * Here a render type is only a name, while Minecraft's render types carry draw state.
 */
public class RenderType {
	private static final RenderType CUTOUT = new RenderType("cutout");
	private final String name;

	RenderType(String name) {
		this.name = name;
	}

	public static RenderType cutout() {
		return CUTOUT;
	}

	@Override
	public String toString() {
		return name;
	}
}
