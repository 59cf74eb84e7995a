package com.ralririo.camphor;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeEach;

/**
 * Each test starts from the mod as the loader starts it, in a freshly started game.
 */
public abstract class GameTest {

	@BeforeEach
	void startGame() {
		FabricLoaderImpl.launch();
		Main.start();
	}

}
