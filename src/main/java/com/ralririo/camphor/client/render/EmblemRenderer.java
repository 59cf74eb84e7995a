/*
 * Draws a 5x5 emblem bitmap in two ways: emit builds textured quads for block and item models, and
 * draw fills rectangles on a GUI. Both give each set cell a highlight square. Unless the cell to
 * its right is also set, they add a shadow square one unit to the right.
 */
package com.ralririo.camphor.client.render;

import com.ralririo.camphor.data.Emblem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.renderer.v1.material.RenderMaterial;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

@Environment(EnvType.CLIENT)
public class EmblemRenderer {

	public static void emit(Emblem e, RenderMaterial mat, QuadEmitter qe,
							int lo, int hi, TextureAtlasSprite s,
							float bx, float by, float bz, boolean invertFaceWind,
							int minY, int maxY) {
		// Positions are given in pixels and divided by 16 to get block units; bz is converted once
		// here for all quads.
		bz /= 16;
		for (int x = 0; x < 5; x++) {
			for (int y = minY; y < maxY; y++) {
				// Inverting mirrors the column so the emblem reads correctly from the other side.
				// Model y counts upward while the bitmap's row 0 is the top, hence 4-y.
				int ax = (invertFaceWind ? (4-x) : x);
				int ay = 4-y;
				if (e.get(ax, ay)) {
					for (int p = 0; p < 2; p++) {
						// The shadow goes to +x, or to -x when mirrored, which is the bitmap's
						// next column in both cases.
						int o = invertFaceWind ? -p : p;
						if (p == 1 && e.get(ax+1, ay)) {
							continue;
						}
						qe.material(mat);
						// Vertex order is reversed when inverting, which flips the side of the
						// quad that faces forward.
						qe.pos(invertFaceWind ? 3 : 0, (bx+x+o)/16, (by+y)/16, bz);
						qe.pos(invertFaceWind ? 2 : 1, (bx+x+o+1)/16, (by+y)/16, bz);
						qe.pos(invertFaceWind ? 1 : 2, (bx+x+o+1)/16, (by+y+1)/16, bz);
						qe.pos(invertFaceWind ? 0 : 3, (bx+x+o)/16, (by+y+1)/16, bz);
						qe.uv(0, s.getU0(), s.getV0());
						qe.uv(1, s.getU1(), s.getV0());
						qe.uv(2, s.getU1(), s.getV1());
						qe.uv(3, s.getU0(), s.getV1());
						for (int i = 0; i < 4; i++) {
							qe.color(i, p == 0 ? hi : lo);
						}
						qe.emit();
					}
				}
			}
		}
	}

	public static void draw(GuiGraphics ctx, Emblem e, int lo, int hi, int bx, int by, int gray, int scale) {
		for (int x = 0; x < 5; x++) {
			for (int y = 0; y < 5; y++) {
				if (e.get(x, y)) {
					// A nonzero gray adds a third pass over the shadow square. Gray keeps its own
					// alpha, while hi and lo are forced opaque.
					for (int p = 0; p < (gray != 0 ? 3 : 2); p++) {
						int o = p == 0 ? 0 : 1;
						if (e.get(x+1, y) && p == 1) break;
						ctx.fill(
								bx+((x+o    )*scale),
								by+((y      )*scale),
								bx+((x+o+1  )*scale),
								by+((y+1    )*scale),
								p == 2 ? gray : (p == 0 ? hi : lo)|0xFF000000);
					}
				}
			}
		}
	}

}
