// Stand-in : FabricLoader de Fabric Loader, juste ce que le mod appelle.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    // Dossier config/ du dossier de travail, créé s'il manque.
    public Path getConfigDir() {
        Path dossier = Path.of("config").toAbsolutePath();
        try {
            return Files.createDirectories(dossier);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
