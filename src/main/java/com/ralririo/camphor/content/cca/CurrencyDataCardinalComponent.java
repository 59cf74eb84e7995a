/*
 * Maps each issuer UUID to its CurrencyData and keeps a set of the emblem bit patterns in use.
 * initialize, modify and readFromNbt keep that set in step with the map, so a new issuer gets an
 * unused emblem. get returns DEFAULT for null or unknown issuers and GENERIC for the all-zero
 * UUID. The map is saved as an NBT list under "D" and synced to clients as UUID and CurrencyData
 * pairs.
 */
package com.ralririo.camphor.content.cca;

import com.ralririo.camphor.Camphor;
import com.ralririo.camphor.data.CurrencyData;
import com.ralririo.camphor.data.Emblem;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.ladysnake.cca.api.v3.component.sync.AutoSyncedComponent;

public class CurrencyDataCardinalComponent implements AutoSyncedComponent {
	
	private final Map<UUID, CurrencyData> data = new HashMap<>();
	/**
	 * Holds emblemBits() of stored currencies; initialize checks it to avoid handing out an emblem
	 * twice.
	 */
	private final IntSet usedEmblems = new IntOpenHashSet();
	
	public boolean isEmpty() {
		return data.isEmpty();
	}
	
	@NotNull
	public CurrencyData get(UUID issuer) {
		if (issuer == null) return CurrencyData.DEFAULT;
		if (issuer.getMostSignificantBits() == 0 && issuer.getLeastSignificantBits() == 0) return CurrencyData.GENERIC;
		return data.getOrDefault(issuer, CurrencyData.DEFAULT);
	}
	
	public boolean isEmblemUsed(Emblem e) {
		return usedEmblems.contains(e.emblemBits());
	}
	
	@Nullable
	public CurrencyData initialize(UUID issuer, String username) {
		if (issuer == null) return null;
		if (!data.containsKey(issuer)) {
			ArrayList<Emblem> suggestions = new ArrayList<>(Emblem.SUGGESTIONS);
			Emblem chosen = null;
			ThreadLocalRandom random = ThreadLocalRandom.current();
			Collections.shuffle(suggestions, random);
			for (Emblem suggestion : suggestions) {
				if (!isEmblemUsed(suggestion)) {
					chosen = suggestion;
					break;
				}
			}
			while (chosen == null) {
				int index = random.nextInt(suggestions.size());
				Emblem candidate = suggestions.get(index);
				candidate = candidate.flip(random.nextInt(5), random.nextInt(5));
				suggestions.set(index, candidate);
				if (!isEmblemUsed(candidate)) {
					chosen = candidate;
				}
			}
			usedEmblems.add(chosen.emblemBits());
			CurrencyData created = new CurrencyData(chosen, Component.translatable("camphor.default_coin_name.named", username), Camphor.DEFAULT_COINS_PER_TIER);
			data.put(issuer, created);
			return created;
		}
		return null;
	}
	
	public CurrencyData modify(UUID issuer, Function<CurrencyData, CurrencyData> modifier) {
		if (issuer == null) return CurrencyData.DEFAULT;
		// The old emblem is released before the modifier runs and the new one is recorded after.
		// An unknown issuer passes DEFAULT to the modifier, and a null result throws.
		return data.compute(issuer, (k, v)-> {
			if (v != null) {
				usedEmblems.remove(v.emblem().emblemBits());
			}
			v = modifier.apply(v == null ? CurrencyData.DEFAULT : v);
			if (v == null) throw new IllegalArgumentException("Currency data cannot be null");
			usedEmblems.add(v.emblem().emblemBits());
			return v;
		});
	}

	@Override
	public void readFromNbt(CompoundTag tag, HolderLookup.Provider registryLookup) {
		data.clear();
		usedEmblems.clear();
		ListTag list = tag.getList("D", Tag.TAG_COMPOUND);
		list.forEach(e-> {
			CompoundTag compound = (CompoundTag)e;
			Emblem emblem = new Emblem(compound.getInt("E"));
			// The name comes from the JSON string "Nj" when present, otherwise from the
			// codec-encoded "N", falling back to "????". "T" falls back to the default coins per
			// tier.
			data.put(compound.getUUID("I"), new CurrencyData(emblem,
					compound.contains("Nj") ? Component.Serializer.fromJson(compound.getString("Nj"), registryLookup)
							: ComponentSerialization.CODEC.parse(NbtOps.INSTANCE, compound.get("N")).result().orElse(Component.literal("????")),
					compound.contains("T") ? compound.getInt("T") : Camphor.DEFAULT_COINS_PER_TIER));
			usedEmblems.add(emblem.emblemBits());
		});
	}

	@Override
	public void writeToNbt(CompoundTag tag, HolderLookup.Provider registryLookup) {
		// An empty map writes nothing. Reading such a tag yields an empty list, and so an empty
		// map.
		if (data.isEmpty()) return;
		ListTag list = new ListTag();
		data.forEach((uuid, data)-> {
			CompoundTag compound = new CompoundTag();
			compound.putUUID("I", uuid);
			compound.putInt("E", data.emblem().bits());
			ComponentSerialization.CODEC.encodeStart(NbtOps.INSTANCE, data.name()).result().ifPresent(nm -> compound.put("N", nm));
			compound.putShort("T", (short) data.coinsPerTier());
			list.add(compound);
		});
		tag.put("D", list);
	}
	
	@Override
	public void writeSyncPacket(RegistryFriendlyByteBuf buf, ServerPlayer recipient) {
		// Pairs are written back to back with no count, because applySyncPacket reads until the
		// buffer runs out.
		data.forEach((uuid,data)-> {
			buf.writeUUID(uuid);
			data.write(buf);
		});
	}

	@Override
	public void applySyncPacket(RegistryFriendlyByteBuf buf) {
		data.clear();
		while (buf.isReadable()) {
			data.put(buf.readUUID(), new CurrencyData(buf));
		}
	}

}
