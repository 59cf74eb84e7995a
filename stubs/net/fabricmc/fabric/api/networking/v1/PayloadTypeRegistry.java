// Stand-in for Fabric API
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.*;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public final class PayloadTypeRegistry<B extends FriendlyByteBuf> {
	private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> PLAY_C2S = new PayloadTypeRegistry<>();
	private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> PLAY_S2C = new PayloadTypeRegistry<>();

	private final Map<ResourceLocation, StreamCodec<? super B, ?>> codecs = new ConcurrentHashMap<>();

	public static PayloadTypeRegistry<RegistryFriendlyByteBuf> playC2S() {
		return PLAY_C2S;
	}

	public static PayloadTypeRegistry<RegistryFriendlyByteBuf> playS2C() {
		return PLAY_S2C;
	}

	/**
	 * Silently replaces a codec already stored under the id; Fabric throws when one id is
	 * registered twice.
	 */
	public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> id, StreamCodec<? super B, T> codec) {
		codecs.put(id.id(), codec);
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public StreamCodec<B, CustomPacketPayload> codec(ResourceLocation id) {
		return (StreamCodec<B, CustomPacketPayload>)codecs.get(id);
	}
}
