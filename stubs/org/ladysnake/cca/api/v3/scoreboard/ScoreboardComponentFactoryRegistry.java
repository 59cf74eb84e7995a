// Stand-in for Cardinal Components API
package org.ladysnake.cca.api.v3.scoreboard;

import org.ladysnake.cca.api.v3.component.*;

public interface ScoreboardComponentFactoryRegistry {
	<C extends Component> void registerScoreboardComponent(ComponentKey<C> type, ScoreboardComponentFactory<? extends C> factory);
}
