package fr.pelmeto.metiers.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.pelmeto.metiers.Reseau;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

/**
 * Métiers — côté client : ouvre l'écran joueur avec la touche K et affiche les quêtes à l'écran
 * (H bascule).
 */
public final class MetiersClient implements ClientModInitializer {

	/**
	 * These GLFW codes match the ASCII upper-case letters, K = 75 and H = 72.
	 */
	private static final int TOUCHE_K = 75; // code GLFW de la touche K
	private static final int TOUCHE_H = 72; // code GLFW de la touche H : affiche/cache les quêtes à l'écran
	private static class_304 touche; // K : ouvrir l'écran joueur
	private static class_304 toucheHud; // H : quêtes à l'écran

	@Override
	public void onInitializeClient() {
		touche = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.metiers.ouvrir", class_3675.class_307.field_1668, TOUCHE_K, "category.metiers"));
		toucheHud = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.metiers.hud", class_3675.class_307.field_1668, TOUCHE_H, "category.metiers"));
		// The preference is loaded before ticks and rendering are registered, so the first frame
		// respects the saved choice.
		HudQuetes.charger();

		// Appui sur K : demander au serveur d'ouvrir l'écran du joueur ; appui sur H : basculer le panneau.
		ClientTickEvents.END_CLIENT_TICK.register(c -> {
			// This drives the HUD countdown and is bumped on every client tick.
			HudQuetes.ticks++;
			// The loops drain every queued press, so two H presses in one tick toggle twice.
			while (touche.method_1436()) {
				demanderOuverture(c);
			}
			while (toucheHud.method_1436()) {
				HudQuetes.basculer();
				if (c.field_1724 != null) {
					c.field_1724.method_7353(class_2561.method_43470(
							"Quêtes à l'écran : " + (HudQuetes.visible ? "affichées" : "cachées"))
							.method_27692(class_124.field_1065), true);
				}
			}
		});

		// Les quêtes à l'écran se dessinent à chaque image (état tenu par le serveur).
		HudRenderCallback.EVENT.register((g, t) -> HudQuetes.dessiner(g));

		// Réception de l'état des quêtes à l'écran.
		ClientPlayNetworking.registerGlobalReceiver(Reseau.HudPayload.ID, (p, ctx) -> {
			// A malformed payload is dropped, and the previous state stays displayed.
			try {
				HudQuetes.recevoir(JsonParser.parseString(p.json()).getAsJsonObject());
			} catch (Exception ignored) {
			}
		});

		// Réception des données de l'écran Métiers (JSON).
		ClientPlayNetworking.registerGlobalReceiver(Reseau.DonneesPayload.ID, (p, ctx) -> {
			class_310 mc = ctx.client();
			JsonObject j;
			try {
				j = JsonParser.parseString(p.json()).getAsJsonObject();
			} catch (Exception e) {
				return;
			}
			boolean ouvrir = j.has("ouvrir") && j.get("ouvrir").getAsBoolean();
			// An open screen is refreshed even without "ouvrir". Only an explicit request opens a
			// new one, so unsolicited updates never pop the screen up.
			if (mc.field_1755 instanceof EcranMetiers em) {
				em.majDonnees(j); // écran déjà ouvert : on rafraîchit les données
			} else if (ouvrir) {
				mc.method_1507(new EcranMetiers(j));
			}
			// (sinon : écran fermé et pas de demande d'ouverture → on ignore)
		});
	}

	/** Envoie une action au serveur ({@link Reseau.ActionPayload}). */
	public static void envoyer(String json) {
		if (ClientPlayNetworking.canSend(Reseau.ActionPayload.ID)) {
			ClientPlayNetworking.send(new Reseau.ActionPayload(json));
		}
		// Si le canal n'est pas disponible, l'action est ignorée.
	}

	private static void demanderOuverture(class_310 mc) {
		if (mc.field_1724 == null) return;
		// If the channel isn't available, the player is told instead of the press being silently
		// ignored.
		if (ClientPlayNetworking.canSend(Reseau.ActionPayload.ID)) {
			envoyer("{\"action\":\"ouvrir\"}");
		} else {
			mc.field_1724.method_7353(
					class_2561.method_43470("Ce serveur n'a pas le mod Métiers.").method_27692(class_124.field_1061), true);
		}
	}

}
