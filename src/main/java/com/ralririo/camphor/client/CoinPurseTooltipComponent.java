/*
 * Tooltip component that shows a coin purse's balances, one row per issuer with a non-zero count.
 * Each row has the issuer's emblem on the left and the balance split into coin-type quantities.
 * The row text is built once per contents and kept in a static weak cache; height, width and text
 * drawing all read from it. The client clears the cache whenever currency data changes. Emblems
 * and text line up because both walk the same counts map in the same order and both skip zero
 * counts.
 */
package com.ralririo.camphor.client;

import com.google.common.collect.ImmutableList;
import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.client.render.EmblemRenderer;
import com.ralririo.camphor.data.CoinPurseContents;

import java.text.NumberFormat;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;

@Environment(EnvType.CLIENT)
public record CoinPurseTooltipComponent(CoinPurseContents contents) implements ClientTooltipComponent {

	/**
	 * Weak keys let entries for purse contents that are no longer referenced drop out without an
	 * explicit clear.
	 */
	private static final Map<CoinPurseContents, ImmutableList<Component>> cache = new WeakHashMap<>();

	public static void invalidateCache() {
		cache.clear();
	}

	/**
	 * The integer format follows the default locale with grouping on, so 1234567 prints as
	 * 1,234,567 in an English locale.
	 */
	private static final NumberFormat nf = NumberFormat.getIntegerInstance();
	static {
		nf.setGroupingUsed(true);
	}

	@Override
	public int getHeight() {
		// Each row is 12 pixels tall, so a purse with three non-zero balances is 36 pixels high.
		return getText(contents).size()*12;
	}

	@Override
	public int getWidth(Font tr) {
		int max = 0;
		for (Component text : getText(contents)) {
			// The 16 added pixels hold the emblem column that renderText skips past with x += 16.
			max = Math.max(tr.width(text)+16, max);
		}
		return max;
	}

	@Override
	public void renderImage(Font tr, int x, int y, GuiGraphics ctx) {
		x += 8;
		y += 1;
		for (UUID k : contents.counts().keySet()) {
			// Zero balances get no line in getText, so they get no emblem either.
			if (contents.counts().getLong(k) == 0) continue;
			EmblemRenderer.draw(ctx, CamphorClient.getCurrencyData(k).emblem(), 0x3E3E3E, 0xFFFFFF, x, y, 0, 1);
			y += 12;
		}
	}

	@Override
	public void renderText(Font tr, int x, int y, Matrix4f matrix, MultiBufferSource.BufferSource vertexConsumers) {
		x += 16;
		for (Component text : getText(contents)) {
			tr.drawInBatch(text, x, y, -1, true, matrix, vertexConsumers, Font.DisplayMode.NORMAL, 0, 15728880);
			y += 12;
		}
	}

	private static ImmutableList<Component> getText(CoinPurseContents contents) {
		// The builder's size hint counts zero entries too, but those are skipped, so the list can
		// come out shorter.
		return cache.computeIfAbsent(contents, k -> {
			var out = ImmutableList.<Component>builderWithExpectedSize(contents.counts().size());
			for (var en : contents.counts().object2LongEntrySet()) {
				var text = Component.literal("");
				long count = en.getLongValue();
				if (count == 0) continue;
				var w = Minecraft.getInstance().level;
				// Each quantity becomes its own translated segment styled with that coin type's
				// formatting, and the segments are joined into the single row text.
				for (var qen : Camphor.computeQuantities(w, en.getKey(), en.getLongValue()).reference2LongEntrySet()) {
					text.append(Component.translatable("tip.camphor.coin_quantity."+qen.getKey().getSerializedName(),
									nf.format(qen.getLongValue()))
							.withStyle(qen.getKey().formatting()));
				}
				out.add(text);
			}
			return out.build();
		});
	}

}
