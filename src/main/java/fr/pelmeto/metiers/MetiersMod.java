package fr.pelmeto.metiers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1429;
import net.minecraft.class_1531;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_173;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2282;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2421;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3442;
import net.minecraft.class_3468;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_5218;
import net.minecraft.class_7923;
import net.minecraft.class_8567;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Point d'entrée : charge la config, le registre d'événements et démarre la boucle d'XP.
 */
public final class MetiersMod implements ModInitializer {

	public static final Logger LOGGER = LoggerFactory.getLogger("metiers");
	/** Plafond : jamais plus d'exemplaires supplémentaires, quel que soit le bonus. */
	public static final int EXEMPLAIRES_EN_PLUS_MAX = 10;

	/** Config rechargeable à chaud. */
	public static MetiersConfig config = new MetiersConfig();

	/** Données persistantes des joueurs : niveaux, quêtes, blocs posés par les joueurs. */
	public static final DonneesJoueurs donnees = new DonneesJoueurs();

	/** Famille d'item surveillée par la limitation de niveau. */
	public enum TypeItem {
		ARME, ARMURE, CRAFT
	}

	/** Un blocage actif : le métier verrouillant et le niveau requis pour passer. */
	public record Blocage(Metier metier, int requis, class_2561 cible) {
	}

	/** Cache bloc -> règles XP par métier (null = aucune). Invalidé au rechargement. */
	private static final Map<class_2248, Regle[]> cacheXp = new IdentityHashMap<>();
	/** Cache bloc -> règles blocage par métier. */
	private static final Map<class_2248, Regle[]> cacheBlocage = new IdentityHashMap<>();
	/**
	 * Shared empty result for blocks with no rule in any job.
	 */
	private static final Regle[] AUCUNE = new Regle[0];

	/** Items dont les crafts sont suivis (règles XP et quêtes), calculés à la demande. */
	private static Set<class_1792> itemsSuivis = null;

	/**
	 * Pose à vérifier au tick suivant : le bloc n'est marqué posé par le joueur qu'une fois
	 * réellement en place.
	 */
	private record PoseEnAttente(class_3218 monde, class_2338 pos, class_2248 avant, class_2248 bloc) {
	}

	/** Casse à confirmer au tick suivant. */
	private record CasseEnAttente(class_3218 monde, class_2338 pos, class_2680 state, class_3222 joueur) {
	}

	private static final List<PoseEnAttente> posesEnAttente = new ArrayList<>();
	/** Casses en attente, par case ("dimension@position"). */
	private static final Map<String, CasseEnAttente> cassesEnAttente = new HashMap<>();
	/** Dernières valeurs vues des statistiques surveillées, par joueur : seuls les CHANGEMENTS
	 * font progresser les métiers. */
	private static final Map<UUID, Map<Object, Integer>> statsVues = new HashMap<>();

	/** Dernier joueur ayant cliqué sur chaque alambic : "dimension@position" -> joueur. */
	private static final Map<String, UUID> alambics = new HashMap<>();

	private static int ticks = 0;
	/** Durée et niveau de la fatigue de minage appliquée sur un bloc bloqué. */
	private static final int FATIGUE_TICKS = 30;
	private static final int FATIGUE_NIVEAU = 4;

	/** Ticks serveur écoulés. */
	public static int ticks() {
		return ticks;
	}

