package fr.pelmeto.metiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hote.Hote;
import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1303;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1429;
import net.minecraft.class_1799;
import net.minecraft.class_1268;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Les métiers des mobs : tuer, dégâts, armures, reproduction, par les événements de l'hôte. */
class MobsTest {

    @AfterEach
    void arreter() {
        Banc.arreter();
        // Les essais qui touchent la config en mémoire la relisent du disque.
        MetiersMod.recharger(null);
    }

    private static class_1309 creer(String type, double x) {
        class_1309 e = (class_1309) class_1299.obtenir("minecraft:" + type).creer(Hote.serveur.method_30002());
        e.method_5814(x, 64, 0);
        Hote.serveur.method_30002().ajouterEntite(e);
        return e;
    }

    /** Le joueur achève d'un coup de poing une créature à 1 PV. */
    private static void tuer(class_3222 joueur, class_1309 cible) {
        cible.method_6033(1);
        joueur.frapper(cible);
        assertTrue(cible.method_31481());
    }

    /** XP gagnée en tout dans ce métier (niveaux compris). */
    private static int xp(class_3222 joueur, String metier) {
        var p = MetiersMod.donnees.profil(joueur.method_5667()).get(metier);
        int xp = p.xp;
        for (int n = 0; n < p.niveau; n++) xp += MetiersMod.config.xpPourNiveauSuivant(n);
        return xp;
    }

    /** Alice, chasseuse de ce niveau, avec ces points dans une compétence. */
    private static class_3222 chasseuse(int niveau, String competence, int points) {
        Banc.demarrer();
        class_3222 alice = Banc.joueur("Alice");
        Hote.serveur.executer(null, "/metier admin niveau Alice chasseur " + niveau);
        Hote.serveur.executer(alice, "/metier competences ajouter " + competence + " " + points);
        return alice;
    }

    private static DonneesJoueurs.Quete quete(String cible) {
        DonneesJoueurs.Quete q = Banc.quete("chasseur", "tuer", cible, 10);
        q.verbe = "Tuer";
        return q;
    }

    @Test
    void unMeurtrePaieLesXpMobsEtFaitAvancerLesQuetesTuer() {
        Banc.demarrer();
        class_3222 alice = Banc.joueur("Alice");
        class_3222 bob = Banc.joueur("Bob");
        var xpMobs = MetiersMod.config.metier("chasseur").xpMobs;
        xpMobs.remove("minecraft:husk"); // hostile sans id précis : « hostiles » (4)
        xpMobs.put("minecraft:pig", 0);  // 0 explicite : rien, même si « passifs » paierait
        var quetes = MetiersMod.donnees.profil(alice.method_5667()).quetes;
        quetes.clear();
        quetes.add(quete("minecraft:zombie"));
        quetes.add(quete("hostiles"));

        tuer(alice, creer("zombie", 0));
        assertEquals(5, xp(alice, "chasseur"));
        tuer(alice, creer("husk", 0));
        assertEquals(9, xp(alice, "chasseur"));
        tuer(alice, creer("cow", 0));
        assertEquals(10, xp(alice, "chasseur"));
        tuer(alice, creer("pig", 0));
        tuer(alice, creer("armor_stand", 0));
        tuer(alice, bob);
        assertEquals(10, xp(alice, "chasseur"));
        assertEquals(1, quetes.get(0).progression);
        assertEquals(2, quetes.get(1).progression);
    }

    @Test
    void leButinBonusRejoueLaTableDuMobSaufPourLesExclus() {
        // 40 niveaux × 0,5 % + 40 points de butin × 2 % = 100 % : la table est rejouée une fois.
        class_3222 alice = chasseuse(40, "butin", 40);
        tuer(alice, creer("ravager", 0));
        assertEquals(2, Banc.auSol("saddle"));
        tuer(alice, creer("wither", 20));
        assertEquals(1, Banc.auSol("nether_star"));
        // 40 × 30 % + 80 % : douze rejeux, plafonnés à dix.
        MetiersMod.config.metier("chasseur").butinParNiveau = 30;
        tuer(alice, creer("ravager", 40));
        assertEquals(2 + 11, Banc.auSol("saddle"));
    }

