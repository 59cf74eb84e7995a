/*
 * Five coin denominations, ordered by ordinal from smallest to largest. A coin's value in base
 * units is coins-per-tier raised to its ordinal, and each type carries its colors and chat
 * formatting. next and prev move between adjacent tiers, and BY_ORDINAL is the table they index.
 */
package com.ralririo.camphor.data;

import com.google.common.base.Ascii;
import com.google.common.collect.ImmutableList;
import com.ralririo.camphor.Camphor;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public enum CoinType implements StringRepresentable {
	STONE  (0x7d7d7d, 0xbcbcbc, 0x737373, ChatFormatting.DARK_GRAY),
	COPPER (0xcb6c0b, 0xe2d6c5, 0xb8560c, ChatFormatting.GOLD),
	IRON   (0xcbdbef, 0xffffff, 0xbac6d2, ChatFormatting.GRAY),
	GOLD   (0xffb700, 0xffffff, 0xf09e00, ChatFormatting.YELLOW),
	DIAMOND(0x00e8ff, 0xffffff, 0x00d2ef, ChatFormatting.AQUA);

	public static final ImmutableList<CoinType> BY_ORDINAL = ImmutableList.copyOf(values());
	/**
	 * The sort uses the default coins per tier with no issuer, so the order is the same for every
	 * currency; because value grows with ordinal, it is diamond down to stone.
	 */
	public static final ImmutableList<CoinType> LARGEST_FIRST = ImmutableList.sortedCopyOf(
			(a, b) -> Long.compare(b.valuePerCoin(null, null), a.valuePerCoin(null, null)),
			BY_ORDINAL
	);

	public static final int COUNT = BY_ORDINAL.size();

	private final int baseColor;
	private final int emblemHilight;
	private final int emblemLolight;
	private final ChatFormatting formatting;
	
	private final String lowerName;

	private CoinType(int baseColor, int emblemHilight, int emblemLolight, ChatFormatting formatting) {
		this.baseColor = baseColor;
		this.emblemHilight = emblemHilight;
		this.emblemLolight = emblemLolight;
		this.formatting = formatting;
		this.lowerName = Ascii.toLowerCase(name());
	}

	public int baseColor() {
		return baseColor;
	}

	public int emblemHilight() {
		return emblemHilight;
	}

	public int emblemLolight() {
		return emblemLolight;
	}
	
	public ChatFormatting formatting() {
		return formatting;
	}

	public long valuePerCoin(@Nullable Level w, @Nullable UUID issuer) {
		// Stone is always worth 1. With 8 per tier, iron (ordinal 2) is worth 8² = 64. A null
		// issuer uses the default currency instead of calling Camphor.
		return (long)Math.pow(issuer == null ? CurrencyData.DEFAULT.coinsPerTier() : Camphor.getCoinsPerTier(w, issuer), ordinal());
	}

	public boolean isLargestDenomination() {
		return this == DIAMOND;
	}
	
	/**
	 * Throws at the top tier; callers check isLargestDenomination first.
	 */
	public CoinType next() {
		if (isLargestDenomination()) throw new IllegalArgumentException();
		return BY_ORDINAL.get(ordinal()+1);
	}
	
	public boolean isSmallestDenomination() {
		return this == STONE;
	}
	
	/**
	 * Throws at the bottom tier; callers check isSmallestDenomination first.
	 */
	public CoinType prev() {
		if (isSmallestDenomination()) throw new IllegalArgumentException();
		return BY_ORDINAL.get(ordinal()-1);
	}

	@Override
	public String getSerializedName() {
		return lowerName;
	}

}
