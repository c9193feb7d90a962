/*
 * Carries job data between the server and the client interface as JSON strings over three custom
 * payload channels: a full snapshot to the client, a quest-only HUD update to the client, and
 * small action requests from the client. init registers the payload types and routes every
 * received action to recevoir. recevoir applies the action through the matching game module, then
 * sends back a fresh snapshot built by instantane. HUD updates are batched: hudSale marks a player
 * in a shared static set, and envoyerHud later sends one payload per marked player and empties the
 * set.
 */
package fr.pelmeto.metiers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

/**
 * Le pont entre le mod (serveur) et l'interface (client).
 *
 * Avec le mod, chaque mise à jour envoie un JSON que l'interface affiche.
 */
public final class Reseau {

    /**
     * Length limit passed to both the writer and the reader of DonneesPayload; 1 << 20 is
     * 1,048,576. The two sides must use the same value, so change it here only.
     */
    private static final int TAILLE_MAX = 1 << 20; // 1 Mio

    /**
     * Server-to-client payload holding the whole interface state as one JSON string, as produced
     * by envoyer.
     */
    public record DonneesPayload(String json) implements class_8710 {
        /**
         * Identified as "metiers:donnees"; aLeMod tests this same ID to decide whether the client
         * has the mod, so renaming it also changes that check.
         */
        public static final class_8710.class_9154<DonneesPayload> ID =
                new class_8710.class_9154<>(class_2960.method_60655("metiers", "donnees"));
        /**
         * The encoder and decoder both apply TAILLE_MAX, so a snapshot is bounded identically in
         * each direction.
         */
        public static final class_9139<class_9129, DonneesPayload> CODEC =
                class_9139.method_56438(
                        (p, buf) -> buf.method_10788(p.json(), TAILLE_MAX),
                        buf -> new DonneesPayload(buf.method_10800(TAILLE_MAX))
                );
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Client-to-server payload carrying one action request as JSON; recevoir is its only consumer.
     */
    public record ActionPayload(String json) implements class_8710 {
        public static final class_8710.class_9154<ActionPayload> ID =
                new class_8710.class_9154<>(class_2960.method_60655("metiers", "action"));
        /**
         * The 4096 limit appears literally on both the write and the read side and must stay equal
         * in both places; action requests only need an action name and a few fields.
         */
        public static final class_9139<class_9129, ActionPayload> CODEC =
                class_9139.method_56438(
                        (p, buf) -> buf.method_10788(p.json(), 4096),
                        buf -> new ActionPayload(buf.method_10800(4096))
                );
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** Mise à jour dédiée de la mini-interface. Ne serialise pas tout le menu. */
    public record HudPayload(String json) implements class_8710 {
        /**
         * Identified as "metiers:hud", separate from the snapshot channel, so the client can
         * refresh the HUD without rebuilding the menu.
         */
        public static final class_8710.class_9154<HudPayload> ID =
                new class_8710.class_9154<>(class_2960.method_60655("metiers", "hud"));
        /**
         * Limit of 64 * 1024 = 65,536 on both sides, between the action and snapshot limits,
         * because the HUD JSON only carries quests and a countdown.
         */
        public static final class_9139<class_9129, HudPayload> CODEC =
                class_9139.method_56438(
                        (p, buf) -> buf.method_10788(p.json(), 64 * 1024),
                        buf -> new HudPayload(buf.method_10800(64 * 1024))
                );
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    private static final Set<UUID> hudASupprimer = new HashSet<>();
    /**
     * UUIDs of players whose HUD must be resent at the next envoyerHud; being a set, several
     * changes for the same player before a flush produce a single send.
     */
    private static final Set<UUID> hudSales = new HashSet<>();

    /** Indique au HUD qu'une donnée affichée a changé. */
    public static void hudSale(UUID id) {
        // Only records the mark; nothing is sent until envoyerHud runs.
        hudSales.add(id);
    }

