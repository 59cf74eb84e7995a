// Stand-in for Fabric API
package net.fabricmc.fabric.api.renderer.v1.render;

import java.util.*;
import java.util.function.Predicate;

import com.mojang.blaze3d.vertex.*;

import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;

/**
 * RenderContext is a class here, not an interface as in Fabric API, and it writes each emitted
 * quad straight to one vertex consumer at full color, with the light and overlay given at
 * construction.
 */
public class RenderContext {
	private final List<QuadTransform> transforms = new ArrayList<>();
	private final QuadEmitter emitter = new QuadEmitter(this::output);
	private final PoseStack.Pose pose;
	private final VertexConsumer out;
	private final int light;
	private final int overlay;
	private final Predicate<Direction> culled;

	public RenderContext(PoseStack.Pose pose, VertexConsumer out, int light, int overlay, Predicate<Direction> culled) {
		this.pose = pose;
		this.out = out;
		this.light = light;
		this.overlay = overlay;
		this.culled = culled;
	}

	public QuadEmitter getEmitter() {
		return emitter;
	}

	public boolean isFaceCulled(@Nullable Direction face) {
		return face != null && culled.test(face);
	}

	public void pushTransform(QuadTransform transform) {
		transforms.add(transform);
	}

	public void popTransform() {
		transforms.remove(transforms.size()-1);
	}

	private void output(QuadEmitter quad) {
		for (QuadTransform transform : transforms) {
			if (!transform.transform(quad)) return;
		}
		if (isFaceCulled(quad.cullFace())) return;
		out.putBulkData(pose, quad.toBakedQuad(), 1, 1, 1, 1, light, overlay);
	}

	@FunctionalInterface
	public interface QuadTransform {
		boolean transform(QuadEmitter quad);
	}
}
