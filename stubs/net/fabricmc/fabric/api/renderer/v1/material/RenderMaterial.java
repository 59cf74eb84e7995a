// Stand-in for Fabric API
package net.fabricmc.fabric.api.renderer.v1.material;

public record RenderMaterial(BlendMode blendMode) {
}