    /**
     * Flushes the dirty set: for each marked player who is online and accepts the HUD channel,
     * sends their current quests plus the time until the next quest day.
     */
    public static void envoyerHud(MinecraftServer serveur) {
        // Cheap early exit when nothing changed, so frequent calls cost almost nothing.
        if (hudSales.isEmpty()) return;
        // Iterates a copy of the set. A UUID added by code called inside this loop is not visited,
        // and the clear at the end removes it anyway.
        for (UUID id : new ArrayList<>(hudSales)) {
            class_3222 joueur = serveur.method_3760().method_14602(id);
            // Offline players and players without the HUD channel are skipped, but the clear below
            // still drops their mark, so they are not retried.
            if (joueur == null || !ServerPlayNetworking.canSend(joueur, HudPayload.ID)) continue;
            DonneesJoueurs.Profil pf = MetiersMod.donnees.profil(id);
            JsonObject o = new JsonObject();
            JsonArray quetes = new JsonArray();
            for (DonneesJoueurs.Quete q : pf.quetes) quetes.add(Quetes.json(q));
            o.add("quetes", quetes);
            // Same countdown field as in the full snapshot, so the client can refresh the timer
            // from either payload.
            o.addProperty("ticksAvantQuetes", Quetes.ticksAvantNouveauJour(serveur));
            ServerPlayNetworking.send(joueur, new HudPayload(o.toString()));
        }
        hudSales.clear();
    }

