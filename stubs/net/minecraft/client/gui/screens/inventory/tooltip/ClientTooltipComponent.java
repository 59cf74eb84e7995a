// Stand-in for Minecraft 1.21.1
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.fabricmc.fabric.api.client.rendering.v1.TooltipComponentCallback;
import net.minecraft.client.gui.*;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

import org.joml.Matrix4f;

public interface ClientTooltipComponent {
	static ClientTooltipComponent create(TooltipComponent data) {
		// Only the Fabric callback is asked here, while Minecraft also builds bundle tooltips
		// itself.
		ClientTooltipComponent component = TooltipComponentCallback.EVENT.invoker().getComponent(data);
		if (component == null) throw new IllegalArgumentException("Unknown TooltipComponent");
		return component;
	}

	int getHeight();

	int getWidth(Font font);

	default void renderText(Font font, int x, int y, Matrix4f matrix, MultiBufferSource.BufferSource bufferSource) {
	}

	default void renderImage(Font font, int x, int y, GuiGraphics guiGraphics) {
	}
}
