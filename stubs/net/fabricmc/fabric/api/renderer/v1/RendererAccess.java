// Stand-in for Fabric API
package net.fabricmc.fabric.api.renderer.v1;

public final class RendererAccess {
	public static final RendererAccess INSTANCE = new RendererAccess();
	private final Renderer renderer = new Renderer();

	/**
	 * Never null here, while Fabric API's getRenderer gives null when no renderer has registered.
	 */
	public Renderer getRenderer() {
		return renderer;
	}
}
