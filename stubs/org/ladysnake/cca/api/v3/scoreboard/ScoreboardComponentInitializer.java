// Stand-in for Cardinal Components API
package org.ladysnake.cca.api.v3.scoreboard;

public interface ScoreboardComponentInitializer {
	void registerScoreboardComponentFactories(ScoreboardComponentFactoryRegistry registry);
}
