// Stand-in : démarrage de Fabric Loader (Mixin, puis points d'entrée main et client du mod).
package hote.chargeur;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Unlike Fabric Loader, which reads every mod's fabric.mod.json, this reads only the first one the
 * class loader finds and runs its main, then its client entrypoints.
 */
public final class Chargeur {
    private static boolean demarre;

    private Chargeur() {
    }

    // Point d'entrée du démarrage et des tests, à appeler en premier ; les appels suivants ne font rien.
    public static synchronized void demarrer() {
        if (demarre) return;
        demarre = true;
        transformateur();
        JsonObject entrees = lireMod().getAsJsonObject("entrypoints");
        try {
            // Entrypoints and mixin configs must be plain class-name strings here; Fabric Loader
            // also accepts objects with an adapter or environment.
            for (JsonElement e : entrees.getAsJsonArray("main")) {
                ((ModInitializer) creer(e.getAsString())).onInitialize();
            }
            for (JsonElement e : entrees.getAsJsonArray("client")) {
                ((ClientModInitializer) creer(e.getAsString())).onInitializeClient();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // Le transformateur de Mixin ; Mixin démarre au premier appel (avant la première classe du jeu).
    static IMixinTransformer transformateur() {
        IMixinTransformer t = ServiceMixin.transformateur;
        if (t != null) return t;
        synchronized (Chargeur.class) {
            if (ServiceMixin.transformateur == null) demarrerMixin();
            return ServiceMixin.transformateur;
        }
    }

    private static void demarrerMixin() {
        if (System.getProperty("mixin.service") == null) {
            System.setProperty("mixin.service", ServiceMixin.class.getName());
        }
        MixinBootstrap.init();
        for (JsonElement config : lireMod().getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
        }
        try {
            Method allerA = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            allerA.setAccessible(true);
            allerA.invoke(null, MixinEnvironment.Phase.INIT);
            allerA.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MixinExtrasBootstrap.init();
        if (ServiceMixin.transformateur == null) throw new IllegalStateException("Mixin n'a pas offert de transformateur");
    }

    private static JsonObject lireMod() {
        try (InputStream in = ServiceMixin.chargeur().getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("fabric.mod.json absent du class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Object creer(String classe) throws ReflectiveOperationException {
        return Class.forName(classe, true, ServiceMixin.chargeur()).getDeclaredConstructor().newInstance();
    }
}
