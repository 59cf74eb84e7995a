// Stand-in for Cardinal Components API
package org.ladysnake.cca.api.v3.level;

public interface LevelComponentInitializer {
	void registerLevelComponentFactories(LevelComponentFactoryRegistry registry);
}
