// Stand-in for NeoForge 21.1
package net.neoforged.neoforge.capabilities;

public class CapabilityHooks {
	/**
	 * Registers nothing here, while NeoForge's version registers providers for vanilla blocks and
	 * block entities.
	 */
	public static void registerVanillaProviders(RegisterCapabilitiesEvent event) {
	}
}
