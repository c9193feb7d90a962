// Stand-in (hôte) : enregistre les objets, tags d'objets, enchantements, recettes et tables de butin lus dans hote/objets.txt.
package hote;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1863;
import net.minecraft.class_1887;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3861;
import net.minecraft.class_4862;
import net.minecraft.class_52;
import net.minecraft.class_7923;
import net.minecraft.class_8786;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Objets {
    private Objets() {
    }

    public static void enregistrer() {
        List<String[]> lignes = lire();
        // D'abord les objets simples, puis un objet-bloc par bloc qui n'a pas déjà son objet.
        Set<class_2960> sansObjet = new HashSet<>();
        for (String[] l : lignes) {
            if (l[0].equals("sans-objet")) for (int i = 1; i < l.length; i++) sansObjet.add(id(l[i]));
            if (l[0].equals("objet")) objets(l);
        }
        // Each block not listed after sans-objet and still without an item gets a plain block item
        // with default settings here, whereas Minecraft registers each block item explicitly with
        // its own settings and gives some blocks no item at all.
        for (class_2248 bloc : class_7923.field_41175) {
            class_2960 id = class_7923.field_41175.method_10221(bloc);
            if (!sansObjet.contains(id) && !class_7923.field_41178.method_10250(id)) {
                class_2378.method_10230(class_7923.field_41178, id, new class_1747(bloc, new class_1792.class_1793()));
            }
        }
        for (String[] l : lignes) {
            switch (l[0]) {
                case "tag" -> {
                    for (int i = 2; i < l.length; i++) {
                        class_1792 o = objet(l[i]);
                        if (o != null) class_7923.field_41178.ajouterAuTag(id(l[1]), o);
                    }
                }
                case "enchantement" -> {
                    for (int i = 2; i < l.length; i++) {
                        class_2378.method_10230(class_7923.ENCHANTEMENTS, id(l[i]), new class_1887(Integer.parseInt(l[1])));
                    }
                }
                case "fonte" -> {
                    class_1792 sortie = objet(l[1]);
                    for (int i = 2; i < l.length; i++) {
                        class_1792 entree = objet(l[i]);
                        if (sortie != null && entree != null) {
                            class_1863.FONTES.put(entree, new class_8786<>(new class_3861(new class_1799(sortie))));
                        }
                    }
                }
                case "forge" -> {
                    for (int i = 3; i < l.length; i++) {
                        String[] paire = l[i].split("=");
                        class_4862.Amelioration a = new class_4862.Amelioration(objet(l[1]),
                                objet(paire[0]), objet(l[2]), objet(paire[1]));
                        if (a.modele() != null && a.base() != null && a.ajout() != null && a.resultat() != null) {
                            class_4862.AMELIORATIONS.add(a);
                        }
                    }
                }
                case "butin" -> butin(l);
                default -> {
                }
            }
        }
    }

    // objet [pile=N] [usure=N] [nourriture] [bloc=B] <id>...
    private static void objets(String[] l) {
        class_1792.class_1793 reglages = new class_1792.class_1793();
        class_2248 bloc = null;
        for (int i = 1; i < l.length; i++) {
            if (l[i].startsWith("pile=")) reglages.method_7889(Integer.parseInt(l[i].substring(5)));
            else if (l[i].startsWith("usure=")) reglages.degatsMax = Integer.parseInt(l[i].substring(6));
            else if (l[i].startsWith("bloc=")) bloc = class_7923.field_41175.method_10223(id(l[i].substring(5)));
            else if (l[i].equals("nourriture")) reglages.nourriture = true;
        }
        for (int i = 1; i < l.length; i++) {
            if (!l[i].contains("=") && !l[i].equals("nourriture")) {
                class_2378.method_10230(class_7923.field_41178, id(l[i]),
                        bloc != null ? new class_1747(bloc, reglages) : new class_1792(reglages));
            }
        }
    }

    // butin <table> <objet|@table> <min>[-<max>] [poids=N] [qualite=N] [enchante]
    private static void butin(String[] l) {
        boolean renvoi = l[2].startsWith("@");
        class_1792 o = renvoi ? null : objet(l[2]);
        if (!renvoi && o == null) return;
        String[] n = l[3].split("-");
        int poids = 0, qualite = 0;
        boolean enchantee = false;
        for (int i = 4; i < l.length; i++) {
            if (l[i].startsWith("poids=")) poids = Integer.parseInt(l[i].substring(6));
            else if (l[i].startsWith("qualite=")) qualite = Integer.parseInt(l[i].substring(8));
            else if (l[i].equals("enchante")) enchantee = true;
        }
        TablesDeButin.TABLES.computeIfAbsent(id(l[1]).toString(), k -> new class_52()).entrees.add(new class_52.Entree(o,
                renvoi ? id(l[2].substring(1)).toString() : null, Integer.parseInt(n[0]),
                Integer.parseInt(n[n.length - 1]), poids, qualite, enchantee));
    }

    private static class_1792 objet(String texte) {
        class_2960 id = id(texte);
        return class_7923.field_41178.method_10250(id) ? class_7923.field_41178.method_10223(id) : null;
    }

    private static class_2960 id(String texte) {
        return class_2960.method_12829(texte);
    }

    private static List<String[]> lire() {
        List<String[]> lignes = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                Objets.class.getResourceAsStream("/hote/objets.txt"), StandardCharsets.UTF_8))) {
            for (String ligne; (ligne = r.readLine()) != null; ) {
                ligne = ligne.strip();
                if (!ligne.isEmpty() && !ligne.startsWith("#")) lignes.add(ligne.split("\\s+"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return lignes;
    }
}
