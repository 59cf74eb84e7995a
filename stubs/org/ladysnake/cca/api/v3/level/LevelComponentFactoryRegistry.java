// Stand-in for Cardinal Components API
package org.ladysnake.cca.api.v3.level;

import net.minecraft.world.level.storage.LevelData;

import org.ladysnake.cca.api.v3.component.*;

public interface LevelComponentFactoryRegistry {
	<C extends Component> void register(ComponentKey<C> type, ComponentFactory<LevelData, ? extends C> factory);
}
