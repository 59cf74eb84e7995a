// Stand-in for Minecraft 1.21.1
package net.minecraft.world.damagesource;

public class DamageSource {
}
