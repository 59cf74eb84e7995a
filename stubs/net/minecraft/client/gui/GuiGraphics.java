// Stand-in for Minecraft 1.21.1
package net.minecraft.client.gui;

import java.util.*;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

/**
 * Draws nothing: each call adds a line to log naming what was drawn and where the pose moves its
 * point. The line also notes alpha when the shader color's alpha is below 1. Tooltips are logged
 * as plain strings at the given point, with no offset or clamped box as in Minecraft, and an image
 * tooltip goes ten pixels per line below.
 */
public class GuiGraphics {
	public final List<String> log = new ArrayList<>();
	private final PoseStack pose = new PoseStack();
	private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource(log);

	public PoseStack pose() {
		return pose;
	}

	private void record(String what, float x, float y) {
		Vector3f p = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
		float[] c = RenderSystem.getShaderColor();
		log.add(String.format(Locale.ROOT, "%s at %.0f,%.0f", what, p.x, p.y)+(c[3] < 1 ? " alpha "+c[3] : ""));
	}

	public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
		blit(texture, x, y, u, v, width, height, 256, 256);
	}

	public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		record(String.format(Locale.ROOT, "blit %s %.0f,%.0f %dx%d", texture, u, v, width, height), x, y);
	}

	public void fill(int minX, int minY, int maxX, int maxY, int color) {
		record(String.format(Locale.ROOT, "fill %dx%d #%08x", maxX-minX, maxY-minY, color), minX, minY);
	}

	public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
		record(String.format(Locale.ROOT, "text \"%s\" #%06x", text, color), x, y);
		return x+font.width(text)+(dropShadow ? 1 : 0);
	}

	public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
		return drawString(font, text.getString(), x, y, color, dropShadow);
	}

	public void renderItem(ItemStack stack, int x, int y) {
		if (!stack.isEmpty()) record("item "+stack.getCount()+" \""+stack.getHoverName().getString()+"\"", x, y);
	}

	public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int x, int y) {
		record("tooltip "+lines.stream().map(GuiGraphics::plain).toList(), x, y);
	}

	public void renderComponentTooltip(Font font, List<? extends Component> lines, int x, int y) {
		record("tooltip "+lines.stream().map(Component::getString).toList(), x, y);
	}

	public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, int x, int y) {
		renderComponentTooltip(font, lines, x, y);
		image.map(ClientTooltipComponent::create).ifPresent(c -> {
			int top = y+lines.size()*10;
			c.renderText(font, x, top, pose.last().pose(), bufferSource);
			c.renderImage(font, x, top, this);
		});
	}

	private static String plain(FormattedCharSequence text) {
		StringBuilder sb = new StringBuilder();
		text.accept((index, style, codePoint) -> {
			sb.appendCodePoint(codePoint);
			return true;
		});
		return sb.toString();
	}
}
