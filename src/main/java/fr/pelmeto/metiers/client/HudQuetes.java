package fr.pelmeto.metiers.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.pelmeto.metiers.MetiersMod;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_5348;
import net.minecraft.class_5481;

/**
 * Le HUD « Quêtes à l'écran » (touche H) du client : l'état des quêtes du jour affiché au coin de
 * l'écran. Les données sont reçues du serveur ; le choix affiché/caché est mémorisé dans
 * {@code metiers-client.json} (clé {@code quetes_a_l_ecran}).
 */
public final class HudQuetes {

	/** État des quêtes tel que reçu du serveur. */
	static JsonObject donnees;
	/** Tick du client où l'état ci-dessus a été reçu (pour décompter la relève en local). */
	static int recuA = 0;
	/**
	 * Client tick counter, advanced once per client tick by MetiersClient. recuA is subtracted
	 * from it so the countdown keeps running between server updates.
	 */
	static int ticks = 0;
	/** Affiché à l'écran ? Préférence mémorisée dans le fichier de config client. */
	static boolean visible = true;
	/** Une erreur d'affichage n'est journalisée qu'une seule fois. */
	private static boolean erreur = false;

	private static Path fichier() {
		return FabricLoader.getInstance().getConfigDir().resolve("metiers-client.json");
	}

	/**
	 * A missing file, a read or parse failure, or an absent key all leave visible unchanged, which
	 * is true by default.
	 */
	static void charger() {
		try {
			if (Files.exists(fichier())) {
				JsonObject j = JsonParser.parseString(Files.readString(fichier(), StandardCharsets.UTF_8))
						.getAsJsonObject();
				if (j.has("quetes_a_l_ecran")) visible = j.get("quetes_a_l_ecran").getAsBoolean();
			}
		} catch (Exception ignored) {
		}
	}

	/** Touche H : bascule le panneau, et mémorise le choix dans le fichier commun. */
	static void basculer() {
		// The flag flips even if the write below fails. In that case only the saved preference is
		// lost.
		visible = !visible;
		try {
			JsonObject j = new JsonObject();
			j.addProperty("quetes_a_l_ecran", visible);
			// The file is rewritten with this single key only.
			Files.writeString(fichier(), j.toString(), StandardCharsets.UTF_8);
		} catch (Exception ignored) {
		}
	}

	/** Reçoit un état des quêtes du serveur. */
	static void recevoir(JsonObject j) {
		donnees = j;
		// Stamping the reception tick lets the countdown subtract the ticks elapsed since this
		// state arrived.
		recuA = ticks;
	}

	/** Dessin du panneau (branché sur l'événement HudRenderCallback du client). */
	public static void dessiner(class_332 g) {
		class_310 mc = class_310.method_1551();
		// Nothing is drawn while hidden, before the first state arrives, with no player, or while
		// mc.field_1690.field_1842 is set.
		if (!visible || donnees == null || mc.field_1690.field_1842 || mc.field_1724 == null) return;
		try {
			dessinerSansErreur(g, mc.field_1772);
		} catch (Throwable t) {
			// Only the first failure is logged, so a bad state doesn't flood the log every frame.
			// Later failures are silent for the rest of the session.
			if (!erreur) {
				erreur = true;
				MetiersMod.LOGGER.error("[Métiers] Erreur d'affichage des quêtes à l'écran", t);
			}
		}
	}

