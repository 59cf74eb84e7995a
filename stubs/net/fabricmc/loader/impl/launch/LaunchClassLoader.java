// Stand-in for Fabric Loader
package net.fabricmc.loader.impl.launch;

import com.google.gson.*;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Defines classes under the OWNED prefixes itself: it reads their bytes from the parent, runs them
 * through Mixin and delegates all other classes. On the first such load, boot registers the mixins
 * configs of every fabric.mod.json and sets the client side. Any logged Mixin error then throws.
 */
public class LaunchClassLoader extends ClassLoader {
	private static final String[] OWNED = {"net.minecraft.", "com.mojang.", "net.fabricmc.", "org.ladysnake.", "com.simibubi.", "net.createmod.", "net.neoforged.", "com.ralririo.", "org.spongepowered.asm.synthetic."};
	private IMixinTransformer transformer;
	private boolean booting;

	static {
		registerAsParallelCapable();
	}

	public LaunchClassLoader(ClassLoader parent) {
		super(parent);
	}

	public static boolean owns(String name) {
		if (name.startsWith("net.fabricmc.loader.impl.launch.")) return false;
		for (String prefix : OWNED) {
			if (name.startsWith(prefix)) return true;
		}
		return false;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (!owns(name)) return super.loadClass(name, resolve);
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c == null) {
				boot();
				byte[] bytes = getClassBytes(name);
				bytes = bytes == null ? transformer.generateClass(MixinEnvironment.getDefaultEnvironment(), name) : transformer.transformClassBytes(name, name, bytes);
				LaunchMixinService.checkErrors();
				if (bytes == null) throw new ClassNotFoundException(name);
				c = defineClass(name, bytes, 0, bytes.length);
			}
			if (resolve) resolveClass(c);
			return c;
		}
	}

	private byte[] getClassBytes(String name) throws ClassNotFoundException {
		try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			throw new ClassNotFoundException(name, e);
		}
	}

	private synchronized void boot() {
		if (transformer != null || booting) return;
		booting = true;
		try {
			MixinBootstrap.init();
			for (URL url : Collections.list(getParent().getResources("fabric.mod.json"))) {
				try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					JsonElement mixins = JsonParser.parseReader(reader).getAsJsonObject().get("mixins");
					if (mixins != null) mixins.getAsJsonArray().forEach(config -> Mixins.addConfiguration(config.getAsString()));
				}
			}
			Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
			gotoPhase.setAccessible(true);
			gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
			gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
			MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
			transformer = LaunchMixinService.factory.createTransformer();
			MixinExtrasBootstrap.init();
		} catch (ReflectiveOperationException | IOException e) {
			throw new IllegalStateException("Mixin could not start", e);
		}
		LaunchMixinService.checkErrors();
	}
}
