/*
 * Runs timed XP boosts that multiply the XP of one métier, or of every métier when the target is
 * TOUS. All state is static and shared: metier is null when no boost is running, mult holds the
 * factor, debut and fin bound the boost in game ticks, and prochain holds the next trigger tick.
 * tick drives everything. While a boost runs, it ends the boost at fin or refreshes the bar once
 * per second. While idle, it schedules a random trigger time, then picks a target and calls
 * demarrer. terminer clears the state and always schedules the next boost.
 */
package fr.pelmeto.metiers;

import com.google.gson.JsonObject;

import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

/** "Heure dorée" : de temps en temps (intervalle aléatoire), l'XP d'un métier (ou de
 *  tous) est multipliée pendant une courte durée, annoncée par une barre de boss. */
public final class HeureDoree {
  /**
   * Default values, used as they are when lire gets no JSON or a key is missing.
   */
  public static final class Config {
    public boolean actif = true;
    public int intervalleMinMinutes = 30;
    public int intervalleMaxMinutes = 60;
    public int dureeMinutes = 10;
    public double multiplicateur = 2.0;
    /** Chance (en %) que l'Heure dorée boost TOUS les métiers au lieu d'un seul. */
    public int chanceTousLesMetiers = 15;
  }

  /** Identifiant spécial = "TOUS les métiers". */
  public static final String TOUS = "*";

  /**
   * Each key present overrides its default after clamping: both minute values are at least 1, the
   * multiplier is at least 1.0, and the chance is clamped to 0..100.
   */
  public static Config lire(JsonObject o) {
    Config c = new Config();
    if (o == null) return c;
    if (o.has("actif")) c.actif = o.get("actif").getAsBoolean();
    if (o.has("intervalle_min_minutes")) c.intervalleMinMinutes = Math.max(1, o.get("intervalle_min_minutes").getAsInt());
    if (o.has("intervalle_max_minutes")) c.intervalleMaxMinutes = Math.max(c.intervalleMinMinutes, o.get("intervalle_max_minutes").getAsInt());
    if (o.has("duree_minutes")) c.dureeMinutes = Math.max(1, o.get("duree_minutes").getAsInt());
    if (o.has("multiplicateur")) c.multiplicateur = Math.max(1.0, o.get("multiplicateur").getAsDouble());
    if (o.has("chance_tous_les_metiers_pourcent")) c.chanceTousLesMetiers = Math.max(0, Math.min(100, o.get("chance_tous_les_metiers_pourcent").getAsInt()));
    // Repeated because the max key may be absent while the min was raised: intervalle_min_minutes
    // 90 with no max leaves the default 60, which is lifted to 90 here.
    c.intervalleMaxMinutes = Math.max(c.intervalleMinMinutes, c.intervalleMaxMinutes);
    return c;
  }

  /**
   * Mirrors the Config defaults; lire never reads the "_aide" key.
   */
  public static JsonObject parDefaut() {
    JsonObject o = new JsonObject();
    o.addProperty("_aide", "De temps en temps (entre intervalle_min et intervalle_max minutes de jeu), l'XP d'un metier au hasard est multipliee pendant duree_minutes. chance_tous_les_metiers_pourcent = chance que ce soit TOUS les metiers. Admin : /metier admin heuredoree <metier|tous> [minutes] ou /metier admin heuredoree stop");
    o.addProperty("actif", true);
    o.addProperty("intervalle_min_minutes", 30);
    o.addProperty("intervalle_max_minutes", 60);
    o.addProperty("duree_minutes", 10);
    o.addProperty("multiplicateur", 2.0);
    o.addProperty("chance_tous_les_metiers_pourcent", 15);
    return o;
  }

  private static final Random RANDOM = new Random();

  /** null = aucune Heure dorée en cours. */
  private static String metier = null;
  /**
   * Put back to 1.0 whenever the boost stops.
   */
  private static double mult = 1.0;
  /**
   * debut and fin are tick bounds, read for the remaining time and the bar fill.
   */
  private static int debut = 0;
  private static int fin = 0;
  /** Prochain déclenchement (en ticks de jeu). -1 = à planifier. */
  private static int prochain = -1;
  /**
   * Null whenever no boost runs; it is released and replaced on each start.
   */
  private static class_3213 barre;

