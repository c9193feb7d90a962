// Stand-in : chargeur de classes de Fabric Loader ; chargeur système qui fait passer le jeu et le mod par Mixin.
package hote.chargeur;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

// À donner à la JVM : -Djava.system.class.loader=hote.chargeur.ChargeurClasses
public final class ChargeurClasses extends ClassLoader {

    public ChargeurClasses(ClassLoader parent) {
        super(parent);
    }

    // Classes du jeu et du mod : définies ici, après Mixin ; le reste (JDK, bibliothèques, Mixin, JUnit,
    // le chargeur lui-même et les interfaces de Fabric Loader) vient du parent.
    static boolean duJeu(String nom) {
        if (nom.startsWith("hote.chargeur.")) return false;
        return nom.startsWith("net.minecraft.") || nom.startsWith("net.fabricmc.fabric.")
                || nom.startsWith("com.mojang.") || nom.startsWith("fr.pelmeto.metiers.")
                || nom.startsWith("hote.");
    }

    @Override
    protected Class<?> loadClass(String nom, boolean resoudre) throws ClassNotFoundException {
        if (!duJeu(nom)) return super.loadClass(nom, resoudre);
        synchronized (getClassLoadingLock(nom)) {
            Class<?> c = findLoadedClass(nom);
            if (c == null) {
                byte[] octets = octets(nom);
                if (octets == null) throw new ClassNotFoundException(nom);
                // Le transformateur applique les mixins et refuse les classes mixin (sauf les accesseurs).
                octets = Chargeur.transformateur().transformClassBytes(nom, nom, octets);
                c = defineClass(nom, octets, 0, octets.length);
            }
            if (resoudre) resolveClass(c);
            return c;
        }
    }

    // Octets bruts d'une classe lus sur le class path (null si absente).
    byte[] octets(String nom) {
        try (InputStream in = getParent().getResourceAsStream(nom.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
