// Stand-in : service Mixin de Fabric Loader (classes et octets fournis par hote.chargeur.ChargeurClasses).
package hote.chargeur;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IMixinServiceBootstrap;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

// Nommé par la propriété système mixin.service ; Chargeur la pose si elle manque.
public final class ServiceMixin extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {

    // Le transformateur que Mixin nous offre pendant MixinBootstrap.init().
    static volatile IMixinTransformer transformateur;

    /**
     * Mixin reaches classes through this service: lookups go to ChargeurClasses, class nodes are
     * parsed from its raw class-path bytes, and the transformer Mixin offers while it bootstraps
     * is kept for Chargeur and ChargeurClasses. Fabric Loader builds its own class loader when it
     * launches. Here the JVM system class loader must be ChargeurClasses, so the JVM has to be
     * started with the property that names it; without it, every lookup throws
     * IllegalStateException.
     */
    static ChargeurClasses chargeur() {
        ClassLoader systeme = ClassLoader.getSystemClassLoader();
        if (systeme instanceof ChargeurClasses c) return c;
        throw new IllegalStateException("lancer la JVM avec -Djava.system.class.loader=" + ChargeurClasses.class.getName());
    }

    @Override
    public void offer(IMixinInternal interne) {
        if (interne instanceof IMixinTransformerFactory fabrique) transformateur = fabrique.createTransformer();
        super.offer(interne);
    }

    @Override public String getName() { return "Chargeur"; }
    @Override public boolean isValid() { return true; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return null; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of(); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual("metiers"); }

    @Override
    public InputStream getResourceAsStream(String nom) {
        return chargeur().getResourceAsStream(nom);
    }

    // IClassProvider : les classes passent par ChargeurClasses.
    @Override
    @Deprecated
    public URL[] getClassPath() {
        return new URL[0];
    }

    @Override
    public Class<?> findClass(String nom) throws ClassNotFoundException {
        return findClass(nom, false);
    }

    @Override
    public Class<?> findClass(String nom, boolean initialiser) throws ClassNotFoundException {
        return Class.forName(nom, initialiser, chargeur());
    }

    @Override
    public Class<?> findAgentClass(String nom, boolean initialiser) throws ClassNotFoundException {
        return Class.forName(nom, initialiser, chargeur().getParent());
    }

    // IClassBytecodeProvider : octets bruts du class path (les mixins ne sont lus que par ici).
    @Override
    public ClassNode getClassNode(String nom) throws ClassNotFoundException, IOException {
        return getClassNode(nom, true, 0);
    }

    @Override
    public ClassNode getClassNode(String nom, boolean transformer) throws ClassNotFoundException, IOException {
        return getClassNode(nom, transformer, 0);
    }

    @Override
    public ClassNode getClassNode(String nom, boolean transformer, int options) throws ClassNotFoundException, IOException {
        byte[] octets = chargeur().octets(nom.replace('/', '.'));
        if (octets == null) throw new ClassNotFoundException(nom);
        ClassNode noeud = new ClassNode();
        new ClassReader(octets).accept(noeud, options);
        return noeud;
    }

    // Amorce déclarée dans META-INF/services : Mixin la trouve, elle désigne ce service.
    public static final class Amorce implements IMixinServiceBootstrap {
        @Override public String getName() { return "Chargeur"; }
        @Override public String getServiceClassName() { return ServiceMixin.class.getName(); }
        @Override public void bootstrap() { }
    }

    // Propriétés globales de Mixin, gardées en mémoire.
    public static final class Proprietes implements IGlobalPropertyService {
        private record Cle(String nom) implements IPropertyKey { }

        private final Map<IPropertyKey, Object> valeurs = new HashMap<>();

        @Override
        public IPropertyKey resolveKey(String nom) {
            return new Cle(nom);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey cle) {
            return (T) valeurs.get(cle);
        }

        @Override
        public void setProperty(IPropertyKey cle, Object valeur) {
            valeurs.put(cle, valeur);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey cle, T defaut) {
            return (T) valeurs.getOrDefault(cle, defaut);
        }

        @Override
        public String getPropertyString(IPropertyKey cle, String defaut) {
            Object v = valeurs.get(cle);
            return v == null ? defaut : v.toString();
        }
    }
}
