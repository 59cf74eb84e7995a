/*
 * Registers two item data components, an issuer UUID and coin purse contents, and wraps each type
 * in an Accessor so that callers read and write stacks through one object. Each component is saved
 * with the stack and synchronized to clients.
 */
package com.ralririo.camphor.init;

import com.mojang.serialization.Codec;
import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.data.CoinPurseContents;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class CComponents {

	public static final Accessor<UUID> ISSUER = register("issuer", UUIDUtil.CODEC, UUIDUtil.STREAM_CODEC);
	public static final Accessor<CoinPurseContents> COIN_PURSE_CONTENTS = register("coin_purse_contents", CoinPurseContents.CODEC, CoinPurseContents.PACKET_CODEC);

	/**
	 * A registered data component type, read and written on item stacks.
	 */
	public record Accessor<T>(DataComponentType<T> type) {

		/**
		 * Returns null when the stack lacks the component.
		 */
		@Nullable
		public T get(ItemStack stack) {
			return stack.get(type);
		}

		public void set(ItemStack stack, T value) {
			stack.set(type, value);
		}

	}

	private static <T> Accessor<T> register(String path, Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
		// persistent makes the value part of the saved stack and networkSynchronized sends it to
		// clients, so both codecs must describe the same value.
		return new Accessor<>(Camphor.autoreg.register(BuiltInRegistries.DATA_COMPONENT_TYPE, path,
				DataComponentType.<T>builder().persistent(codec).networkSynchronized(streamCodec).build()));
	}

	public static void init() {}

}
