// Stand-in for Fabric API
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface TooltipComponentCallback {
	Event<TooltipComponentCallback> EVENT = EventFactory.createArrayBacked(TooltipComponentCallback.class, listeners -> data -> {
		for (TooltipComponentCallback listener : listeners) {
			ClientTooltipComponent component = listener.getComponent(data);
			if (component != null) return component;
		}
		return null;
	});

	@Nullable
	ClientTooltipComponent getComponent(TooltipComponent data);
}
