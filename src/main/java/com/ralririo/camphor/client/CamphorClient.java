/*
 * Client-side helpers that look up currency data in the client's level, map a horizontal direction
 * to a rotation in degrees, and build the tooltip text for a block's access mode. accessTooltip
 * puts together five translated lines. It calls computeFaceAccess to list the block's unlocked
 * faces, named relative to its facing, and adds a hint when the faces are not synced.
 */
package com.ralririo.camphor.client;

import com.google.common.base.Ascii;
import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.content.inventory.AccessScreenHandler;
import com.ralririo.camphor.data.AccessMode;
import com.ralririo.camphor.data.CurrencyData;
import com.ralririo.camphor.util.RelativeFace;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

@Environment(EnvType.CLIENT)
public class CamphorClient {

	public static CurrencyData getCurrencyData(UUID issuer) {
		return Camphor.getCurrencyData(Minecraft.getInstance().level, issuer);
	}

	/**
	 * The angles run opposite to the compass order, so EAST is 270 rather than 90; UP and DOWN
	 * fall to the default and give 0.
	 */
	public static int toDegrees(Direction dir) {
		return switch (dir) {
			case NORTH -> 0;
			case EAST -> 270;
			case SOUTH -> 180;
			case WEST -> 90;
			default -> 0;
		};
	}

	public static Component computeFaceAccess(AccessScreenHandler handler) {
		Direction facing = handler.getFacing();
		MutableComponent faceAccess = Component.literal("").withStyle(ChatFormatting.GRAY);
		// The separator starts empty so the first face has no leading comma, and it becomes ", "
		// after each face that is appended.
		String comma = "";
		boolean anyUnlocked = false;
		// list faces in the order of their position relative to the block's facing
		Direction[] dirs = Direction.values();
		// Subtracting ordinals is enough here because enum ordinals are small and never overflow.
		Arrays.sort(dirs, (a, b) -> RelativeFace.from(facing, a).ordinal() - RelativeFace.from(facing, b).ordinal());
		for (Direction d : dirs) {
			if (handler.isFaceUnlocked(d)) {
				anyUnlocked = true;
				faceAccess.append(comma);
				faceAccess.append(Component.translatable("camphor.face."+Ascii.toLowerCase(RelativeFace.from(facing, d).name())));
				comma = ", ";
			}
		}
		// When no face is unlocked the list would otherwise be blank, so a "none" entry is shown
		// instead.
		if (!anyUnlocked) {
			faceAccess.append(Component.translatable("camphor.face.none"));
		}
		return faceAccess;
	}

	/**
	 * The type argument only picks the description key, giving camphor.access.<mode>.<type>.desc;
	 * the other keys depend on the mode alone.
	 */
	public static List<Component> accessTooltip(AccessMode mode, AccessScreenHandler handler, String type) {
		String modeName = mode.getSerializedName();
		// The automation line takes two arguments: the face list and either an empty literal, when
		// faces are synced, or the unsync hint.
		return List.of(
				Component.translatable("camphor.access."+modeName+".name").withStyle(ChatFormatting.WHITE),
				Component.translatable("camphor.access."+modeName+"."+type+".desc").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC),
				Component.translatable("camphor.access.gui."+Ascii.toLowerCase(mode.gui.name())),
				Component.translatable("camphor.access.automation."+Ascii.toLowerCase(mode.automation.name()),
						computeFaceAccess(handler),
						handler.areFacesSynced()
							? Component.literal("")
							: Component.translatable("camphor.access.automation.locked.unsync_hint")),
				Component.translatable("camphor.access.break.owner")
			);
	}

}
