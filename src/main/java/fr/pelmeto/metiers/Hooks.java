/*
 * Static entry points for server events: taking items from slots, the forge, the anvil, the
 * enchantment table and brewing. The refuser methods return true to veto an action when a métier
 * level is too low. Before returning true, they send the player a block message through
 * Progression.messageBlocage. Only non-exempt class_3222 players are ever blocked. The après
 * methods and enclume give every configured métier XP from its xpAction values, then report the
 * action to Quetes.
 */
package fr.pelmeto.metiers;

import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1734;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1844;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2561;
import net.minecraft.class_2589;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9334;

public final class Hooks {

  /** Blocage des prises d'objet : résultat de craft et potions de l'alambic. */
  public static boolean refuserPrise(class_1735 slot, class_1657 player) {
    // Other player types and exempt players are never blocked.
    if (!(player instanceof class_3222 sp) || MetiersMod.exempte(sp)) return false;
    class_1799 pris = slot.method_7677();
    if (pris.method_7960()) return false;
    // For a class_1734 slot, the taken item is checked against the CRAFT blocking rules.
    if (slot instanceof class_1734) {
      MetiersMod.Blocage bloc = MetiersMod.blocageItem(sp, pris, MetiersMod.TypeItem.CRAFT);
      if (bloc != null) { Progression.messageBlocage(sp, bloc.metier(), bloc.requis(), bloc.cible()); return true; }
      return false;
    }
    // Only slots 0 to 2 of a class_2589 inventory go through the potion check.
    if (slot.field_7871 instanceof class_2589 && slot.method_34266() < 3)
      return refuserPotion(sp, pris);
    return false;
  }

  /**
   * A base potion id starting with "long_" maps to "longue" and one starting with "strong_" maps
   * to "renforcee": "long_swiftness" gives "longue". Métiers are checked in config order, and the
   * first whose required level exceeds the player's level blocks the potion.
   */
  private static boolean refuserPotion(class_3222 sp, class_1799 pris) {
    class_1844 pc = pris.method_57824(class_9334.field_49651);
    if (pc == null || pc.comp_2378().isEmpty()) return false; // pas de potion de base : jamais bloquée
    String pid = pc.comp_2378().get().method_40230().map(k -> k.method_29177().method_12832()).orElse("");
    String variante = pid.startsWith("long_") ? "longue" : pid.startsWith("strong_") ? "renforcee" : null;
    if (variante == null) return false; // ni longue ni renforcée : jamais bloquée
    DonneesJoueurs.Profil profil = MetiersMod.donnees.profil(sp.method_5667());
    for (Metier m : MetiersMod.config.metiers) {
      Integer req = m.blocagesPotions.get(variante);
      if (req != null && profil.niveau(m.id) < req) {
        Progression.messageBlocage(sp, m, req, class_2561.method_43470(variante.equals("longue") ? "potion longue" : "potion renforcée"));
        return true;
      }
    }
    return false;
  }

  /** Forge : true si le résultat (emplacement 3) est bloqué pour ce joueur. */
  public static boolean refuserForge(class_1703 menu, class_1657 player) {
    if (!(player instanceof class_3222 sp) || MetiersMod.exempte(sp)) return false;
    // Menus with three or fewer slots have no index 3, so they are never blocked.
    if (menu.field_7761.size() <= 3) return false;
    MetiersMod.Blocage b = MetiersMod.blocageItem(sp, menu.method_7611(3).method_7677(), MetiersMod.TypeItem.CRAFT);
    if (b == null) return false;
    Progression.messageBlocage(sp, b.metier(), b.requis(), b.cible());
    return true;
  }

  /**
   * Every métier gets its "forge" XP; a missing key gives 0.
   */
  public static void apresForge(class_1657 player) {
    if (!(player instanceof class_3222 sp)) return;
    for (Metier m : MetiersMod.config.metiers)
      Progression.ajouterXp(sp, m, m.xpAction("forge"), true);
    Quetes.action(sp, "forger", 1);
  }

