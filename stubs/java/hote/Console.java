// Stand-in : le démarrage en console de l'hôte : un serveur sur un dossier de monde, un joueur et son client.
package hote;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import hote.chargeur.Chargeur;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_268;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;

// Usage : Console <nom> [--op niveau] [--monde dossier]. Chaque ligne lue est une commande du joueur ;
// la fin de l'entrée arrête le serveur.
public final class Console {
    private static final String FIN = "\u0000fin";

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        String nom = "Joueur";
        int op = 2;
        Path monde = Path.of("monde");
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--op" -> op = Integer.parseInt(args[++i]);
                case "--monde" -> monde = Path.of(args[++i]);
                default -> nom = args[i];
            }
        }
        Chargeur.demarrer();
        class_3222.ecouteur = System.out::println;
        Hote.demarrer(monde);
        class_3222 joueur = Hote.connecter(nom, true, op);
        class_310 client = class_310.method_1551();

        BlockingQueue<String> lignes = new LinkedBlockingQueue<>();
        Thread lecteur = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String l; (l = in.readLine()) != null; ) lignes.add(l);
            } catch (Exception ignored) {
            }
            lignes.add(FIN);
        });
        lecteur.setDaemon(true);
        lecteur.start();

        class_437 ecranVu = null;
        List<String> hudVu = List.of();
        String prefixeVu = "";
        long prochain = System.nanoTime();
        while (true) {
            String ligne = lignes.poll();
            if (FIN.equals(ligne)) break;
            if (ligne != null && !ligne.isBlank()) Hote.serveur.executer(joueur, ligne.trim());
            Hote.tick(1);
            client.tic();
            // L'écran qui s'ouvre : le texte qu'il dessine.
            if (client.field_1755 != ecranVu) {
                ecranVu = client.field_1755;
                if (ecranVu != null) {
                    for (String t : client.image(0, 0).textes()) System.out.println("  | " + t);
                }
            }
            // Le HUD des quêtes, quand il change (le décompte seul ne compte pas).
            class_332 g = new class_332();
            HudRenderCallback.EVENT.invoker().onHudRender(g, null);
            List<String> hud = g.textes();
            if (!sansDecompte(hud).equals(sansDecompte(hudVu))) {
                for (String t : hud) System.out.println(nom + " [hud] " + t);
            }
            hudVu = hud;
            // Le titre devant le nom (préfixe de l'équipe du joueur), quand il change.
            class_268 equipe = Hote.serveur.method_3845().method_1164(nom);
            String prefixe = equipe == null || equipe.prefixe() == null ? "" : equipe.prefixe().getString();
            if (!prefixe.equals(prefixeVu)) System.out.println(nom + " [prefixe] " + (prefixe.isEmpty() ? "(aucun)" : prefixe));
            prefixeVu = prefixe;
            prochain += 50_000_000L; // 20 ticks par seconde
            long attente = prochain - System.nanoTime();
            if (attente > 0) Thread.sleep(attente / 1_000_000L, (int) (attente % 1_000_000L));
        }
        Hote.deconnecter(joueur);
        Hote.arreter();
    }

    private static List<String> sansDecompte(List<String> hud) {
        return hud.stream().filter(t -> !t.startsWith("Nouvelles dans")).toList();
    }
}
