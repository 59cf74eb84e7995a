// Stand-in for Fabric Loader
package net.fabricmc.loader.impl.launch;

import java.io.*;
import java.net.URL;
import java.util.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.logging.*;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;

/**
 * Mixin service that finds classes and resources through the system loader or its own loader, with
 * no transformer provider, class tracker or audit trail. offer keeps the transformer factory for
 * LaunchClassLoader. The logger drops messages below WARN and prints the rest to standard error.
 * It records ERROR and FATAL messages in ERRORS, which checkErrors turns into an
 * IllegalStateException.
 */
public class LaunchMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
	public static final List<String> ERRORS = new ArrayList<>();
	static IMixinTransformerFactory factory;

	static void checkErrors() {
		if (!ERRORS.isEmpty()) throw new IllegalStateException("Mixin failed: " + String.join("; ", ERRORS));
	}

	@Override public String getName() { return "Camphor launch"; }
	@Override public boolean isValid() { return true; }
	@Override public IClassProvider getClassProvider() { return this; }
	@Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
	@Override public ITransformerProvider getTransformerProvider() { return null; }
	@Override public IClassTracker getClassTracker() { return null; }
	@Override public IMixinAuditTrail getAuditTrail() { return null; }
	@Override public Collection<String> getPlatformAgents() { return List.of(); }
	@Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
	@Override public InputStream getResourceAsStream(String name) { return LaunchMixinService.class.getClassLoader().getResourceAsStream(name); }
	@Override public URL[] getClassPath() { return new URL[0]; }
	@Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
	@Override public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, ClassLoader.getSystemClassLoader()); }
	@Override public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, LaunchMixinService.class.getClassLoader()); }
	@Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
	@Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException { return getClassNode(name, runTransformers, 0); }

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
		try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
			if (in == null) throw new ClassNotFoundException(name);
			ClassNode node = new ClassNode();
			new ClassReader(in).accept(node, readerFlags);
			return node;
		}
	}

	@Override
	public void offer(IMixinInternal internal) {
		if (internal instanceof IMixinTransformerFactory) factory = (IMixinTransformerFactory) internal;
		super.offer(internal);
	}

	@Override
	protected ILogger createLogger(String name) {
		return new LoggerAdapterAbstract(name) {
			@Override public String getType() { return "Camphor launch"; }
			@Override public void catching(Level level, Throwable t) { log(level, t.toString(), t); }
			@Override public <T extends Throwable> T throwing(T t) { return t; }
			@Override public void log(Level level, String message, Object... params) { FormattedMessage m = new FormattedMessage(message, params); log(level, m.getMessage(), m.getThrowable()); }

			@Override
			public void log(Level level, String message, Throwable t) {
				if (level.compareTo(Level.WARN) > 0) return;
				System.err.println("[" + name + "/" + level + "] " + message + (t == null ? "" : ": " + t));
				if (level.compareTo(Level.ERROR) <= 0) ERRORS.add(message);
			}
		};
	}
}