    @Test
    void uneVictoireDonneSagesseCapacitesEtViandeCuite() {
        class_3222 alice = chasseuse(50, "sagesse", 50);
        Hote.serveur.executer(alice, "/metier talents ajouter chasseur boucher 25");
        alice.method_6033(10);

        // Un animal : viande cuite, pas de capacité de combat.
        tuer(alice, creer("cow", 0));
        assertEquals(0, Banc.auSol("beef"));
        assertTrue(Banc.auSol("cooked_beef") >= 1);
        assertEquals(10, alice.method_6032());

        // Un monstre : soin, Résistance, Force ; sagesse 100 % double l'XP de ses orbes (5 + 5).
        tuer(alice, creer("zombie", 20));
        assertEquals(12, alice.method_6032());
        assertTrue(alice.method_6059(class_1294.field_5907) && alice.method_6059(class_1294.field_5910));
        int orbes = 0;
        for (class_1297 e : Hote.serveur.method_30002().entites()) {
            if (e instanceof class_1303 o && o.method_23317() == 20) orbes += o.valeur;
        }
        assertEquals(10, orbes);
    }

    @Test
    void lesLarmesDUnGhastTuePaientLAlchimiste() {
        Banc.demarrer();
        class_3222 alice = Banc.joueur("Alice");
        // Un ghast lâche 0 ou 1 larme : on en tue, loin les uns des autres, jusqu'à en voir une.
        int ghasts = 0;
        while (Banc.auSol("ghast_tear") == 0) tuer(alice, creer("ghast", 30 * ghasts++));
        Hote.tick(3);
        // 12 par ghast tué, 15 par larme tombée (metiers_sources_xp.json).
        assertEquals(12 * ghasts + 15 * Banc.auSol("ghast_tear"), xp(alice, "alchimiste"));
    }

    // Chaque essai qui attend un message de blocage a son propre joueur : un message par seconde
    // et par joueur au plus, même d'un serveur à l'autre.

    @Test
    void uneArmeBloqueeNeBlessePasMaisUnProjectileSi() {
        Banc.demarrer();
        class_3222 archer = Banc.joueur("Archer");
        archer.method_5673(class_1304.field_6173, new class_1799(Banc.objet("diamond_sword")));
        class_1309 zombie = creer("zombie", 0);
        archer.frapper(zombie);
        assertEquals(20, zombie.method_6032());
        assertTrue(Banc.recu(archer, "niveau 15 requis"));
        // Dégâts portés par une autre entité (une flèche) : l'arme tenue n'est pas vérifiée.
        class_1297 fleche = new class_1297(class_1299.obtenir("minecraft:arrow"), Hote.serveur.method_30002());
        zombie.blesser(new class_1282(fleche, archer), 5);
        assertEquals(15, zombie.method_6032());
    }

    @Test
    void uneArmureBloqueeEstRetireeChaqueSeconde() {
        Banc.demarrer();
        class_3222 armurier = Banc.joueur("Armurier");
        armurier.method_5673(class_1304.field_6174, new class_1799(Banc.objet("iron_chestplate")));
        Hote.tick(20);
        assertTrue(armurier.method_6118(class_1304.field_6174).method_7960());
        assertTrue(armurier.method_31548().field_7547.stream().anyMatch(p -> p.method_31574(Banc.objet("iron_chestplate"))));
        assertTrue(Banc.recu(armurier, "niveau 5 requis"));
        // Sac plein : la pièce tombe aux pieds du joueur.
        for (int i = 0; i < 36; i++) armurier.method_31548().field_7547.set(i, new class_1799(Banc.objet("stone"), 64));
        armurier.method_5673(class_1304.field_6169, new class_1799(Banc.objet("iron_helmet")));
        Hote.tick(20);
        assertTrue(armurier.method_6118(class_1304.field_6169).method_7960());
        assertEquals(1, Banc.auSol("iron_helmet"));
    }

    @Test
    void laReproductionDUnAnimalBloqueEstRefusee() {
        Banc.demarrer();
        class_3222 eleveur = Banc.joueur("Eleveur");
        class_1429 lapin = (class_1429) creer("rabbit", 0);
        class_1429 vache = (class_1429) creer("cow", 3);
        class_1799 ble = new class_1799(Banc.objet("wheat"), 5);
        eleveur.method_5673(class_1304.field_6173, ble);
        // Pas son aliment : l'interaction du jeu passe, sans message.
        eleveur.utiliserEntite(lapin, class_1268.field_5808);
        assertFalse(Banc.recu(eleveur, "requis"));
        // Un animal non réservé se nourrit.
        assertTrue(eleveur.utiliserEntite(vache, class_1268.field_5808));
        assertEquals(4, ble.method_7947());
        // Le lapin (fermier 3) avec une carotte : refusé, la carotte reste.
        class_1799 carottes = new class_1799(Banc.objet("carrot"), 5);
        eleveur.method_5673(class_1304.field_6173, carottes);
        assertFalse(eleveur.utiliserEntite(lapin, class_1268.field_5808));
        assertEquals(5, carottes.method_7947());
        assertEquals(0, lapin.amour);
        assertTrue(Banc.recu(eleveur, "niveau 3 requis"));
    }
}