    /**
     * Registers the two server-to-client types and the client-to-server type before installing the
     * receiver that decodes ActionPayload.
     */
    public static void init() {
        PayloadTypeRegistry.playS2C().register(DonneesPayload.ID, DonneesPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(HudPayload.ID, HudPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ActionPayload.ID, ActionPayload.CODEC);
        // Hands each received action to recevoir together with the player who sent it.
        ServerPlayNetworking.registerGlobalReceiver(ActionPayload.ID,
                (payload, ctx) -> recevoir(ctx.player(), payload.json()));
    }

    /** Vrai si ce joueur a répondu au handshake, donc le mod client est présent. */
    public static boolean aLeMod(class_3222 joueur) {
        // Uses the snapshot channel as the presence test: true only when the client has declared
        // it can receive DonneesPayload.
        return ServerPlayNetworking.canSend(joueur, DonneesPayload.ID);
    }

    /** Envoie l'état courant au client (l'interface se met à jour en direct). */
    public static void envoyer(class_3222 joueur, boolean ouvrir, String message) {
        JsonObject o = instantane(joueur);
        o.addProperty("ouvrir", ouvrir);
        if (message != null) o.addProperty("message", message);
        ServerPlayNetworking.send(joueur, new DonneesPayload(o.toString()));
    }

    /**
     * Parses one action and dispatches on its "action" string. Any exception, such as invalid
     * JSON, a non-object root, a missing "id" or "metier" field, or a wrong value type, is caught
     * and logged with the player's name, and no snapshot is sent.
     */
    private static void recevoir(class_3222 joueur, String json) {
        try {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            // A missing "action" becomes "", which falls into the default branch: nothing is
            // changed, but the state is still resent.
            String action = o.has("action") ? o.get("action").getAsString() : "";
            String reponse = null;
            switch (action) {
                // The point count n is clamped to 1..50 and defaults to 1 when absent; for example
                // n = 0 gives 1, n = 120 gives 50, and n = 7 stays 7.
                case "stat" -> reponse = Competences.depenser(joueur,
                        o.get("id").getAsString(),
                        o.has("n") ? Math.max(1, Math.min(50, o.get("n").getAsInt())) : 1);
                case "talent" -> {
                    int n = o.has("n") ? Math.max(1, Math.min(50, o.get("n").getAsInt())) : 1;
                    reponse = Talents.depenser(joueur,
                            o.get("metier").getAsString(),
                            o.get("id").getAsString(), n);
                }
                case "reinitialiser" -> reponse = Competences.reinitialiser(joueur);
                case "prestige" -> {
                    // An unknown job id yields an error text directly. Otherwise
                    // Progression.prestige returns null on success, which is replaced by a success
                    // message. m.nom is only read when m is non-null, because the unknown-job text
                    // is never null.
                    Metier m = MetiersMod.config.metier(o.get("metier").getAsString());
                    reponse = m == null ? "Métier inconnu." : Progression.prestige(joueur, m);
                    if (reponse == null) reponse = "★ Prestige réussi en " + m.nom + " !";
                }
                case "titre" -> {
                    // Same convention as prestige: a null return means success and becomes a
                    // confirmation text, and anything else is shown as the error.
                    reponse = Titres.choisir(joueur, o.get("metier").getAsString());
                    if (reponse == null) reponse = "Titre mis à jour.";
                }
                // Covers "ouvrir" and unknown actions alike: no change is made. Only "ouvrir" sets
                // the open flag in the resent snapshot.
                default -> {
                }
            }
            // Renvoie l'état à jour, avec la réponse éventuelle de l'action.
            envoyer(joueur, "ouvrir".equals(action), reponse);
        } catch (Exception e) {
            MetiersMod.LOGGER.warn("[Métiers] Action invalide de {} : {}",
                    joueur.method_7334().getName(), e.toString());
        }
    }

    /**
     * Reads the job colour as an integer and falls back to 0xFFFFFF (white) when no value is
     * available, so the JSON always receives a number.
     */
    private static int couleur(Metier m) {
        Integer c = m.couleur.method_532();
        return c == null ? 0xFFFFFF : c;
    }

    /** État complet de tout ce que l'interface affiche, pour un joueur. */
    public static JsonObject instantane(class_3222 joueur) {
        MetiersConfig config = MetiersMod.config;
        // Runs before the profile is read, so any change it makes to the player's quests appears
        // in the quest list written further down.
        Quetes.verifier(joueur);
        DonneesJoueurs.Profil profil = MetiersMod.donnees.profil(joueur.method_5667());
        JsonObject o = new JsonObject();
        o.addProperty("joueur", joueur.method_7334().getName());
        o.addProperty("points", Competences.pointsDisponibles(profil));
        o.addProperty("pointsTotal", Competences.pointsTotal(profil));
        o.addProperty("coutReinit", config.coutReinitialisation);
        o.addProperty("niveauMax", config.niveauMax);
        o.addProperty("prestigeMax", config.prestigeMax);
        o.addProperty("prestigeBonus", config.prestigeBonusXp);
        o.addProperty("titre", profil.titre);
        class_5250 titre = Titres.texte(profil);
        // A missing title becomes an empty string rather than a JSON null, and surrounding spaces
        // are trimmed.
        o.addProperty("titreTexte", titre == null ? "" : titre.getString().trim());

        JsonArray mArr = new JsonArray();
        // Produces one object per configured job, in configuration order, which is the order the
        // client receives.
        for (Metier m : config.metiers) {
            DonneesJoueurs.Progression pr = profil.get(m.id);
            JsonObject jo = new JsonObject();
            jo.addProperty("id", m.id);
            jo.addProperty("nom", m.nom);
            jo.addProperty("icone", m.icone);
            jo.addProperty("item", m.itemIcone);
            jo.addProperty("couleur", couleur(m));
            jo.addProperty("description", m.description);
            jo.addProperty("niveau", pr.niveau);
            jo.addProperty("xp", pr.xp);
            jo.addProperty("prestige", pr.prestige);
            jo.addProperty("niveauEffectif", profil.niveau(m.id));
            // True when the raw level has reached niveauMax and prestige is still below
            // prestigeMax. For example, with niveauMax 100, level 100 and prestige 2 of 3 give
            // true, while prestige 3 of 3 gives false.
            jo.addProperty("peutPrestige", pr.niveau >= config.niveauMax
                    && pr.prestige < config.prestigeMax);
            String rang = Titres.rang(profil.niveau(m.id));
            // Empty when Titres.rang has no rank for the effective level; otherwise the rank
            // followed by the job name.
            jo.addProperty("rang", rang == null ? "" : rang + " " + m.nom);

            JsonArray capArr = new JsonArray();
            for (MetiersConfig.Capacite c : m.capacites) {
                JsonObject co = new JsonObject();
                co.addProperty("nom", c.nom);
                co.addProperty("desc", c.descriptionComplete());
                co.addProperty("niv", c.niveau);
                // Unlocking is judged on the effective level, the same value shown as
                // niveauEffectif, not on the raw level.
                co.addProperty("ok", profil.niveau(m.id) >= c.niveau);
                capArr.add(co);
            }
            jo.add("capacites", capArr);
            // Multiplicateur de l'heure dorée pour ce métier (si applicable)
            double mult = HeureDoree.multiplicateur(m.id);
            // Added only when the multiplier exceeds 1.0; at 1.0 or below the key is absent.
            if (mult > 1.0) jo.addProperty("dore", "⚡×" + Competences.format(mult));
            // XP requise pour monter du niveau actuel au suivant
            jo.addProperty("besoin", config.xpPourNiveauSuivant(pr.niveau));
            // Déblocages par niveau
            JsonArray deb = new JsonArray();
            for (Deblocages.Entree e : Deblocages.liste(m)) {
                JsonObject d = new JsonObject();
                d.addProperty("cat", e.categorie());
                d.add("nom", e.nom().json());
                d.addProperty("niv", e.niveau());
                // Only entries in the "Récompense" category get reward contents and a received
                // flag.
                if ("Récompense".equals(e.categorie())) {
                    d.add("contenu", Recompenses.contenuJson(m, e.niveau()));
                    // Received when palier has reached the entry level. When palier is negative,
                    // the current level decides instead. For example, palier -1 with level 12
                    // marks a level-10 reward as received, while palier 5 marks it not received
                    // whatever the level.
                    d.addProperty("recu", pr.palier >= e.niveau()
                            || (pr.palier < 0 && pr.niveau >= e.niveau()));
                }
                deb.add(d);
            }
            jo.add("deblocages", deb);

            // Comment gagner de l'XP dans ce métier, avec la valeur
            jo.add("sources", sources(m));
            JsonArray bon = new JsonArray();
            // Each per-level bonus is multiplied by the effective level; for example, 0.5 per
            // level at level 20 shows 10 %. Bonuses at zero or below produce no line.
            if (m.doubleRecolteParNiveau > 0)
                bon.add("Double récolte : " + Competences.format(m.doubleRecolteParNiveau * profil.niveau(m.id))
                        + " % (+" + Competences.format(m.doubleRecolteParNiveau) + " % par niveau)");
            if (m.butinParNiveau > 0)
                bon.add("Butin en double : " + Competences.format(m.butinParNiveau * profil.niveau(m.id))
                        + " % (+" + Competences.format(m.butinParNiveau) + " % par niveau)");
            if (m.chanceParNiveau > 0)
                bon.add("Chance : +" + Competences.format(m.chanceParNiveau * profil.niveau(m.id))
                        + " (+" + Competences.format(m.chanceParNiveau) + " par niveau, meilleurs trésors de pêche)");
            // Shown for every job regardless of configuration.
            bon.add("+1 point de compétence à chaque niveau");
            if (!m.talents.isEmpty()) {
                // Lists every talent of the job with its current effect, then adds a reminder only
                // when unspent talent points remain.
                int lib = Talents.dispo(profil, m);
                StringBuilder sb = new StringBuilder("Talents de " + m.nom + " : ");
                boolean premier = true;
                for (MetiersConfig.Competence t : m.talents) {
                    // Puts a separator before every talent except the first.
                    if (!premier) sb.append(", ");
                    premier = false;
                    sb.append(t.nom).append(" ").append(Talents.effetTexte(profil, m, t));
                }
                if (lib > 0) sb.append(" — ").append(lib).append(" point(s) à mettre (Compétences → Talents)");
                bon.add(sb.toString());
            }
            jo.add("bonus", bon);
            mArr.add(jo);
        }
        o.add("metiers", mArr);

        JsonArray stArr = new JsonArray();
        for (MetiersConfig.Competence s : config.competences) {
            JsonObject so = new JsonObject();
            int pts = profil.points(s.id);
            so.addProperty("id", s.id);
            so.addProperty("nom", s.nom);
            so.addProperty("cat", s.categorie);
            so.addProperty("desc", s.description);
            so.addProperty("pts", pts);
            // The cap depends on the profile, so it is recomputed for each snapshot, and the
            // prestige text compares against it.
            int max = s.maxPour(profil);
            so.addProperty("max", max);
            so.addProperty("effet", Competences.effetTexte(s, profil));
            so.addProperty("parPoint", "+" + Competences.format(s.parPoint) + s.unite + " par point");
            if (s.maxParPrestige > 0) {
                // The final cap counts as reached only when a positive maxAbsolu exists and max
                // has reached it. For example, maxAbsolu 30, parPoint 0.5 and max 30 give "Plafond
                // final atteint (30 points = +15…)".
                boolean atteint = s.maxAbsolu > 0 && max >= s.maxAbsolu;
                so.addProperty("prestige", atteint
                        ? "Plafond final atteint (" + max + " points = +"
                        + Competences.format(max * s.parPoint) + s.unite + ")"
                        : "Chaque prestige : +" + s.maxParPrestige + " points de max"
                        + (s.maxAbsolu > 0 ? " (jusqu'à " + s.maxAbsolu
                        + " = +" + Competences.format(s.maxAbsolu * s.parPoint) + s.unite + ")" : ""));
            }
            stArr.add(so);
        }
        o.add("competences", stArr);
        // Talents groupés par métier (dépensés dans l'onglet Compétences)
        JsonArray taArr = new JsonArray();
        // Flattens talents of all jobs into one list; jobs without talents are skipped.
        for (Metier m : config.metiers) {
            if (m.talents.isEmpty()) continue;
            int lib = Talents.dispo(profil, m);
            int totalMetier = Talents.pointsTotal(profil, m);
            int prochain = Talents.prochainNiveau(profil, m);
            for (MetiersConfig.Competence t : m.talents) {
                JsonObject to = new JsonObject();
                int pts = Talents.points(profil, m, t);
                int max = Talents.max(profil, m, t);
                // The composite "job:talent" id keeps talents with the same id in different jobs
                // distinct.
                to.addProperty("id", m.id + ":" + t.id);
                to.addProperty("metier", m.id);
                to.addProperty("talent", t.id);
                to.addProperty("cat", m.icone + " " + m.nom);
                to.addProperty("nom", t.nom);
                to.addProperty("desc", t.description);
                to.addProperty("pts", pts);
                to.addProperty("max", max);
                // These job-level counters are repeated on each talent of that job, so the client
                // can read them from any row.
                to.addProperty("dispo", lib);
                to.addProperty("total", totalMetier);
                to.addProperty("prochain", prochain);
                to.addProperty("effet", Talents.effetTexte(profil, m, t));
                to.addProperty("parPoint", "+" + Competences.format(t.parPoint) + t.unite + " par point");
                if (t.maxParPrestige > 0) {
                    boolean atteint = t.maxAbsolu > 0 && max >= t.maxAbsolu;
                    to.addProperty("prestige", atteint
                            ? "Plafond final atteint (" + max + " points)"
                            : "Chaque prestige de " + m.nom + " : +" + t.maxParPrestige
                            + " points de max"
                            + (t.maxAbsolu > 0 ? " (jusqu'à " + t.maxAbsolu
                            + " = +" + Competences.format(t.maxAbsolu * t.parPoint) + t.unite + ")" : ""));
                }
                taArr.add(to);
            }
        }
        o.add("talents", taArr);

        // Heure dorée + bonus des coffres de récompense
        o.addProperty("heureDoree", HeureDoree.texte());
        o.addProperty("bonusCoffrePrestige", config.recompenses.bonusQuantiteParPrestige);

        // Quêtes du jour
        JsonArray quetesArr = new JsonArray();
        for (DonneesJoueurs.Quete q : profil.quetes) quetesArr.add(Quetes.json(q));
        o.add("quetes", quetesArr);
        // When the player has no server reference, the countdown is sent as 0.
        MinecraftServer serveur = joueur.method_5682();
        o.addProperty("ticksAvantQuetes", serveur == null ? 0L
                : Quetes.ticksAvantNouveauJour(serveur));

        // The leaderboard is rebuilt from every stored profile each time a snapshot is built.
        o.add("classement", classement());
        return o;
    }

    /**
     * Les façons de gagner de l'XP dans un métier, avec la valeur du bonus.
     */
    private static JsonArray sources(Metier m) {
        // Lists XP sources with separate caps. Block rules stop at 16 entries. Mobs continue the
        // same counter up to 24, so 16 blocks leave room for 8 mobs and 3 blocks for 21. Crafts
        // have their own cap of 12, while action and global sources are not capped.
        JsonArray arr = new JsonArray();
        int nb = 0;
        // Récoltes de blocs
        for (Regle r : m.xpBlocs) {
            if (nb >= 16) break;
            Affichage.Nom nom = Affichage.nom(r, Affichage.Genre.BLOC);
            // Rules without a display name or with a value of zero or less are skipped and do not
            // count toward the cap.
            if (nom == null || r.valeur <= 0) continue;
            arr.add(source(nom, r.valeur, ""));
            nb++;
        }
        // Monstres tués, triés du plus rentable
        java.util.List<java.util.Map.Entry<String, Integer>> mobs = new java.util.ArrayList<>(m.xpMobs.entrySet());
        // Sorted by XP, highest first, so the most rewarding mobs survive the cap.
        mobs.sort((a, b) -> b.getValue() - a.getValue());
        for (var entree : mobs) {
            if (nb >= 24) break;
            Affichage.Nom nom;
            // The two group keys get fixed labels. Other keys are parsed as identifiers, and a key
            // that fails to parse or is not present in the registry gives a null name and is
            // skipped.
            if (entree.getKey().equals("hostiles")) nom = Affichage.litteral("Autres monstres");
            else if (entree.getKey().equals("passifs")) nom = Affichage.litteral("Animaux");
            else {
                class_2960 id = class_2960.method_12829(entree.getKey());
                nom = (id != null && class_7923.field_41177.method_10250(id))
                        ? new Affichage.Nom(class_7923.field_41177.method_10223(id).method_5882(), null, 0)
                        : null;
            }
            if (nom == null || entree.getValue() <= 0) continue;
            arr.add(source(nom, entree.getValue(), "tuer"));
            nb++;
        }
        // Fabrications
        int nbCraft = 0;
        for (Regle r : m.xpCrafts) {
            if (nbCraft >= 12) break;
            Affichage.Nom nom = Affichage.nom(r, Affichage.Genre.ITEM);
            if (nom == null || r.valeur <= 0) continue;
            arr.add(source(nom, r.valeur, "fabriquer"));
            nbCraft++;
        }
        // Sources sur action (libellés lisibles)
        for (var e : m.xpActions.entrySet()) {
            if (e.getValue() <= 0) continue;
            // Known action keys map to readable labels; any other key is shown as its raw text.
            String libelle = switch (e.getKey()) {
                case "peche" -> "Pêcher quelque chose";
                case "reproduction" -> "Faire naître un bébé animal";
                case "enchantement" -> "Enchanter (x1, x2, x3 selon le choix)";
                case "potion" -> "Brasser une potion (par fiole)";
                case "enclume" -> "Utiliser l'enclume (renommer, réparer, enchanter)";
                case "enclume_reparation" -> "Enclume : bonus si l'objet est réparé";
                case "enclume_par_niveau_enchantement" -> "Enclume : bonus par niveau d'enchantement ajouté";
                case "forge" -> "Utiliser la table de forgeron";
                default -> e.getKey();
            };
            arr.add(source(Affichage.litteral(libelle), e.getValue(), ""));
        }
        // Sources globales
        for (java.util.Map.Entry<String, Integer> e : SourcesXp.lignesAffichage(m.id))
            arr.add(source(Affichage.litteral(e.getKey()), e.getValue(), ""));
        return arr;
    }

    /**
     * Starts from the name's own JSON and adds the XP. verbe is written only when non-empty, so
     * block, action and global sources carry no verb.
     */
    private static JsonObject source(Affichage.Nom nom, int xp, String verbe) {
        JsonObject so = nom.json();
        so.addProperty("xp", xp);
        if (!verbe.isEmpty()) so.addProperty("verbe", verbe);
        return so;
    }

    // -- Classement ------------------------------------------------------------

    /** Les joueurs triés, pour le Général puis pour chaque métier. */
    private static JsonArray classement() {
        // The first board is the overall one by total levels, followed by one board per configured
        // job.
        JsonArray arr = new JsonArray();
        java.util.List<java.util.Map.Entry<UUID, DonneesJoueurs.Profil>> joueurs =
                new java.util.ArrayList<>(MetiersMod.donnees.tous().entrySet());

        JsonObject general = new JsonObject();
        general.addProperty("id", "general");
        general.addProperty("nom", "★ Général (total des niveaux)");
        general.addProperty("item", "minecraft:nether_star");
        general.addProperty("couleur", 0xFFFF55);
        // Sorts the shared list in place by total levels, descending. Each job board sorts a copy
        // of this already ordered list, and List.sort is stable, so players tied on a job keep
        // their overall order.
        joueurs.sort(Comparator.comparingInt(
                (java.util.Map.Entry<UUID, DonneesJoueurs.Profil> e) -> e.getValue().totalNiveaux()).reversed());
        general.add("lignes", lignes(joueurs,
                e -> e.getValue().totalNiveaux(), e -> e.getValue().totalPrestiges()));
        arr.add(general);

        for (Metier m : MetiersMod.config.metiers) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("nom", m.icone + " " + m.nom);
            o.addProperty("item", m.itemIcone);
            o.addProperty("couleur", couleur(m));
            java.util.List<java.util.Map.Entry<UUID, DonneesJoueurs.Profil>> copie = new java.util.ArrayList<>(joueurs);
            // Orders by prestige, then level, then XP, all descending; a player with no
            // progression in this job counts as zero everywhere. For example, prestige 1 at level
            // 5 ranks above prestige 0 at level 90.
            copie.sort((a, b) -> {
                DonneesJoueurs.Progression pa = a.getValue().metiers.get(m.id);
                DonneesJoueurs.Progression pb = b.getValue().metiers.get(m.id);
                int prA = pa == null ? 0 : pa.prestige;
                int prB = pb == null ? 0 : pb.prestige;
                if (prA != prB) return prB - prA;
                int niA = pa == null ? 0 : pa.niveau;
                int niB = pb == null ? 0 : pb.niveau;
                if (niA != niB) return niB - niA;
                int xA = pa == null ? 0 : pa.xp;
                int xB = pb == null ? 0 : pb.xp;
                return xB - xA;
            });
            // The level column shows niveauBrut for the job, and the prestige column shows that
            // job's prestige.
            o.add("lignes", lignes(copie, e -> e.getValue().niveauBrut(m.id), e -> e.getValue().prestige(m.id)));
            arr.add(o);
        }
        return arr;
    }

