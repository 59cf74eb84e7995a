// Stand-in for Minecraft 1.21.1
package net.minecraft.client.renderer;

import java.util.*;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
	VertexConsumer getBuffer(RenderType type);

	/**
	 * Instead of filling vertex buffers, this source writes each quad as one log line: its render
	 * type, then its four positions moved by the pose.
	 */
	class BufferSource implements MultiBufferSource {
		public final List<String> log;

		public BufferSource(List<String> log) {
			this.log = log;
		}

		@Override
		public VertexConsumer getBuffer(RenderType type) {
			return (pose, quad, r, g, b, a, light, overlay) -> {
				int[] v = quad.getVertices();
				StringBuilder sb = new StringBuilder(String.format(Locale.ROOT, "quad %s #%08x", type, v[3]));
				for (int i = 0; i < 4; i++) {
					Vector3f p = pose.pose().transformPosition(Float.intBitsToFloat(v[i*8]), Float.intBitsToFloat(v[i*8+1]), Float.intBitsToFloat(v[i*8+2]), new Vector3f());
					sb.append(String.format(Locale.ROOT, " (%.3f %.3f %.3f)", p.x, p.y, p.z));
				}
				log.add(sb.toString());
			};
		}
	}
}