  public static boolean active() { return metier != null; }

  public static String metierActuel() { return metier; }

  /** Multiplicateur à appliquer au compteur XP d'un métier donné (1.0 s'il n'y a pas de boost). */
  public static double multiplicateur(String metierId) {
    if (metier == null) return 1.0;
    // TOUS matches every id, so any métier gets mult during an all-métiers boost.
    return metier.equals(TOUS) || metier.equals(metierId) ? mult : 1.0;
  }

  public static int ticksRestants() { return metier == null ? 0 : Math.max(0, fin - MetiersMod.ticks()); }

  /** Ticks avant le prochain déclenchement (-1 si pas encore planifié). */
  public static int prochainDans() { return prochain < 0 ? -1 : Math.max(0, prochain - MetiersMod.ticks()); }

  /**
   * Unlike terminer, this neither announces nor reschedules; prochain -1 makes the next idle tick
   * plan a fresh trigger.
   */
  public static void reinitialiser() {
    if (barre != null) barre.method_14094();
    barre = null;
    metier = null;
    mult = 1.0;
    prochain = -1;
  }

  public static void tick(MinecraftServer server) {
    int t = MetiersMod.ticks();
    HeureDoree.Config cfg = MetiersMod.config.heureDoree;
    if (metier != null) {
      // Ending is checked before the enabled flag, so a running boost still finishes after actif
      // is turned off.
      if (t >= fin) terminer(server, true);
      else if (t % 20 == 0) majBarre(server);
      return;
    }
    // No new boost is planned when the feature is disabled or no métier is configured.
    if (!cfg.actif || MetiersMod.config.metiers.isEmpty()) return;
    if (prochain < 0) planifier(cfg);
    if (t < prochain) return;
    // Firing with nobody online is deferred by 1200 ticks rather than wasted.
    if (server.method_3760().method_14574() == 0) { prochain = t + 20 * 60; return; } // personne connecté : on réessaie dans 1 min
    // Chance de boost tous les métiers (TOUS) plutôt qu'un seul métier au hasard.
    String cible = RANDOM.nextInt(100) < cfg.chanceTousLesMetiers ? TOUS
        : MetiersMod.config.metiers.get(RANDOM.nextInt(MetiersMod.config.metiers.size())).id;
    demarrer(server, cible, cfg.dureeMinutes, cfg.multiplicateur);
  }

  /**
   * Picks a whole number of minutes uniformly in min..max inclusive: for 30..60 it draws
   * nextInt(31), giving 30 to 60 minutes, that is 36000 to 72000 ticks from now.
   */
  private static void planifier(HeureDoree.Config cfg) {
    int minMin = cfg.intervalleMinMinutes;
    int maxMin = Math.max(minMin, cfg.intervalleMaxMinutes);
    int minutes = minMin + RANDOM.nextInt(maxMin - minMin + 1);
    prochain = MetiersMod.ticks() + 20 * 60 * minutes;
  }

  /** Démarre une Heure dorée. metierId = TOUS ("*") pour tous les métiers.
   *  Renvoie un message d'erreur, ou null si elle a démarré. */
  public static String demarrer(MinecraftServer server, String metierId, int minutes, double multiplicateur) {
    // An unknown id is rejected before any state changes, so a running boost is kept.
    if (!TOUS.equals(metierId) && MetiersMod.config.metier(metierId) == null) return "Métier inconnu : " + metierId;
    // Starting over an active boost releases the old bar first.
    if (barre != null) barre.method_14094();
    metier = metierId;
    mult = Math.max(1.0, multiplicateur);
    debut = MetiersMod.ticks();
    // Duration is at least one minute: 10 minutes gives fin = debut + 12000.
    fin = debut + 20 * 60 * Math.max(1, minutes);
    barre = new class_3213(class_2561.method_43473(), class_1259.class_1260.field_5782, class_1259.class_1261.field_5795);
    // Called before the announcement so the bar has its title, fill and viewers right away.
    majBarre(server);
    class_5250 annonce = class_2561.method_43470("⚡ HEURE DORÉE ! ").method_27695(class_124.field_1065, class_124.field_1067)
        .method_10852(class_2561.method_43470("L'XP ").method_27692(class_124.field_1054))
        .method_10852(nomCible())
        .method_10852(class_2561.method_43470(" est ×" + Competences.format(mult) + " pendant " + minutes + " minute" + (minutes > 1 ? "s" : "") + " !")
            .method_27692(class_124.field_1054));
    server.method_3760().method_43514(annonce, false);
    // Each online player hears two sounds at their own position.
    for (class_3222 p : server.method_3760().method_14571()) {
      p.method_51469().method_8396(null, p.method_24515(), class_3417.field_17265, class_3419.field_15248, 1.0f, 1.2f);
      p.method_51469().method_8396(null, p.method_24515(), class_3417.field_14709, class_3419.field_15248, 0.6f, 1.5f);
    }
    return null;
  }

