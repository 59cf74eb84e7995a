/*
 * Carries a purse's contents as a tooltip component so the purse tooltip can show them.
 */
package com.ralririo.camphor.data;

import net.minecraft.world.inventory.tooltip.TooltipComponent;

public record CoinPurseTooltipData(CoinPurseContents contents) implements TooltipComponent {}
