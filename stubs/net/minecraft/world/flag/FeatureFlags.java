// Stand-in for Minecraft 1.21.1
package net.minecraft.world.flag;

public class FeatureFlags {

	public static final FeatureFlagSet VANILLA_SET = new FeatureFlagSet();

}