    /** Les 5 premiers d'une liste, avec leur valeur. */
    private static JsonArray lignes(java.util.List<java.util.Map.Entry<UUID, DonneesJoueurs.Profil>> copie,
                                    Valeur f, Valeur p) {
        JsonArray arr = new JsonArray();
        // Takes at most the first five entries; with fewer players the array is shorter, and with
        // none it is empty.
        for (int i = 0; i < Math.min(5, copie.size()); i++) {
            JsonObject ligne = new JsonObject();
            ligne.addProperty("nom", copie.get(i).getValue().nom);
            ligne.addProperty("niveau", f.de(copie.get(i)));
            ligne.addProperty("prestige", p.de(copie.get(i)));
            arr.add(ligne);
        }
        return arr;
    }

    /**
     * Extracts one integer from a player entry; lignes uses one instance for the level column and
     * one for the prestige column.
     */
    private interface Valeur {
        int de(java.util.Map.Entry<UUID, DonneesJoueurs.Profil> e);
    }

    /** Le conseil affiché quand le mod n'est PAS côté client. */
    public static class_2561 aideSansMod() {
        // Builds a new styled text on every call from a fixed message.
        return class_2561.method_43470("(Installe le mod Métiers sur ton jeu pour avoir l'interface complète.)")
                .method_27692(class_124.field_1063);
    }

}
