// Stand-in for Minecraft 1.21.1
package net.minecraft.world.level;

import net.minecraft.world.damagesource.DamageSource;

public record Explosion(DamageSource damageSource, double x, double y, double z, float radius) {
}
