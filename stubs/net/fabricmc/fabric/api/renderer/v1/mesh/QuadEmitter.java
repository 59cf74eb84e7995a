// Stand-in for Fabric API
package net.fabricmc.fabric.api.renderer.v1.mesh;

import java.util.Arrays;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.renderer.v1.material.RenderMaterial;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class QuadEmitter {
	private final Consumer<QuadEmitter> output;
	private final float[] pos = new float[12];
	private final float[] uv = new float[8];
	private final float[] normal = new float[12];
	private final int[] color = new int[4];
	private RenderMaterial material;
	private Direction cullFace;
	private Direction nominalFace;
	private int tintIndex;

	public QuadEmitter(Consumer<QuadEmitter> output) {
		this.output = output;
		clear();
	}

	private void clear() {
		Arrays.fill(pos, 0);
		Arrays.fill(uv, 0);
		Arrays.fill(normal, 0);
		Arrays.fill(color, -1);
		material = null;
		cullFace = nominalFace = null;
		tintIndex = -1;
	}

	public QuadEmitter material(RenderMaterial material) {
		this.material = material;
		return this;
	}

	public QuadEmitter pos(int vertex, float x, float y, float z) {
		pos[vertex*3] = x;
		pos[vertex*3+1] = y;
		pos[vertex*3+2] = z;
		return this;
	}

	public QuadEmitter pos(int vertex, Vector3f p) {
		return pos(vertex, p.x, p.y, p.z);
	}

	public Vector3f copyPos(int vertex, @Nullable Vector3f target) {
		return (target == null ? new Vector3f() : target).set(pos[vertex*3], pos[vertex*3+1], pos[vertex*3+2]);
	}

	public QuadEmitter uv(int vertex, float u, float v) {
		uv[vertex*2] = u;
		uv[vertex*2+1] = v;
		return this;
	}

	public QuadEmitter color(int vertex, int color) {
		this.color[vertex] = color;
		return this;
	}

	public QuadEmitter normal(int vertex, Vector3f n) {
		normal[vertex*3] = n.x;
		normal[vertex*3+1] = n.y;
		normal[vertex*3+2] = n.z;
		return this;
	}

	public Vector3f faceNormal() {
		Vector3f a = copyPos(2, null).sub(copyPos(0, null));
		return a.cross(copyPos(3, null).sub(copyPos(1, null))).normalize();
	}

	@Nullable
	public Direction cullFace() {
		return cullFace;
	}

	/**
	 * Sets only the cull face; Fabric's setter also sets the nominal face to the same direction.
	 */
	public QuadEmitter cullFace(@Nullable Direction face) {
		cullFace = face;
		return this;
	}

	@Nullable
	public Direction nominalFace() {
		return nominalFace;
	}

	public QuadEmitter nominalFace(@Nullable Direction face) {
		nominalFace = face;
		return this;
	}

	/**
	 * Reads position, color and UV from each 8-int vertex but skips the light and normal words
	 * that Fabric copies too.
	 */
	public QuadEmitter fromVanilla(BakedQuad quad, @Nullable RenderMaterial material, @Nullable Direction cullFace) {
		int[] v = quad.getVertices();
		for (int i = 0; i < 4; i++) {
			pos(i, Float.intBitsToFloat(v[i*8]), Float.intBitsToFloat(v[i*8+1]), Float.intBitsToFloat(v[i*8+2]));
			color(i, v[i*8+3]);
			uv(i, Float.intBitsToFloat(v[i*8+4]), Float.intBitsToFloat(v[i*8+5]));
		}
		this.material = material;
		this.cullFace = cullFace;
		this.nominalFace = quad.getDirection();
		this.tintIndex = quad.getTintIndex();
		return this;
	}

	/**
	 * Leaves light and normal words zero and passes a null sprite; Fabric's toBakedQuad takes the
	 * sprite as an argument.
	 */
	public BakedQuad toBakedQuad() {
		int[] v = new int[32];
		for (int i = 0; i < 4; i++) {
			v[i*8] = Float.floatToRawIntBits(pos[i*3]);
			v[i*8+1] = Float.floatToRawIntBits(pos[i*3+1]);
			v[i*8+2] = Float.floatToRawIntBits(pos[i*3+2]);
			v[i*8+3] = color[i];
			v[i*8+4] = Float.floatToRawIntBits(uv[i*2]);
			v[i*8+5] = Float.floatToRawIntBits(uv[i*2+1]);
		}
		return new BakedQuad(v, tintIndex, nominalFace, null, true);
	}

	public QuadEmitter emit() {
		output.accept(this);
		clear();
		return this;
	}
}
