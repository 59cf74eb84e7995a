// Stand-in for Fabric API
package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.client.resources.model.*;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public final class ModelModifier {
	@FunctionalInterface
	public interface OnLoad {
		UnbakedModel modifyModelOnLoad(UnbakedModel model, Context context);

		interface Context {
			@Nullable
			ResourceLocation resourceId();

			@Nullable
			ModelResourceLocation topLevelId();
		}
	}
}
