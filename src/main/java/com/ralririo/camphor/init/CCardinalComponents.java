/*
 * Declares two component keys and supplies their factories: a fresh currency data component per
 * scoreboard and a fresh migration component per level. Both keys are created when the class
 * initializes, and the factories only run once the component library calls the two register
 * methods.
 */
package com.ralririo.camphor.init;

import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.content.cca.CurrencyDataCardinalComponent;
import com.ralririo.camphor.content.cca.MigrationCardinalComponent;

import org.ladysnake.cca.api.v3.component.ComponentKey;
import org.ladysnake.cca.api.v3.component.ComponentRegistry;
import org.ladysnake.cca.api.v3.level.LevelComponentFactoryRegistry;
import org.ladysnake.cca.api.v3.level.LevelComponentInitializer;
import org.ladysnake.cca.api.v3.scoreboard.ScoreboardComponentFactoryRegistry;
import org.ladysnake.cca.api.v3.scoreboard.ScoreboardComponentInitializer;

/**
 * Currency data lives on the scoreboard. MIGRATION is the old store on the level data, read once
 * and merged in by Camphor.getDataComponent.
 */
public class CCardinalComponents implements ScoreboardComponentInitializer, LevelComponentInitializer {

	/**
	 * The ids are also the keys the data is saved under, as the camphor:currency_data and
	 * camphor:migration tags in Example show, so renaming one leaves existing saved data under the
	 * old key.
	 */
	public static final ComponentKey<CurrencyDataCardinalComponent> CURRENCY_DATA = ComponentRegistry.getOrCreate(Camphor.id("currency_data"), CurrencyDataCardinalComponent.class);
	public static final ComponentKey<MigrationCardinalComponent> MIGRATION = ComponentRegistry.getOrCreate(Camphor.id("migration"), MigrationCardinalComponent.class);

	@Override
	public void registerScoreboardComponentFactories(ScoreboardComponentFactoryRegistry registry) {
		// The factory ignores the scoreboard and server arguments and starts empty.
		registry.registerScoreboardComponent(CURRENCY_DATA, (scoreboard, server) -> new CurrencyDataCardinalComponent());
	}

	@Override
	public void registerLevelComponentFactories(LevelComponentFactoryRegistry registry) {
		// Each level gets its own empty migration component; the properties argument is not read.
		registry.register(MIGRATION, props -> new MigrationCardinalComponent());
	}

}