	private static void dessinerSansErreur(class_332 g, class_327 font) {
		JsonArray quetes = donnees.has("quetes") ? donnees.getAsJsonArray("quetes") : new JsonArray();
		if (quetes.isEmpty()) return; // aucune quête : rien à afficher
		final int larg = 190, x = 4, y0 = 4;
		List<JsonObject> ls = new ArrayList<>();
		boolean toutFait = true;
		for (JsonElement el : quetes) {
			JsonObject q = el.getAsJsonObject();
			ls.add(q);
			// Every entry must have "finie". A missing key throws, and dessiner catches it.
			if (!q.get("finie").getAsBoolean()) {
				toutFait = false;
			}
		}
		if (toutFait) {
			// Toutes les quêtes du jour sont faites.
			class_5250 c = class_2561.method_43470("✔ Quêtes du jour terminées !")
					.method_54663(0x55FF55);
			g.method_25294(x - 2, y0 - 2, x + font.method_27525(c) + 8, y0 + 11, 0x80000000);
			g.method_51439(font, c, x + 2, y0, 0xFFFFFF, true);
			return;
		}
		// The height is a 13 px header, 22 px per quest and a 10 px footer. For example, 3 quests
		// give 13 + 66 + 10 = 89.
		int hauteur = 13 + 22 * ls.size() + 10;
		g.method_25294(x - 2, y0 - 2, x + larg + 6, y0 + hauteur, 0x80000000); // fond demi-transparent
		g.method_51439(font, class_2561.method_43470("✉ Quêtes du jour"), x + 2, y0, 0xFFD700, true);
		int y = y0 + 13;
		for (JsonObject q : ls) {
			boolean faite = q.get("finie").getAsBoolean();
			int prog = q.get("progression").getAsInt();
			// The floor of 1 keeps the ratio below from dividing by zero.
			int obj = Math.max(1, q.get("objectif").getAsInt());
			int couleur = q.has("couleur") ? q.get("couleur").getAsInt() : 0xFFFFFF;
			// « • Abattre 15 Zombie » (préfixe ✔ une fois faite)
			class_5250 ligne = class_2561.method_43470((faite ? "✔ " : "• ") + q.get("verbe").getAsString() + " " + obj + " ")
					.method_10852(EcranMetiers.nomPublic(q.get("cible")));
			String compte = prog + "/" + obj;
			int w = font.method_1727(compte);
			// The width leaves room for the right-aligned counter plus a 6 px gap.
			texte(g, font, ligne, x + 2, y, faite ? 0x55FF55 : 0xFFFFFF, larg - w - 6);
			g.method_51433(font, compte, x + larg - w + 2, y, faite ? 0x55FF55 : 0xAAAAAA, true);
			// Barre de progression : teintée de la couleur de la quête tant qu'elle n'est pas faite, verte ensuite.
			int bw = larg - 2;
			g.method_25294(x + 2, y + 11, x + 2 + bw, y + 14, 0xFF1A1A1A);
			// The ratio is capped at 1 so progress beyond the goal can't overrun the bar. With bw
			// 188 and 7/15, round(87.7) gives 88 px.
			int rempli = Math.round(bw * Math.min(1f, prog / (float) obj));
			// The alpha is forced opaque because couleur carries only RGB.
			if (rempli > 0) g.method_25294(x + 2, y + 11, x + 2 + rempli, y + 14, 0xFF000000 | (faite ? 0x55FF55 : couleur));
			y += 22;
		}
		// Décompte jusqu'aux prochaines quêtes.
		long relève = (donnees.has("ticksAvantQuetes") ? donnees.get("ticksAvantQuetes").getAsLong() : 0L)
				- (ticks - recuA);
		// Clamped at 0 so it never goes negative past the deadline. For example, 2500 ticks is 125
		// s, shown as "2 min 05 s".
		relève = Math.max(0, relève) / 20; // ticks → secondes
		String t = "Nouvelles dans " + (relève / 60) + " min " + String.format("%02d", relève % 60) + " s   (H : cacher)";
		// Drawn 2 px up so the line stays inside the 10 px footer of the background.
		g.method_51433(font, t, x + 2, y - 2, 0x777777, true);
	}

	/** Texte tronqué à la largeur donnée, terminé par « … » s'il dépasse. */
	private static void texte(class_332 g, class_327 font, class_2561 ligne, int x, int y, int couleur, int largeurMax) {
		class_5481 fin;
		if (font.method_27525(ligne) > largeurMax) {
			// Room for the ellipsis is reserved, clamped at 0 for very narrow widths.
			class_5348 coupé = font.method_1714(ligne, Math.max(0, largeurMax - font.method_1727("…")));
			fin = class_2477.method_10517().method_30934(class_5348.method_29433(coupé, class_5348.method_29430("…")));
		} else {
			fin = ligne.method_30937();
		}
		g.method_51430(font, fin, x, y, couleur, true);
	}
}
