// Stand-in for Fabric Loader
package net.fabricmc.loader.impl.launch;

import java.lang.reflect.InvocationTargetException;

/**
 * Runs FabricLoaderImpl.launch, then Minecraft's main, and rethrows the cause of any failure
 * either call throws.
 */
public class LaunchMain {
	public static void main(String[] args) throws Throwable {
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		try {
			loader.loadClass("net.fabricmc.loader.impl.FabricLoaderImpl").getMethod("launch").invoke(null);
			loader.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
