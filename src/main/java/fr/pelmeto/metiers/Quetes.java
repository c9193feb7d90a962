package fr.pelmeto.metiers;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1569;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Les quêtes du jour : génération (renouvellement à chaque jour du monde), progression déclenchée par les
 * actions du joueur, et récompense en XP de métier quand la cible est atteinte.
 */
public final class Quetes {
    /** Cache des cibles déjà analysées, vidé par {@link #viderCache()}. */
    private static final Map<String, Regle> regles = new HashMap<>();

    /**
     * One generator is shared by every player, for both the shuffle and the quest targets.
     */
    private static final class_5819 RANDOM = class_5819.method_43047();

    /** À appeler quand la config est (re)chargée. */
    public static void viderCache() {
        // Rules are cached by target text and keep their lazily built tags, so edited config
        // targets only take effect after this is called.
        regles.clear();
    }

    private static Regle regle(String cible) {
        // "hostiles" is handled by the callers, never parsed. A target that fails to parse is not
        // stored, because computeIfAbsent records nothing when the function returns null, so it is
        // parsed again on every call.
        if (cible == null || cible.equals("hostiles")) return null; // « hostiles » (tuer) n'est pas une règle
        return regles.computeIfAbsent(cible, c -> Regle.parse(c, 0));
    }

    /** Jour courant du monde. */
    public static long jour(MinecraftServer server) {
        // Integer division by the day length: time 50000 gives day 2.
        return server.method_30002().method_8532() / 24000L;
    }

    /** Ticks restants avant le prochain jour du monde (et donc le renouvellement des quêtes). */
    public static long ticksAvantNouveauJour(MinecraftServer server) {
        // floorMod keeps the remainder in 0..23999, so the result is 1..24000. Time 50000 leaves
        // 2000 into the day, so 22000 ticks remain. Exactly on a day boundary it returns 24000,
        // not 0.
        return 24000L - Math.floorMod(server.method_30002().method_8532(), 24000L);
    }

