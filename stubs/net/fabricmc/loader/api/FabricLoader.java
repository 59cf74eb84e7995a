// Stand-in for Fabric Loader
package net.fabricmc.loader.api;

import net.fabricmc.loader.impl.FabricLoaderImpl;

/**
 * Only isModLoaded is declared here, unlike Fabric Loader's interface, which has many more
 * queries.
 */
public interface FabricLoader {
	static FabricLoader getInstance() {
		return FabricLoaderImpl.INSTANCE;
	}

	boolean isModLoaded(String id);
}
