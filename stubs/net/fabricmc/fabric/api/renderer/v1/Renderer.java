// Stand-in for Fabric API
package net.fabricmc.fabric.api.renderer.v1;

import net.fabricmc.fabric.api.renderer.v1.material.MaterialFinder;

public class Renderer {
	public MaterialFinder materialFinder() {
		return new MaterialFinder();
	}
}
