package fr.pelmeto.metiers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hote.Hote;
import hote.chargeur.Chargeur;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Banc d'essai : le mod démarré par le chargeur stand-in (mixins appliqués), puis un serveur neuf
 * sur un monde vide pour chaque essai.
 */
public final class Banc {

    private Banc() {
    }

    /** Démarre le mod (une fois) et un serveur neuf ; renvoie le serveur. */
    public static MinecraftServer demarrer() {
        Chargeur.demarrer();
        class_310.method_1551().method_1507(null);
        try {
            return Hote.demarrer(Files.createTempDirectory("monde"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Un joueur connecté avec le client du mod, sans droits d'opérateur. */
    public static class_3222 joueur(String nom) {
        return Hote.connecter(nom, true, 0);
    }

    /** Vrai si le joueur a reçu une ligne contenant ce morceau. */
    public static boolean recu(class_3222 joueur, String morceau) {
        return joueur.journal.stream().anyMatch(l -> l.contains(morceau));
    }

    /** Déconnecte les joueurs et arrête le serveur (données sauvegardées). */
    public static void arreter() {
        if (!configsOrigine.isEmpty()) {
            for (var e : configsOrigine.entrySet()) ecrire(e.getKey(), e.getValue());
            configsOrigine.clear();
            Hote.serveur.executer(null, "/metier admin recharger");
        }
        for (class_3222 j : new ArrayList<>(Hote.serveur.method_3760().method_14571())) Hote.deconnecter(j);
        Hote.arreter();
    }

    /** Une quête du jour (verbe « Faire »), à ajouter au profil d'un joueur. */
    public static DonneesJoueurs.Quete quete(String metier, String type, String cible, int objectif) {
        DonneesJoueurs.Quete q = new DonneesJoueurs.Quete();
        q.metier = metier;
        q.type = type;
        q.cible = cible;
        q.verbe = "Faire";
        q.objectif = objectif;
        return q;
    }

    /** L'objet minecraft:chemin. */
    public static class_1792 objet(String chemin) {
        return class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", chemin));
    }

    /** Nombre d'exemplaires de l'objet minecraft:chemin au sol, dans l'overworld. */
    public static int auSol(String chemin) {
        int n = 0;
        for (class_1297 e : Hote.serveur.method_30002().entites()) {
            if (e instanceof class_1542 i && !i.method_31481() && i.method_6983().method_31574(objet(chemin))) {
                n += i.method_6983().method_7947();
            }
        }
        return n;
    }

    /** Le dossier du monde du serveur en cours. */
    public static Path monde() {
        return Hote.serveur.method_27050(net.minecraft.class_5218.field_24188);
    }

    /** Contenu d'origine des fichiers de config modifiés par l'essai en cours, remis par arreter(). */
    private static final Map<Path, String> configsOrigine = new LinkedHashMap<>();

    /** Modifie un fichier de config (metiers.json...) le temps de l'essai, puis le mod le recharge. */
    public static void regler(String fichier, Consumer<JsonObject> modif) {
        Path chemin = Path.of("config", fichier);
        try {
            String texte = Files.readString(chemin);
            configsOrigine.putIfAbsent(chemin, texte);
            JsonObject racine = JsonParser.parseString(texte).getAsJsonObject();
            modif.accept(racine);
            ecrire(chemin, racine.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Hote.serveur.executer(null, "/metier admin recharger");
    }

    private static void ecrire(Path chemin, String texte) {
        try {
            Files.writeString(chemin, texte);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