  /** Arrête l'Heure dorée courante. annoncer=true => message de fin en jeu.
   *  Replanifie toujours la prochaine. */
  public static void terminer(MinecraftServer server, boolean annoncer) {
    // The end message needs an active boost, annoncer set and a non-null server, so terminer can
    // be called with a null server.
    if (metier != null && annoncer && server != null) {
      server.method_3760().method_43514(
          class_2561.method_43470("⚡ L'Heure dorée ").method_27692(class_124.field_1080)
              .method_10852(nomCible().method_27692(class_124.field_1080))
              .method_10852(class_2561.method_43470(" est terminée.").method_27692(class_124.field_1080)), false);
    }
    if (barre != null) barre.method_14094();
    barre = null;
    metier = null;
    mult = 1.0;
    // Runs even when nothing was active, counting the next interval from the current tick.
    planifier(MetiersMod.config.heureDoree);
  }

  /** Nom affiché du boost ("de TOUS les métiers" pour la cible TOUS). */
  private static class_5250 nomCible() {
    // Empty text when no boost runs.
    if (metier == null) return class_2561.method_43470("");
    if (metier.equals(TOUS)) return class_2561.method_43470("de TOUS les métiers").method_27695(class_124.field_1075, class_124.field_1067);
    Metier m = MetiersMod.config.metier(metier);
    // Falls back to the raw id when the métier is no longer in the config.
    return m == null ? class_2561.method_43470(metier) : m.titre().method_27692(class_124.field_1067);
  }

  /**
   * The title shows the remaining time as m:ss, so 125 seconds reads "2:05". The fill is remaining
   * over total ticks, so 6000 of 12000 gives 0.5, clamped to 0..1. Online players not yet on the
   * bar are added on each refresh, so players who join appear within a second.
   */
  private static void majBarre(MinecraftServer server) {
    if (barre == null) return;
    int secondes = ticksRestants() / 20;
    class_5250 titre = class_2561.method_43470("⚡ Heure dorée : XP ").method_27692(class_124.field_1065)
        .method_10852(nomCible())
        .method_10852(class_2561.method_43470(" ×" + Competences.format(mult) + "  —  " + (secondes / 60) + ":" + String.format("%02d", secondes % 60)).method_27692(class_124.field_1065));
    barre.method_5413(titre);
    float pct = (float) (fin - MetiersMod.ticks()) / Math.max(1, fin - debut);
    barre.method_5408(Math.max(0f, Math.min(1f, pct)));
    for (class_3222 p : server.method_3760().method_14571())
      if (!barre.method_14092().contains(p)) barre.method_14088(p);
  }

  public static void deconnexion(class_3222 p) {
    // Removes the player from the bar; it does nothing when no bar exists.
    if (barre != null) barre.method_14089(p);
  }

  /** Ligne de statut de l'Heure dorée en cours (vide s'il n'y en a pas). */
  public static String texte() {
    if (metier == null) return "";
    int secondes = ticksRestants() / 20;
    String nom;
    if (metier.equals(TOUS)) nom = "TOUS les métiers";
    else { Metier m = MetiersMod.config.metier(metier); nom = m == null ? metier : m.icone + " " + m.nom; }
    return "⚡ Heure dorée : XP " + nom + " ×" + Competences.format(mult)
        + " — encore " + Math.max(1, (secondes + 59) / 60) + " min";
  }
}
