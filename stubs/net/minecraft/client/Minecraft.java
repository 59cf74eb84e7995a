// Stand-in for Minecraft 1.21.1
package net.minecraft.client;

import java.util.*;
import java.util.function.Function;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.*;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * The window is fixed at 854 by 480 with GUI scale 2. setScreen only stores the new screen and
 * calls init, without Minecraft's call to the old screen's removed or its handling of null.
 * getInstance gives the last instance constructed, and getTextureAtlas makes an atlas for each
 * location on first request.
 */
public class Minecraft {
	private static Minecraft instance;
	@Nullable
	public ClientLevel level;
	@Nullable
	public LocalPlayer player;
	@Nullable
	public Screen screen;
	@Nullable
	public MultiPlayerGameMode gameMode;
	public final Options options = new Options();
	public final Font font = new Font();
	private final Window window = new Window(854, 480, 2);
	private final ModelManager modelManager = new ModelManager();
	private final ItemRenderer itemRenderer = new ItemRenderer(modelManager);
	private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher(modelManager);
	private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(itemRenderer);
	private final SoundManager soundManager = new SoundManager();
	private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();

	public Minecraft() {
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public void setScreen(@Nullable Screen screen) {
		this.screen = screen;
		if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
	}

	public Window getWindow() {
		return window;
	}

	public ModelManager getModelManager() {
		return modelManager;
	}

	public ItemRenderer getItemRenderer() {
		return itemRenderer;
	}

	public BlockRenderDispatcher getBlockRenderer() {
		return blockRenderer;
	}

	public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
		return blockEntityRenderDispatcher;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	public synchronized Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation location) {
		return atlases.computeIfAbsent(location, l -> new TextureAtlas())::getSprite;
	}
}
