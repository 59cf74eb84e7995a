// Stand-in for Minecraft 1.21.1
package net.minecraft.locale;

import com.google.gson.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

public class Language {

	private static Language instance;

	private final Map<String, String> storage;

	private Language(Map<String, String> storage) {
		this.storage = storage;
	}

	public static synchronized Language getInstance() {
		if (instance == null) {
			instance = new Language(loadDefault());
		}
		return instance;
	}

	/**
	 * Merges en_us.json of every namespace on the class path, and a key read later wins;
	 * Minecraft's default language reads only its own file.
	 */
	private static Map<String, String> loadDefault() {
		Map<String, String> storage = new HashMap<>();
		try {
			for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
				URI uri = url.toURI();
				if (uri.getScheme().equals("jar")) {
					try {
						FileSystems.getFileSystem(uri);
					} catch (FileSystemNotFoundException e) {
						FileSystems.newFileSystem(uri, Map.of());
					}
				}
				List<Path> namespaces;
				try (Stream<Path> list = Files.list(Path.of(uri))) {
					namespaces = list.toList();
				}
				for (Path namespace : namespaces) {
					Path lang = namespace.resolve("lang/en_us.json");
					if (Files.isRegularFile(lang)) {
						try (Reader reader = Files.newBufferedReader(lang)) {
							for (Map.Entry<String, JsonElement> en : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
								storage.put(en.getKey(), en.getValue().getAsString());
							}
						}
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
		return storage;
	}

	public String getOrDefault(String key) {
		return storage.getOrDefault(key, key);
	}

}