	@Override
	public void onInitialize() {
		config = MetiersConfig.charger();
		SourcesXp.charger();
		SourcesXp.init();
		Recompenses.enregistrer();
		Reseau.init();

		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			donnees.charger(server.method_27050(class_5218.field_24188)
					.resolve("metiers_data.json"));
			// A fresh start also drops any caches left from a previous server in the same process.
			viderCaches();
			HeureDoree.reinitialiser();
		});
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
			donnees.sauvegarder();
			HeureDoree.reinitialiser();
		});
		// Caches are rebuilt lazily after a data pack reload.
		ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, manager, succes) -> viderCaches());
		ServerTickEvents.END_SERVER_TICK.register(MetiersMod::finDeTick);

		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> arrivee(handler.field_14140));
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			Progression.deconnexion(handler.field_14140);
			HeureDoree.deconnexion(handler.field_14140);
			// The per-player stats view is dropped, so a reconnection takes a fresh baseline in
			// arrivee.
			statsVues.remove(handler.field_14140.method_5667());
			Capacites.deconnexion(handler.field_14140.method_5667());
			TalentsEffets.deconnexion(handler.field_14140.method_5667());
		});

		// Réappliquer les compétences après respawn.
		ServerPlayerEvents.AFTER_RESPAWN.register((ancien, nouveau, vivant) -> Competences.appliquer(nouveau));

		// Blocage de la casse : on n'annule QUE si le joueur n'a pas le niveau.
		AttackBlockCallback.EVENT.register(MetiersMod::auClicSurBloc);
		PlayerBlockBreakEvents.BEFORE.register(MetiersMod::avantCasse);
		PlayerBlockBreakEvents.AFTER.register(MetiersMod::apresCasse);

		// Clic droit : mémorise les alambics et suit les blocs posés par les joueurs.
		UseBlockCallback.EVENT.register(MetiersMod::auClicDroit);

		// Blocage de la reproduction des animaux réservés.
		UseEntityCallback.EVENT.register(MetiersMod::surEntite);

		// XP à la mort des mobs.
		ServerLivingEntityEvents.AFTER_DEATH.register(MetiersMod::apresMort);

		// Blocages d'armes : annuler les dégâts bloque les coups au corps à corps.
		ServerLivingEntityEvents.ALLOW_DAMAGE.register(MetiersMod::autoriserDegats);

		CommandRegistrationCallback.EVENT.register(
				(dispatcher, dedie, environnement) -> Commandes.enregistrer(dispatcher));

		LOGGER.info("[Métiers] Mod chargé : {} métier(s), {} compétence(s), {} modèle(s) de quête.",
				config.metiers.size(), config.competences.size(), config.modelesQuetes.size());
	}

	/** Recharge la config et les sources XP depuis le disque. */
	public static void recharger(net.minecraft.server.MinecraftServer server) {
		// The config is loaded before the caches are cleared, so they rebuild against the new job
		// list.
		config = MetiersConfig.charger();
		SourcesXp.charger();
		viderCaches();
		if (server != null) {
			for (var joueur : server.method_3760().method_14571()) {
				Competences.appliquer(joueur);
				Titres.maj(joueur);
			}
		}
	}

	private static void viderCaches() {
		cacheXp.clear();
		cacheBlocage.clear();
		itemsSuivis = null;
		Affichage.viderCache();
		Quetes.viderCache();
	}

	/** À la connexion : synchroniser le nom, appliquer les compétences et initialiser les stats. */
	private static void arrivee(class_3222 joueur) {
		donnees.profil(joueur.method_5667()).nom = joueur.method_7334().getName();
		Competences.appliquer(joueur);
		// Baseline at connection: counts gained before this point give no XP.
		initialiserStats(joueur);
		Capacites.arrivee(joueur);
		Quetes.verifier(joueur);
		Titres.maj(joueur);
		Reseau.hudSale(joueur.method_5667());
		Recompenses.verifierTous(joueur);
	}

	/** Règles XP/blocage d'un bloc pour tous les métiers, calculées une fois puis mises en cache. */
	private static Regle[] regles(Map<class_2248, Regle[]> cache, class_2680 etat, boolean blocage) {
		class_2248 bloc = etat.method_26204();
		Regle[] trouvees = cache.get(bloc);
		if (trouvees != null) return trouvees;
		// Rule arrays are indexed like config.metiers, and callers read the job at the same index.
		// That is why every cache must be cleared whenever the config is reloaded.
		Regle[] tableau = new Regle[config.metiers.size()];
		boolean vide = true;
		for (int k = 0; k < tableau.length; k++) {
			Metier metier = config.metiers.get(k);
			tableau[k] = Regle.trouverBloc(blocage ? metier.blocages : metier.xpBlocs, etat);
			if (tableau[k] != null) vide = false;
		}
		// A block with no rule for any job shares the empty array, so callers can simply test
		// `length == 0`.
		if (vide) tableau = AUCUNE;
		cache.put(bloc, tableau);
		return tableau;
	}

	/** Créatif, spectateur, et OP de niveau 2 ou plus (si la config le permet) : aucun blocage. */
	public static boolean exempte(class_1657 joueur) {
		if (joueur.method_7337() || joueur.method_7325()) return true;
		return config.opsIgnorentBlocages && joueur.method_5687(2);
	}

	/** Premier blocage actif sur un bloc, tous métiers confondus, pour un joueur. */
	public static Blocage blocageBloc(class_3222 joueur, class_2680 etat) {
		Regle[] regles = regles(cacheBlocage, etat, true);
		if (regles.length == 0) return null;
		DonneesJoueurs.Profil profil = donnees.profil(joueur.method_5667());
		for (int i = 0; i < regles.length; i++) {
			if (regles[i] == null) continue;
			Metier metier = config.metiers.get(i);
			// Jobs are checked in config order; the first one whose level is too low is the one
			// reported.
			if (profil.niveau(metier.id) < regles[i].valeur) {
				return new Blocage(metier, regles[i].valeur, etat.method_26204().method_9518());
			}
		}
		return null;
	}

	/** Premier blocage actif sur un item (arme, armure, craft). */
	public static Blocage blocageItem(class_3222 joueur, class_1799 pile, TypeItem type) {
		// An empty stack is never blocked.
		if (pile.method_7960()) return null;
		DonneesJoueurs.Profil profil = donnees.profil(joueur.method_5667());
		for (Metier metier : config.metiers) {
			List<Regle> liste = switch (type) {
				case ARME -> metier.blocagesArmes;
				case ARMURE -> metier.blocagesArmures;
				case CRAFT -> metier.blocagesCrafts;
			};
			Regle regle = Regle.trouverItem(liste, pile);
			if (regle != null && profil.niveau(metier.id) < regle.valeur) {
				return new Blocage(metier, regle.valeur, pile.method_7964());
			}
		}
		return null;
	}

	/** Blocage d'interaction sur une entité réservée. */
	public static Blocage blocageAnimal(class_3222 joueur, class_1297 entite) {
		DonneesJoueurs.Profil profil = donnees.profil(joueur.method_5667());
		for (Metier metier : config.metiers) {
			Regle regle = Regle.trouverEntite(metier.blocagesAnimaux, entite.method_5864());
			if (regle != null && profil.niveau(metier.id) < regle.valeur) {
				return new Blocage(metier, regle.valeur, entite.method_5864().method_5897());
			}
		}
		return null;
	}

	/** Clé par DIMENSION : les mêmes coordonnées existent dans chaque monde. */
	private static String cle(class_3218 monde, class_2338 pos) {
		return dimension(monde) + "@" + pos.method_10063();
	}

	private static class_1269 auClicSurBloc(class_1657 joueur, class_1937 monde, class_1268 main, class_2338 pos, class_2350 direction) {
		if (monde.method_8608() || !(joueur instanceof class_3222 serveur) || exempte(serveur)) {
			return class_1269.field_5811;
		}
		class_2680 etat = monde.method_8320(pos);
		Blocage blocage = blocageBloc(serveur, etat);
		if (blocage != null) {
			// Fatigue de minage courte sur le bloc bloqué, en plus du message.
			serveur.method_6092(new class_1293(class_1294.field_5901, FATIGUE_TICKS, FATIGUE_NIVEAU, false, false, false));
			Progression.messageBlocage(serveur, blocage.metier(), blocage.requis(), blocage.cible());
		} else {
			// Assez de niveau : retirer la fatigue laissée par un blocage précédent.
			class_1293 effet = serveur.method_6112(class_1294.field_5901);
			// Only fatigue matching what this mod applies is removed: the same level, not flagged
			// like a foreign effect, and no longer than FATIGUE_TICKS. Fatigue from other sources
			// is left alone.
			if (effet != null && effet.method_5578() == FATIGUE_NIVEAU && !effet.method_5592() && effet.method_5584() <= FATIGUE_TICKS) {
				serveur.method_6016(class_1294.field_5901);
			}
		}
		// The same result on every path: the hit itself is never refused here, only the break in
		// avantCasse.
		return class_1269.field_5811;
	}

	private static boolean avantCasse(class_1937 monde, class_1657 joueur, class_2338 pos, class_2680 etat, class_2586 blocEntite) {
		if (monde.method_8608() || !(joueur instanceof class_3222 serveur) || exempte(serveur)) {
			return true;
		}
		Blocage blocage = blocageBloc(serveur, etat);
		if (blocage != null) {
			Progression.messageBlocage(serveur, blocage.metier(), blocage.requis(), blocage.cible());
			// Returning false stops the break before any XP or pending entry is recorded.
			return false;
		}
		if (monde instanceof class_3218 mondeServeur) {
			// Traité au tick suivant si la casse n'a pas déclenché apresCasse (outils de zone).
			cassesEnAttente.put(cle(mondeServeur, pos),
					new CasseEnAttente(mondeServeur, pos.method_10062(), etat, serveur));
		}
		return true;
	}

	private static void apresCasse(class_1937 monde, class_1657 joueur, class_2338 pos, class_2680 etat, class_2586 blocEntite) {
		if (!(monde instanceof class_3218 mondeServeur)) return;
		// Removing the pending entry keeps a normal break from being processed a second time at
		// the next tick.
		cassesEnAttente.remove(cle(mondeServeur, pos));
		if (joueur instanceof class_3222 serveur) {
			traiterCasse(serveur, mondeServeur, pos, etat, blocEntite, false);
		} else {
			// A break without a server player still clears the placed mark, so a later natural
			// block at that spot pays again.
			donnees.retirerBlocPose(dimension(mondeServeur), pos.method_10063());
		}
	}

	/**
	 * Gains et effets d'une casse physiquement réussie. Déclenchée à la casse vanilla, ou au tick
	 * suivant pour les casses d'outils de zone.
	 */
	private static void traiterCasse(class_3222 joueur, class_3218 monde, class_2338 pos,
			class_2680 etat, class_2586 blocEntite, boolean zone) {
		// retirerBlocPose comes first in the `||`, so a block's placed mark is always cleared,
		// even when the breaker is in creative or spectator.
		if (donnees.retirerBlocPose(dimension(monde), pos.method_10063()) || joueur.method_7337() || joueur.method_7325()) {
			return; // bloc posé par un joueur, ou créatif/spectateur : ni XP, ni gain
		}
		if (!joueur.method_7305(etat)) {
			return; // outil trop faible : pas d'XP ni de double récolte
		}
		if (!estMur(etat)) {
			return; // culture pas mûre : casser la jeune pousse ne rapporte rien
		}
		DonneesJoueurs.Profil profil = donnees.profil(joueur.method_5667());
		TalentsEffets.apresCasse(joueur, monde, pos, etat);
			SourcesXp.casse(joueur, etat);
			Regle[] regles = regles(cacheXp, etat, false);
			for (int i = 0; i < regles.length; i++) {
				if (regles[i] == null || regles[i].valeur <= 0) continue;
				// Outil de zone : règle standard à % réglable.
			int xp = zone
					? (int) Math.round(regles[i].valeur * config.xpOutilsDeZonePourcentage / 100.0)
					: regles[i].valeur;
			Progression.ajouterXp(joueur, config.metiers.get(i), xp, true);
			}
			// Double récolte : chance selon le niveau, plus la compétence fortune.
			double doubleChance = 0;
			for (Metier metier : config.metiers) {
				if (metier.doubleRecolteBlocs.isEmpty()
						|| Regle.trouverBloc(metier.doubleRecolteBlocs, etat) == null) continue;
				doubleChance = Math.max(doubleChance, metier.doubleRecolteParNiveau * profil.niveau(metier.id)
						+ Competences.valeur(profil, "fortune"));
			}
			// Each full 100 % of chance is one guaranteed extra copy, and the remainder is a
			// percent roll for one more. For example, doubleChance 250 gives 2 copies plus a 50 %
			// chance of a third. doubleChance starts at 0 and only grows through Math.max, so the
			// result is never negative.
			int multiplicateur = (int) (doubleChance / 100)
					+ (monde.field_9229.method_43058() * 100 < doubleChance % 100 ? 1 : 0);
			// The cap holds whatever the chance is: 1 250 % would still give at most 10 extra
			// copies.
			for (int k = 0; k < Math.min(multiplicateur, EXEMPLAIRES_EN_PLUS_MAX); k++) {
				for (class_1799 gain : class_2248.method_9609(etat, monde, pos, blocEntite, joueur, joueur.method_6047())) {
					class_2248.method_9577(monde, pos, gain);
				}
			}
			Quetes.casser(joueur, etat);
			// Capacites are not triggered for area-tool breaks.
			if (!zone) Capacites.apresCasse(joueur, monde, pos, etat, estCulture(etat.method_26204()));
	}

	/** Vrai si le bloc est une culture arrivée à maturité. */
	public static boolean estCultureMure(class_2680 etat) {
		return estCulture(etat.method_26204()) && estMur(etat);
	}

	/** Une culture n'est "mûre" qu'à son stade final ; les autres blocs comptent comme mûrs. */
	private static boolean estMur(class_2680 etat) {
		class_2248 bloc = etat.method_26204();
		if (bloc instanceof class_2302 culture) {
			return culture.method_9825(etat);
		}
		if (bloc instanceof class_2421) {
			return etat.method_11654(class_2421.field_11306) >= 3;
		}
		if (bloc instanceof class_2282) {
			return etat.method_11654(class_2282.field_10779) >= 2;
		}
		return true;
	}

	/** Vrai pour les blocs de culture dont la maturité est vérifiée. */
	private static boolean estCulture(class_2248 bloc) {
		return bloc instanceof class_2302 || bloc instanceof class_2421 || bloc instanceof class_2282;
	}

	private static class_1269 auClicDroit(class_1657 joueur, class_1937 monde, class_1268 main, class_3965 resultat) {
		if (!(monde instanceof class_3218 mondeServeur)) {
			return class_1269.field_5811;
		}
		// Mémorise le dernier joueur ayant cliqué sur chaque alambic, par dimension.
		if (mondeServeur.method_8320(resultat.method_17777()).method_27852(class_2246.field_10333)) {
			// Same "dimension@position" format as proprietaireAlambic; both must build the key the
			// same way.
			alambics.put(dimension(mondeServeur) + "@" + resultat.method_17777().method_10063(), joueur.method_5667());
		}
		class_1799 pile = joueur.method_5998(main);
		if (!(pile.method_7909() instanceof class_1747 itemBloc)) {
			return class_1269.field_5811;
		}
		class_2248 bloc = itemBloc.method_7711();
		// Les cultures ne sont pas marquées comme posées : leur XP dépend de la maturité.
		if (estCulture(bloc)) {
			return class_1269.field_5811;
		}
		// Seuls les blocs qui rapportent de l'XP sont suivis.
		if (regles(cacheXp, bloc.method_9564(), false).length == 0) {
			return class_1269.field_5811;
		}
		// La case cliquée ET la case voisine sont candidates ; le tick suivant ne garde que
		// celle où le bloc a réellement été posé.
		class_2338 pos = resultat.method_17777();
		class_2338 voisin = pos.method_10093(resultat.method_17780());
		// The "before" block is captured now; after the placement it could no longer be read.
		posesEnAttente.add(new PoseEnAttente(mondeServeur, pos, mondeServeur.method_8320(pos).method_26204(), bloc));
		posesEnAttente.add(new PoseEnAttente(mondeServeur, voisin, mondeServeur.method_8320(voisin).method_26204(), bloc));
		return class_1269.field_5811;
	}

	private static class_1269 surEntite(class_1657 joueur, class_1937 monde, class_1268 main, class_1297 entite, class_3966 hit) {
		if (monde.method_8608() || !(joueur instanceof class_3222 serveur) || exempte(serveur)) {
			return class_1269.field_5811;
		}
		if (entite instanceof class_1429 animal && !animal.method_6109()) {
			if (!animal.method_6481(joueur.method_5998(main))) {
				return class_1269.field_5811; // pas un aliment de reproduction : interaction vanilla libre
			}
			Blocage blocage = blocageAnimal(serveur, animal);
			if (blocage != null) {
				Progression.messageBlocage(serveur, blocage.metier(), blocage.requis(), blocage.cible());
				return class_1269.field_5814; // annule la reproduction
			}
		}
		return class_1269.field_5811;
	}

	private static boolean autoriserDegats(class_1309 entite, class_1282 source, float montant) {
		// The damage's two source entities must be the same player. Damage carried by another
		// entity is not checked against the held weapon.
		if (!(source.method_5529() instanceof class_3222 serveur) || source.method_5526() != serveur || exempte(serveur)) {
			return true;
		}
		Blocage blocage = blocageItem(serveur, serveur.method_6047(), TypeItem.ARME);
		if (blocage == null) {
			return true;
		}
		Progression.messageBlocage(serveur, blocage.metier(), blocage.requis(), blocage.cible());
		return false; // annule les dégâts
	}

	private static void apresMort(class_1309 morte, class_1282 source) {
		if (morte instanceof class_1657 || morte instanceof class_1531) {
			return; // ni joueur ni armor stand
		}
		if (!(source.method_5529() instanceof class_3222 tueur) || !(morte.method_37908() instanceof class_3218 monde)) {
			return;
		}
		DonneesJoueurs.Profil profil = donnees.profil(tueur.method_5667());
		// XP des métiers à la mort du mob : id précis, puis catégorie (hostiles / passifs).
		String idMob = class_7923.field_41177.method_10221(morte.method_5864()).toString();
		for (Metier metier : config.metiers) {
			if (metier.xpMobs.isEmpty()) continue;
			Integer xp = metier.xpMobs.get(idMob);
			// The category is used only when the exact id is missing. An explicit 0 for an id
			// therefore gives no XP, even if the category would pay.
			if (xp == null) xp = metier.xpMobs.get(morte instanceof class_1569 ? "hostiles" : "passifs");
			if (xp != null && xp > 0) {
				Progression.ajouterXp(tueur, metier, xp, true);
			}
		}
		SourcesXp.mort(tueur, monde, morte);
		Capacites.apresVictoire(tueur, morte);
		// Butin : bonus % de la compétence et des niveaux de métier.
		double bonusButin = Competences.valeur(profil, "butin");
		for (Metier metier : config.metiers) {
			bonusButin += metier.butinParNiveau * profil.niveau(metier.id);
		}
		// Same split as the double harvest: bonusButin 130 gives 1 certain replay plus a 30 %
		// roll. A negative total truncates toward zero and never wins the roll, so the `> 0` test
		// below filters it out.
		int multiplicateur = (int) (bonusButin / 100)
				+ (monde.field_9229.method_43058() * 100 < bonusButin % 100 ? 1 : 0);
		// Exclusion par mob : aucun bonus de butin sur certaines créatures.
		if (config.butinExclus.contains(idMob)) multiplicateur = 0;
		if (multiplicateur > 0) {
			// Butin bonus : on rejoue la table de loot du mob.
			for (int k = 0; k < Math.min(multiplicateur, EXEMPLAIRES_EN_PLUS_MAX); k++) {
				try {
					var tableLoot = monde.method_8503().method_58576().method_58295(morte.method_5989());
					var builder = new class_8567.class_8568(monde)
							.method_51874(class_181.field_1226, morte)
							.method_51874(class_181.field_24424, morte.method_19538())
							.method_51874(class_181.field_1231, source)
							.method_51877(class_181.field_1230, source.method_5529())
							.method_51877(class_181.field_1227, source.method_5526())
							.method_51874(class_181.field_1233, tueur)
							.method_51871(tueur.method_7292());
					tableLoot.method_51882(builder.method_51875(class_173.field_1173), morte::method_5775);
				} catch (Exception e) {
					LOGGER.warn("[Métiers] Butin bonus impossible pour {} : {}", idMob, e.toString());
				}
			}
		}
		TalentsEffets.boucher(tueur, monde, morte);
		// Sagesse : % de l'XP du mob tué en orbes supplémentaires.
		double xpBonus = Competences.valeur(profil, "sagesse");
		if (xpBonus > 0) {
			// The sagesse share of the mob's XP is rounded half up. For example, 10 XP at 25 %
			// gives 2.5, rounded to 3 orbs. Any share below 0.5 spawns nothing.
			int exp = (int) Math.round(morte.method_59923(monde, tueur) * xpBonus / 100.0);
			if (exp > 0) class_1303.method_31493(monde, morte.method_19538(), exp);
		}
		Quetes.tuer(tueur, morte);
	}

	private static void finDeTick(MinecraftServer server) {
		ticks++;
		Capacites.finDeTick();
		SourcesXp.finDeTick(server);
		TalentsEffets.finDeTick();
		TalentsEffets.brassage(server, ticks);
		// Detection runs every 10 ticks, independent of the per-second block below.
		if (ticks % 10 == 0) for (var joueur : server.method_3760().method_14571()) {
			TalentsEffets.detecteur(joueur);
		}

		// Suivi des blocs posés par les joueurs (pas d'XP en les recassant). Comparer avec le bloc
		// AVANT la pose permet d'ignorer une case où le bloc était déjà présent.
		if (!posesEnAttente.isEmpty()) {
			for (PoseEnAttente attente : posesEnAttente) {
				// The block must have been absent before the click and be present now. This
				// rejects both the candidate where nothing was placed and a spot that already held
				// the same block.
				if (attente.avant() != attente.bloc() && attente.monde().method_8320(attente.pos()).method_27852(attente.bloc())) {
					donnees.ajouterBlocPose(dimension(attente.monde()), attente.pos().method_10063());
				}
			}
			// Pending placements last exactly one tick; an unconfirmed candidate is dropped.
			posesEnAttente.clear();
		}

		// Casses restées sans apresCasse (outils de zone) : traitées si le bloc a réellement changé.
		if (!cassesEnAttente.isEmpty()) {
			// The map is copied and cleared before processing, so any entry added while these
			// breaks are handled waits for the next tick.
			List<CasseEnAttente> aTraiter = new ArrayList<>(cassesEnAttente.values());
			cassesEnAttente.clear();
			for (CasseEnAttente attente : aTraiter) {
				if (attente.joueur().method_31481()) {
					continue;
				}
				// Compared by identity: if the state at the spot is still the same object, nothing
				// was broken and no XP is given. No block entity is available here, so the drops
				// are computed without one.
				if (attente.monde().method_8320(attente.pos()) != attente.state()) {
					traiterCasse(attente.joueur(), attente.monde(), attente.pos(), attente.state(), null, true);
				}
			}
		}

		Progression.tick(server);
		HeureDoree.tick(server);

		// The 100- and 1200-tick tasks sit inside this 20-tick block. Any new period placed here
		// must be a multiple of 20, or it will never fire.
		if (ticks % 20 == 0) {
			for (class_3222 joueur : server.method_3760().method_14571()) {
				Quetes.verifier(joueur);
				verifierStats(joueur);
				verifierArmure(joueur);
				Capacites.chaqueSeconde(joueur);
				Talents.chaqueSeconde(joueur);
				if (ticks % 100 == 0) Capacites.toutesLes5Secondes(joueur);
				if (ticks % 1200 == 0) Capacites.chaqueMinute(joueur);
			}
		}
		if (ticks % 10 == 0) {
			Reseau.envoyerHud(server);
		}
		if (ticks % 1200 == 0) {
			donnees.sauvegarderSiModifie();
		}
	}

	/** Les 4 slots d'armure. */
	private static final class_1304[] ARMURE = {
			class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166
	};

	/**
	 * Dé-équipe automatiquement une pièce d'armure dont le métier requis n'est pas atteint : elle
	 * retourne dans l'inventaire (ou tombe au sol si celui-ci est plein). Seul l'équipement porté
	 * est concerné — garder un set non maîtrisé dans le sac reste autorisé.
	 */
	private static void verifierArmure(class_3222 joueur) {
		if (exempte(joueur)) return;
		for (class_1304 slot : ARMURE) {
			class_1799 equipe = joueur.method_6118(slot);
			if (equipe.method_7960()) continue;
			Blocage blocage = blocageItem(joueur, equipe, TypeItem.ARMURE);
			if (blocage == null) continue;
			// The copy is taken before the slot is emptied. It goes back to the inventory, or is
			// dropped at the player's feet if the inventory is full.
			class_1799 copie = equipe.method_7972();
			joueur.method_5673(slot, class_1799.field_8037);
			if (!joueur.method_31548().method_7394(copie)) {
				joueur.method_7328(copie, false); // inventaire plein : la pièce tombe à ses pieds
			}
			// One message per removed piece, so several blocked pieces give several messages.
			Progression.messageBlocage(joueur, blocage.metier(), blocage.requis(), blocage.cible());
		}
	}

	/** Items dont le changement de stat doit faire progresser un métier (crafts + quêtes). */
	private static Set<class_1792> itemsSuivis() {
		// Computed lazily and reset to null by viderCaches, so a reload rebuilds it on next use.
		if (itemsSuivis != null) return itemsSuivis;
		Set<class_1792> items = new LinkedHashSet<>();
		List<Regle> regles = new ArrayList<>();
		for (Metier metier : config.metiers) regles.addAll(metier.xpCrafts);
		for (MetiersConfig.ModeleQuete modele : config.modelesQuetes) {
			if ("crafter".equals(modele.type) && modele.regle != null) regles.add(modele.regle);
		}
		if (regles.isEmpty()) {
			itemsSuivis = items; // aucun craft/quête : rien à surveiller, sans scan du registre
			return items;
		}
		// Scans the whole item registry once per invalidation. An item is kept as soon as one rule
		// matches it.
		for (class_1792 item : class_7923.field_41178) {
			class_1799 pile = new class_1799(item);
			class_2960 id = class_7923.field_41178.method_10221(item);
			for (Regle regle : regles) {
				if (regle.correspondItem(pile, id)) {
					items.add(item);
					break;
				}
			}
		}
		itemsSuivis = items;
		return itemsSuivis;
	}

	/** Valeur d'une statistique surveillée : crafts par Item, stats personnalisées par identifiant. */
	private static int stat(class_3442 stats, Object cle) {
		// Any key that is not an item must be an identifier; anything else fails the cast.
		return cle instanceof class_1792 item
				? stats.method_15024(class_3468.field_15370, item)
				: stats.method_15024(class_3468.field_15419, (class_2960) cle);
	}

	/** Mémorise les valeurs de départ (connexion, ou vue absente) : la stat
	 * préexistante ne donne aucun gain au moment où on se met à la surveiller. */
	private static void initialiserStats(class_3222 joueur) {
		Map<Object, Integer> snapshot = new HashMap<>();
		class_3442 stats = joueur.method_14248();
		snapshot.put(class_3468.field_15391, stat(stats, class_3468.field_15391));
		snapshot.put(class_3468.field_15410, stat(stats, class_3468.field_15410));
		// Items added to tracking after this snapshot have no entry yet. The first diff anchors
		// them at their current count.
		for (class_1792 item : itemsSuivis()) snapshot.put(item, stat(stats, item));
		statsVues.put(joueur.method_5667(), snapshot);
	}

	/**
	 * Fait progresser les métiers sur les CHANGEMENTS de statistiques vanilla :
	 * poissons pêchés, animaux reproduits et items craftés (règles xpCrafts).
	 */
	private static void verifierStats(class_3222 joueur) {
		Map<Object, Integer> vues = statsVues.get(joueur.method_5667());
		// The first check after a missing view only takes the baseline, so progress from before
		// monitoring never counts.
		if (vues == null) { // pas encore de vue : baseline, rien ne compte encore
			initialiserStats(joueur);
			return;
		}
		class_3442 stats = joueur.method_14248();
		int delta;

		delta = diff(vues, stats, class_3468.field_15391);
		if (delta > 0) {
			for (Metier metier : config.metiers) {
				Progression.ajouterXp(joueur, metier,
						(int) Math.round(metier.xpAction("peche") * delta * SourcesXp.multPeche(joueur)), true);
			}
			Capacites.apresPeche(joueur, delta);
			TalentsEffets.tresors(joueur, delta);
			// Quêtes : chaque poisson compte.
			Quetes.action(joueur, "pecher", delta);
		}
		delta = diff(vues, stats, class_3468.field_15410);
		if (delta > 0) {
			for (Metier metier : config.metiers) {
				Progression.ajouterXp(joueur, metier, metier.xpAction("reproduction") * delta, true);
			}
			// Quêtes : chaque reproduction compte.
			Quetes.action(joueur, "reproduire", delta);
		}
		for (class_1792 item : itemsSuivis()) {
			delta = diff(vues, stats, item);
			if (delta <= 0) continue;
			class_1799 pile = new class_1799(item);
			for (Metier metier : config.metiers) {
				Regle regle = Regle.trouverItem(metier.xpCrafts, pile);
				if (regle != null && regle.valeur > 0) {
					Progression.ajouterXp(joueur, metier, regle.valeur * delta, true);
				}
			}
			Quetes.crafter(joueur, item, delta);
		}
	}

	/** Gain depuis la dernière vue ; un compteur EN BAISSE ré-ancre sans gain. */
	private static int diff(Map<Object, Integer> vues, class_3442 stats, Object cle) {
		int valeur = stat(stats, cle);
		// put returns the previous value. A key seen for the first time anchors at its current
		// count and gives 0. A lower count re-anchors and also gives 0.
		Integer precedent = vues.put(cle, valeur);
		return precedent == null ? 0 : Math.max(0, valeur - precedent);
	}

	// ---------- Alambics & dimensions ----------

	/** Dernier joueur à avoir cliqué sur cet alambic. */
	public static UUID proprietaireAlambic(class_3218 monde, class_2338 pos) {
		return alambics.get(dimension(monde) + "@" + pos.method_10063());
	}

	/** Identifiant de la dimension d'un monde. */
	public static String dimension(class_3218 monde) {
		return monde.method_27983().method_29177().toString();
	}
}