    /** Régénère les quêtes du joueur si le jour a changé. */
    public static void verifier(class_3222 joueur) {
        MinecraftServer server = joueur.method_5682();
        // With quetesParJour at 0 or less nothing is regenerated, and the stored quests stay as
        // they are.
        if (server == null || MetiersMod.config.quetesParJour <= 0) return;
        long jour = jour(server);
        DonneesJoueurs.Profil profil = MetiersMod.donnees.profil(joueur.method_5667());
        // Quests are renewed only once per world day, when the stored day differs.
        if (profil.jourQuetes == jour) return;

        generer(joueur, profil, jour);
        joueur.method_7353(class_2561.method_43470("✉ Nouvelles quêtes du jour ! ")
                .method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470("(/metier pour les voir)").method_27692(class_124.field_1080)), false);
    }

    /** Tire {@code quetesParJour} quêtes parmi les modèles éligibles, en variant les métiers autant que possible. */
    public static void generer(class_3222 joueur, DonneesJoueurs.Profil profil, long jourQuetes) {
        MetiersConfig config = MetiersMod.config;
        List<MetiersConfig.ModeleQuete> eligibles = new ArrayList<>();
        for (MetiersConfig.ModeleQuete modele : config.modelesQuetes) {
            if (eligible(joueur, modele)) eligibles.add(modele);
        }
        // mélange (Fisher–Yates)
        for (int i = eligibles.size() - 1; i > 0; i--) {
            // The bound is i + 1, so j covers 0..i inclusive and every order is equally likely.
            int j = RANDOM.method_43048(i + 1);
            var tmp = eligibles.get(i);
            eligibles.set(i, eligibles.get(j));
            eligibles.set(j, tmp);
        }

        // pioche en privilégiant un métier différent à chaque quête
        List<MetiersConfig.ModeleQuete> choisies = new ArrayList<>();
        // The first pass takes at most one model per job, in shuffled order. The second pass tops
        // up with the remaining models. With fewer eligible models than quetesParJour, the player
        // gets fewer quests.
        Set<String> metiersPris = new HashSet<>();
        for (MetiersConfig.ModeleQuete modele : eligibles) {
            if (choisies.size() >= config.quetesParJour) break;
            if (metiersPris.add(modele.metier)) choisies.add(modele);
        }
        for (MetiersConfig.ModeleQuete modele : eligibles) {
            if (choisies.size() >= config.quetesParJour) break;
            if (!choisies.contains(modele)) choisies.add(modele);
        }

        // Yesterday's quests are dropped, unfinished progress included.
        profil.quetes.clear();
        for (MetiersConfig.ModeleQuete m : choisies) {
            DonneesJoueurs.Quete q = new DonneesJoueurs.Quete();
            q.metier = m.metier;
            q.type = m.type;
            q.cible = m.cible;
            // verbe stocké : « verbe|nom » si un nom est défini, sinon le verbe seul
            q.verbe = m.verbe + (m.nom != null ? "|" + m.nom : "");
            // Uniform in [min, max]: min 5 and max 8 give 5 + a value in 0..3. The bound must be
            // positive, so max must be at least min.
            q.objectif = m.min + RANDOM.method_43048(m.max - m.min + 1);
            // Fixed at generation time: base 50 + 10 per level at level 3 gives 80. Later
            // level-ups do not change it.
            q.recompense = config.queteRecompenseBase + config.queteRecompenseParNiveau * profil.niveau(m.metier);
            profil.quetes.add(q);
        }
        // The day is recorded only once the new list is built, so verifier() does not regenerate
        // again that day.
        profil.jourQuetes = jourQuetes;
        MetiersMod.donnees.marquerModifie();
        Reseau.hudSale(joueur.method_5667());
    }

    /** Quête réalisable maintenant (métier défini, cible existante, pas de blocage de l'action). */
    private static boolean eligible(class_3222 joueur, MetiersConfig.ModeleQuete m) {
        if (MetiersMod.config.metier(m.metier) == null) return false;
        Regle regle = regle(m.cible);
        return switch (m.type) {
            case "casser" -> regle != null
                    && !regle.blocs().isEmpty()
                    && MetiersMod.blocageBloc(joueur, regle.blocs().get(0).method_9564()) == null;
            case "crafter" -> regle != null
                    && !regle.items().isEmpty()
                    && MetiersMod.blocageItem(joueur, new class_1799(regle.items().get(0)), MetiersMod.TypeItem.CRAFT) == null;
            case "tuer" -> "hostiles".equals(m.cible)
                    || regle != null && !regle.entites().isEmpty();
            // Types without a target are always eligible once their job exists.
            default -> true;
        };
    }

    /** Effet : bloc cassé par le joueur. */
    public static void casser(class_3222 joueur, class_2680 etat) {
        progresser(joueur, "casser", q -> {
            Regle regle = regle(q.cible);
            return regle != null && regle.correspondBloc(etat, class_7923.field_41175.method_10221(etat.method_26204()));
        }, 1);
    }

    /** Effet : entité tuée par le joueur. */
    public static void tuer(class_3222 joueur, class_1309 victime) {
        progresser(joueur, "tuer", q -> {
            if ("hostiles".equals(q.cible)) return victime instanceof class_1569;
            Regle regle = regle(q.cible);
            // correspondId ignores tags, so a kill can only match an exact id or a pattern.
            return regle != null && regle.correspondId(class_7923.field_41177.method_10221(victime.method_5864()));
        }, 1);
    }

    /** Effet : objets fabriqués (les items correspondant à la cible sont interchangeables). */
    public static void crafter(class_3222 joueur, class_1792 item, int quantite) {
        // Built once so the tag test does not create a stack for each quest.
        class_1799 pile = new class_1799(item);
        progresser(joueur, "crafter", q -> {
            Regle regle = regle(q.cible);
            return regle != null && regle.correspondItem(pile, class_7923.field_41178.method_10221(item));
        }, quantite);
    }

    /** Effet : progression d'un type de quête sans cible. */
    public static void action(class_3222 joueur, String type, int quantite) {
        progresser(joueur, type, q -> true, quantite);
    }

    private static void progresser(class_3222 joueur, String type, Filtre filtre, int quantite) {
        // Zero or negative amounts never move progress.
        if (quantite <= 0) return;
        // Unlike verifier(), this does not create a profile. A player without one has nothing to
        // advance.
        DonneesJoueurs.Profil profil = MetiersMod.donnees.profilExistant(joueur.method_5667());
        if (profil == null || profil.quetes.isEmpty()) return;
        for (DonneesJoueurs.Quete quete : profil.quetes) {
            // Finished quests are skipped, so each reward is paid once. One action advances every
            // matching quest.
            if (quete.finie || !type.equals(quete.type) || !filtre.test(quete)) continue;
            // Capped at the objective: 7/10 plus 5 is stored as 10.
            quete.progression = Math.min(quete.objectif, quete.progression + quantite);
            MetiersMod.donnees.marquerModifie();
            Reseau.hudSale(joueur.method_5667());
            if (quete.progression >= quete.objectif) terminer(joueur, profil, quete);
        }
    }

    /** Quête atteinte → récompense en XP sur le métier associé + message. */
    private static void terminer(class_3222 joueur, DonneesJoueurs.Profil profil, DonneesJoueurs.Quete quete) {
        // Set before the check below so that this quest counts as finished.
        quete.finie = true;
        Metier metier = MetiersMod.config.metier(quete.metier);

        joueur.method_7353(class_2561.method_43470("✉ Quête terminée : ").method_27692(class_124.field_1065)
                .method_10852(texte(quete).method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470("  +" + quete.recompense + " XP ").method_27692(class_124.field_1060))
                .method_10852(metier != null ? metier.titre() : class_2561.method_43470(quete.metier)), false);
        joueur.method_51469().method_8396(null, joueur.method_24515(), class_3417.field_15195, class_3419.field_15248, 0.6f, 1.0f);
        // If the job has left the config since generation, the message shows the raw job id and no
        // XP is given.
        if (metier != null) Progression.ajouterXp(joueur, metier, quete.recompense, true);

        // This can fire only once a day, since finished quests are never completed again.
        if (profil.quetes.stream().allMatch(q -> q.finie)) {
            joueur.method_7353(class_2561.method_43470("★ Toutes tes quêtes du jour sont finies, bravo !")
                    .method_27692(class_124.field_1054), false);
        }
    }

    /** Le verbe stocké, sans le nom personnalisé éventuel (après le « | »). */
    private static String verbe(DonneesJoueurs.Quete quete) {
        int sep = quete.verbe.indexOf('|');
        return sep < 0 ? quete.verbe : quete.verbe.substring(0, sep);
    }

    /** Le nom personnalisé (après le « | »), ou null s'il n'y en a pas. */
    private static String nomPerso(DonneesJoueurs.Quete quete) {
        int sep = quete.verbe.indexOf('|');
        return sep < 0 ? null : quete.verbe.substring(sep + 1);
    }

    /** Le nom à afficher pour la cible : nom personnalisé, sinon nom traduit selon le type de quête. */
    public static Affichage.Nom cible(DonneesJoueurs.Quete quete) {
        String nomPerso = nomPerso(quete);
        // A custom name always wins over the translated target name.
        if (nomPerso != null) return Affichage.litteral(nomPerso);
        Regle regle = regle(quete.cible);
        // "hostiles" and unparsable targets without a custom name display as empty.
        if (regle == null) return Affichage.litteral("");
        Affichage.Genre genre = switch (quete.type) {
            case "tuer" -> Affichage.Genre.ENTITE;
            case "crafter" -> Affichage.Genre.ITEM;
            default -> Affichage.Genre.BLOC;
        };
        Affichage.Nom nom = Affichage.nom(regle, genre);
        // Falls back to the raw target text when no translated name is found.
        return nom == null ? Affichage.litteral(quete.cible) : new Affichage.Nom(nom.cle(), nom.lit(), 0);
    }

    public static class_5250 texte(DonneesJoueurs.Quete quete) {
        return class_2561.method_43470(verbe(quete) + " " + quete.objectif + " ").method_10852(cible(quete).texte());
    }

    /** Représentation JSON de la quête. */
    public static JsonObject json(DonneesJoueurs.Quete quete) {
        JsonObject objet = new JsonObject();
        Metier metier = MetiersMod.config.metier(quete.metier);
        objet.addProperty("metier", quete.metier);
        objet.addProperty("item", metier != null ? metier.itemIcone : "minecraft:book");
        objet.addProperty("couleur", metier != null && metier.couleur.method_532() != null
                ? metier.couleur.method_532() : 0xFFFFFF);
        objet.addProperty("nomMetier", metier != null ? metier.icone + " " + metier.nom : quete.metier);
        objet.addProperty("verbe", verbe(quete));
        objet.add("cible", cible(quete).json());
        objet.addProperty("objectif", quete.objectif);
        objet.addProperty("progression", quete.progression);
        objet.addProperty("recompense", quete.recompense);
        objet.addProperty("finie", quete.finie);
        return objet;
    }

    private interface Filtre {
        boolean test(DonneesJoueurs.Quete quete);
    }
}