  /**
   * Counts every anvil call from a server player, counted before any XP is given.
   */
  public static int enclumesVues = 0;
  public static void enclume(class_1703 menu, class_1657 player, int niveauxResultat, int degatsResultat) {
    if (!(player instanceof class_3222 sp)) return;
    enclumesVues++;
    // An empty slot list yields the empty stack instead of an index failure.
    class_1799 entree = menu.field_7761.isEmpty() ? class_1799.field_8037 : menu.method_7611(0).method_7677();
    // A repair needs a damageable input whose result damage is non-negative and below the input
    // damage: input 100 and result 40 counts.
    boolean reparation = !entree.method_7960() && entree.method_7963() && degatsResultat >= 0 && degatsResultat < entree.method_7919();
    // Levels on the result beyond those present on the left input, floored at 0: 7 levels on the
    // result with 3 on the input gives 4.
    int niveaux = Math.max(0, niveauxResultat - niveauxEnchantements(entree));
    for (Metier m : MetiersMod.config.metiers) {
      // With enclume 5, repair bonus 3, per-level 2 and 4 new levels, a métier gets 5 + 3 + 8 = 16
      // XP.
      int xp = m.xpAction("enclume") + (reparation ? m.xpAction("enclume_reparation") : 0);
      Progression.ajouterXp(sp, m, xp + niveaux * m.xpAction("enclume_par_niveau_enchantement"), true);
    }
    Quetes.action(sp, "enclume", 1);
    SourcesXp.fusionEnclume(sp, menu, niveaux);
  }

  /** Somme des niveaux d'enchantements présents sur l'objet (enchantements et enchantements stockés). */
  public static int niveauxEnchantements(class_1799 stack) {
    if (stack == null || stack.method_7960()) return 0;
    int total = 0;
    var ench = stack.method_57824(class_9334.field_49633);
    if (ench != null) for (var e : ench.method_57539()) total += e.getIntValue();
    var stocks = stack.method_57824(class_9334.field_49643);
    if (stocks != null) for (var e : stocks.method_57539()) total += e.getIntValue();
    return total;
  }

  /** Table d'enchantement : true si le métier exige encore un meilleur niveau de métier pour ce choix. */
  public static boolean refuserEnchantement(class_1657 player, int choix) {
    // Choices outside 0..2 are never blocked.
    if (!(player instanceof class_3222 sp) || MetiersMod.exempte(sp) || choix < 0 || choix > 2) return false;
    DonneesJoueurs.Profil profil = MetiersMod.donnees.profil(sp.method_5667());
    for (Metier m : MetiersMod.config.metiers) {
      // Choice index 0..2 maps to key 1..3; a requirement of 0 means no limit.
      int req = m.niveauEnchantement(choix + 1);
      if (req > 0 && profil.niveau(m.id) < req) {
        Progression.messageBlocage(sp, m, req, class_2561.method_43470("choix n°" + (choix + 1) + " de la table d'enchantement"));
        return true;
      }
    }
    return false;
  }

  public static void apresEnchantement(class_1657 player, int choix) {
    // XP grows with the choice number; after the XP, the player's quests, capacities and talent
    // effects are updated in that order.
    if (!(player instanceof class_3222 sp) || choix < 0 || choix > 2) return;
    for (Metier m : MetiersMod.config.metiers)
      Progression.ajouterXp(sp, m, m.xpAction("enchantement") * (choix + 1), true); // choix n°3 => 3 actions
    Quetes.action(sp, "enchanter", 1);
    Capacites.apresEnchantement(sp);
    TalentsEffets.surpuissance(sp);
  }

  /**
   * Counted before the owner lookup, so it includes brews with no owner or with the owner offline.
   */
  public static int brassagesVus = 0;
  public static void apresBrassage(class_1937 world, class_2338 pos, class_2371<class_1799> items) {
    if (!(world instanceof class_3218 sw)) return;
    brassagesVus++;
    // XP goes to the stand's recorded owner, who must be online, and not to whoever is nearby.
    UUID owner = MetiersMod.proprietaireAlambic(sw, pos);
    if (owner == null) return;
    class_3222 sp = sw.method_8503().method_3760().method_14602(owner);
    if (sp == null) return;
    int potions = 0;
    // Only the first three stacks count as potions: two filled slots with potion XP 4 give each
    // métier 8.
    for (int i = 0; i < 3 && i < items.size(); i++) if (!items.get(i).method_7960()) potions++;
    if (potions == 0) return;
    for (Metier m : MetiersMod.config.metiers)
      Progression.ajouterXp(sp, m, m.xpAction("potion") * potions, true);
    Quetes.action(sp, "brasser", potions);
    SourcesXp.potions(sp, items);
  }
}
