/*
 * Holds one métier's configuration: display data, XP rules for blocks, mobs, crafts and actions,
 * several lists of blocking rules, per-level bonuses, capacities and talents. The lookup methods
 * return 0 or null for missing keys, so a missing key means no XP and no requirement.
 */
package fr.pelmeto.metiers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

public final class Metier {
  /**
   * Set once by the constructor; lookups elsewhere compare against it.
   */
  public final String id;
  public String nom = "?";
  public String icone = "•";
  /** Identifiant de l'item servant d'icône au métier. */
  public String itemIcone = "minecraft:book";
  public class_124 couleur = class_124.field_1068;
  public String description = "";

  public List<Regle> xpBlocs = new ArrayList<>();
  public Map<String, Integer> xpMobs = new LinkedHashMap<>();
  public List<Regle> xpCrafts = new ArrayList<>();
  /**
   * Keyed by action name such as "forge" or "enclume"; read through xpAction.
   */
  public Map<String, Integer> xpActions = new LinkedHashMap<>();

  public List<Regle> blocages = new ArrayList<>();
  public List<Regle> blocagesArmes = new ArrayList<>();
  public List<Regle> blocagesArmures = new ArrayList<>();
  public List<Regle> blocagesCrafts = new ArrayList<>();
  public List<Regle> blocagesAnimaux = new ArrayList<>();
  /** Clé = n° du choix de la table d'enchantement (1..3) ; valeur = niveau de métier requis. */
  public Map<String, Integer> blocagesEnchantement = new LinkedHashMap<>();
  /** Variante de potion ("longue", "renforcee") => niveau de métier requis. 0 = jamais bloqué. */
  public Map<String, Integer> blocagesPotions = new LinkedHashMap<>();

  public double doubleRecolteParNiveau = 0;
  public List<Regle> doubleRecolteBlocs = new ArrayList<>();
  public double butinParNiveau = 0;
  public double chanceParNiveau = 0;

  public List<MetiersConfig.Capacite> capacites = new ArrayList<>();
  public List<MetiersConfig.Competence> talents = new ArrayList<>();

  /**
   * Linear search returning the first talent with a matching id, or null.
   */
  public MetiersConfig.Competence talent(String idTalent) {
    for (MetiersConfig.Competence t : talents) if (t.id.equals(idTalent)) return t;
    return null;
  }

  public Metier(String id) { this.id = id; }

  public class_5250 titre() {
    // The icon and name are joined by one space and coloured with couleur.
    return class_2561.method_43470(icone + " " + nom).method_27692(couleur);
  }

  public int xpAction(String cle) {
    Integer v = xpActions.get(cle);
    return v == null ? 0 : v;
  }

  public int niveauEnchantement(int numeroChoix) {
    Integer v = blocagesEnchantement.get(String.valueOf(numeroChoix));
    // Choice 2 looks up "2"; an absent key gives 0.
    return v == null ? 0 : v;
  }

  /**
   * A non-empty rule list counts as blocking, but a map counts only if some value is above 0, so
   * maps holding only zeros mean no blocking.
   */
  public boolean aDesBlocages() {
    return !blocages.isEmpty() || !blocagesArmes.isEmpty() || !blocagesArmures.isEmpty()
        || !blocagesCrafts.isEmpty() || !blocagesAnimaux.isEmpty()
        || blocagesEnchantement.values().stream().anyMatch(v -> v > 0)
        || blocagesPotions.values().stream().anyMatch(v -> v > 0);
  }
}
