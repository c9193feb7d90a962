/*
 * Client screen that shows a player's job data, received as one JsonObject, and sends JSON
 * requests back through MetiersClient.envoyer. The constructor and majDonnees store the object in
 * data, and every drawing and button method reads it through tableau, entier and chaine, which
 * turn missing keys into an empty array, 0 or an empty string. method_25426 lays out the box and
 * creates the buttons for the current tab, majBoutons refreshes their labels and enabled flags
 * from data, and reconstruire reruns the layout whenever the tab, the opened job or the talents
 * view changes. method_25420 draws the active tab and stores any hovered tooltip in infobulle or
 * infobulleCoupee, which method_25394 then shows after its super call. method_25393 counts ticks
 * and asks for a refresh every 40 of them, and that same counter times the server message and the
 * quest countdown.
 */
package fr.pelmeto.metiers.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.pelmeto.metiers.MetiersMod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_5348;
import net.minecraft.class_5481;
import net.minecraft.class_7919;
import net.minecraft.class_7923;

/** Menu des métiers : 4 onglets, détail d'un métier, compétences, quêtes et classement. */
public final class EcranMetiers extends class_437 {

    /* Couleurs en 0xRRVVBB. */
    private static final int OR = 0xFFD700, GRIS = 0xAAAAAA, GRIS_FONCE = 0x777777,
        BLANC = 0xFFFFFF, VERT = 0x55FF55, ROUGE = 0xFF5555, CYAN = 0x55FFFF;

    /**
     * The four tabs: onglet picks which one method_25426 builds buttons for and which drawing
     * method method_25420 calls.
     */
    private enum Onglet { METIERS, COMPETENCES, QUETES, CLASSEMENT }

    /**
     * Last snapshot from the server. majDonnees replaces it as a whole and nothing here edits it
     * in place, so every read goes through tableau, entier or chaine.
     */
    private JsonObject data;
    private Onglet onglet = Onglet.METIERS;
    /**
     * Index into the metiers array of the job whose detail is open, or -1 for the card list. Both
     * metierActuel and method_25420 check it against the array size, because newer data may have a
     * shorter array.
     */
    private int metierChoisi = -1;
    /**
     * Scroll offsets are counted in lines of the detail columns. colonne writes the max values on
     * each frame, and method_25401 uses them to clamp the wheel.
     */
    private int scrollGauche = 0, scrollDroite = 0, maxScrollGauche = 0, maxScrollDroite = 0;
    /**
     * ticksOuvert counts ticks since the screen opened. recuA keeps its value at the last
     * majDonnees, so the quest countdown can subtract the ticks that have passed since that reply.
     */
    private int ticksOuvert = 0, recuA = 0;
    /**
     * Server message, shown until ticksOuvert reaches messageFin.
     */
    private String message;
    private int messageFin = 0;
    /**
     * Set after the first rendering error is logged, so later frames with the same failure do not
     * log it again.
     */
    private boolean erreurSignalee = false;

    /** Boîte du menu (calculée à l'ouverture). */
    private int gauche, haut, largeur, hauteur, cx, cy, cw, ch;
    /**
     * One entry per card drawn on the last METIERS frame, holding x, y, width, height and the job
     * index. method_25402 tests clicks against these entries.
     */
    private final List<int[]> zonesCartes = new ArrayList<>();
    /**
     * Maps each row id to its +1 and +5 buttons. method_25426 fills it on the COMPETENCES tab so
     * that majBoutons can enable each pair.
     */
    private final Map<String, class_4185[]> boutonsStats = new LinkedHashMap<>();
    private class_4185 boutonReinit;
    /**
     * True when the COMPETENCES tab lists job talents instead of skills. It changes what
     * lignesStats returns, what depenser sends and which points majBoutons checks.
     */
    private boolean vueTalents = false;
    private final Map<Onglet, class_4185> boutonsOnglets = new HashMap<>();
    /**
     * These buttons are created only when a job detail is open and are otherwise null. majBoutons
     * tests boutonTitre before it touches all three.
     */
    private class_4185 boutonTitre, boutonAuto, boutonPrestige;
    /**
     * The first click on the prestige button sets this flag and the second click sends the
     * request. method_25426 clears it, so any rebuild cancels a pending confirmation.
     */
    private boolean confirmerPrestige = false;
    /**
     * Both tooltips are cleared at the start of each method_25420 pass and then set by whatever is
     * hovered. When both are set, method_25394 shows infobulle.
     */
    private List<class_2561> infobulle = null;
    private List<class_5481> infobulleCoupee = null;
    /**
     * Item stacks are cached per item id so that icone does not look up the registry on every
     * frame. An invalid id is cached with its fallback as well.
     */
    private final Map<String, class_1799> icones = new HashMap<>();

    /**
     * A message in the first snapshot is shown too. ticksOuvert is still 0 at this point, so the
     * message lasts 120 ticks from opening.
     */
    public EcranMetiers(JsonObject data) {
        super(class_2561.method_43470("Métiers"));
        this.data = data;
        lireMessage(data);
    }

    /** Nouvelles données envoyées par le serveur. */
    public void majDonnees(JsonObject nouvellesDonnees) {
        // Fingerprint of the row counts taken before the swap: for example, 12 skills and 3
        // talents give 12003. If it changes while the COMPETENCES tab is open, the +1/+5 buttons
        // no longer match the rows, so the whole layout is rebuilt. Otherwise only the labels and
        // enabled flags are refreshed.
        int avant = tableau("competences").size() * 1000 + tableau("talents").size();
        this.data = nouvellesDonnees;
        // Marks when this reply arrived, so dessinerQuetes counts the remaining time down from
        // here rather than from opening.
        this.recuA = ticksOuvert;
        lireMessage(nouvellesDonnees);
        if (onglet == Onglet.COMPETENCES && avant != tableau("competences").size() * 1000 + tableau("talents").size()) {
            reconstruire();
        } else {
            majBoutons();
        }
    }

    private void lireMessage(JsonObject donnees) {
        if (donnees.has("message")) {
            this.message = donnees.get("message").getAsString();
            // Runs 120 ticks after receipt. A new message restarts the delay, while a snapshot
            // without the key leaves the current message to expire.
            this.messageFin = ticksOuvert + 120; // ~6 s
        }
    }

    /**
     * A missing key and a non-array value both give a fresh empty array, so callers can loop
     * without checks. The empty array is not stored in data.
     */
    private JsonArray tableau(String cle) {
        return data.has(cle) && data.get(cle).isJsonArray() ? data.getAsJsonArray(cle) : new JsonArray();
    }

    /**
     * A missing key gives 0 or an empty string. A key that is present but holds another JSON type
     * is passed to Gson's getAs methods as it is.
     */
    private static int entier(JsonObject o, String cle) { return o.has(cle) ? o.get(cle).getAsInt() : 0; }
    private static String chaine(JsonObject o, String cle) { return o.has(cle) ? o.get(cle).getAsString() : ""; }

    /** Icône depuis un nom d'item. Repli propre si l'identifiant est invalide. */
    private class_1799 icone(String itemId) {
        // The lambda runs once per distinct id. method_12829 yields null for an id it cannot parse
        // and method_10250 checks that the registry holds the id, so both failures fall back to
        // the book item.
        return icones.computeIfAbsent(itemId, id -> {
            class_2960 ressource = class_2960.method_12829(id);
            if (ressource != null && class_7923.field_41178.method_10250(ressource)) {
                return new class_1799(class_7923.field_41178.method_10223(ressource));
            }
            return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", "book")));
        });
    }

    /** Infobulle lisible du contenu d'un coffre de récompense. */
    private List<class_2561> infoCoffre(JsonArray contenu) {
        // The first line is the header. Then comes one line per chest entry, plus a prestige note
        // when the snapshot has a positive bonusCoffrePrestige.
        List<class_2561> l = new ArrayList<>();
        l.add(class_2561.method_43470("Coffre de récompense — clic droit pour l'ouvrir").method_27692(class_124.field_1065));
        for (JsonElement element : contenu) {
            JsonObject v = element.getAsJsonObject();
            // An entry with an xp key is a plain experience reward and skips the item list.
            if (v.has("xp")) {
                l.add(class_2561.method_43470("+ " + entier(v, "xp") + " niveaux d'XP").method_27692(class_124.field_1060));
                continue;
            }
            class_5250 ligne = class_2561.method_43470(chaine(v, "t") + " : ").method_27692(class_124.field_1054);
            boolean premier = true;
            // Items are joined with commas as quantity × translated name; for example, q=3 gives
            // "3 × " followed by the item's translation. Enchantments, when present, follow in
            // parentheses.
            for (JsonElement elementObjet : v.getAsJsonArray("o")) {
                JsonObject o = elementObjet.getAsJsonObject();
                if (!premier) ligne.method_10852(class_2561.method_43470(", ").method_27692(class_124.field_1080));
                premier = false;
                ligne.method_10852(class_2561.method_43470(chaine(o, "q") + " × ").method_27692(class_124.field_1068));
                ligne.method_10852(class_2561.method_43471(chaine(o, "cle")).method_27692(class_124.field_1068));
                if (o.has("e")) {
                    class_5250 enchantements = class_2561.method_43470(" (").method_27692(class_124.field_1075);
                    boolean premierEnch = true;
                    for (JsonElement enchantementElement : o.getAsJsonArray("e")) {
                        JsonObject enchantement = enchantementElement.getAsJsonObject();
                        if (!premierEnch) enchantements.method_10852(class_2561.method_43470(", "));
                        premierEnch = false;
                        enchantements.method_10852(class_2561.method_43471(chaine(enchantement, "cle")));
                        int niveau = entier(enchantement, "n");
                        // Level 1 is left out. Higher levels use the enchantment.level.N
                        // translation key, so n=3 appends the translation of enchantment.level.3.
                        if (niveau > 1) enchantements.method_10852(class_2561.method_43470(" ")).method_10852(class_2561.method_43471("enchantment.level." + niveau));
                    }
                    ligne.method_10852(enchantements.method_10852(class_2561.method_43470(")")));
                }
            }
            l.add(ligne);
        }
        // The bonus is read from the whole snapshot, not from the chest, so every chest tooltip
        // shows the same note.
        int bonus = entier(data, "bonusCoffrePrestige");
        if (bonus > 0) l.add(class_2561.method_43470("Chaque prestige : +" + bonus + " % de quantité, et les coffres se regagnent.")
            .method_27692(class_124.field_1080));
        return l;
    }

    /**
     * Nom lisible d'un élément sorti du JSON. On préfère la clé de traduction et
     * "lit" ne sert que de repli.
     */
    public static class_5250 nomPublic(JsonElement o) { return nom(o); }

    /**
     * Null or non-object input renders as a question mark. A cle key wins and is shown translated;
     * otherwise lit is shown as literal text, and a missing lit gives empty text. A positive
     * autres is appended, so autres 2 adds " (+2)".
     */
    private static class_5250 nom(JsonElement element) {
        if (element == null || !element.isJsonObject()) return class_2561.method_43470("?");
        JsonObject o = element.getAsJsonObject();
        class_5250 c = o.has("cle") ? class_2561.method_43471(o.get("cle").getAsString())
            : class_2561.method_43470(chaine(o, "lit"));
        if (o.has("autres") && o.get("autres").getAsInt() > 0) {
            c.method_10852(class_2561.method_43470(" (+" + o.get("autres").getAsInt() + ")"));
        }
        return c;
    }

    /**
     * Builds the layout and the buttons. reconstruire clears the widgets and calls this again, so
     * every map and button field is reset first. Example: a 480×270 screen gives a 400×250 box at
     * (40,10), with content starting at cx=48, cy=54 and a size of 384×198.
     */
    @Override
    protected void method_25426() {
        // L'interface prend presque tout l'écran, avec une marge.
        largeur = Math.min(field_22789 - 16, 400);
        hauteur = Math.min(field_22790 - 16, 250);
        gauche = (field_22789 - largeur) / 2;
        haut = (field_22790 - hauteur) / 2;
        cx = gauche + 8;
        cy = haut + 44;
        cw = largeur - 16;
        ch = hauteur - 52;
        boutonsStats.clear();
        boutonsOnglets.clear();
        boutonReinit = null;
        boutonPrestige = null;
        boutonAuto = null;
        boutonTitre = null;
        confirmerPrestige = false;

        // Les 4 onglets.
        Onglet[] onglets = Onglet.values();
        // The four tabs share the width minus two 8 px margins and three 4 px gaps: largeur 400
        // gives 93 px each, spanning 4×93+3×4 = 384 px.
        int largeurOnglet = (largeur - 16 - 12) / 4;
        for (int i = 0; i < onglets.length; i++) {
            final Onglet cible = onglets[i];
            class_4185 bouton = method_37063(class_4185.method_46430(class_2561.method_43470(titreOnglet(cible)),
                b -> changerOnglet(cible))
                .method_46434(gauche + 8 + i * (largeurOnglet + 4), haut + 20, largeurOnglet, 18).method_46431());
            // The current tab's button is disabled, except while a job detail is open. In that
            // case, clicking METIERS goes through changerOnglet and returns to the card list.
            bouton.field_22763 = cible != onglet || metierChoisi >= 0;
            boutonsOnglets.put(cible, bouton);
        }

        // Buttons for the detail view only: a back arrow at the top left, then title, auto title
        // and prestige along the bottom row at cy+ch-20.
        if (onglet == Onglet.METIERS && metierChoisi >= 0) {
            method_37063(class_4185.method_46430(class_2561.method_43470("←"), b -> {
                    metierChoisi = -1;
                    reconstruire();
                }).method_46434(cx, cy, 20, 18).method_46436(class_7919.method_47407(class_2561.method_43470("Retour"))).method_46431());
            // Boutons spécifiques au métier ouvert : titre, auto, prestige.
            int yBoutons = cy + ch - 20;
            boutonTitre = method_37063(class_4185.method_46430(class_2561.method_43470("Afficher ce titre"),
                b -> {
                    JsonObject m = metierActuel();
                    if (m != null) MetiersClient.envoyer("{\"action\":\"titre\",\"metier\":\"" + chaine(m, "id") + "\"}");
                }).method_46434(cx, yBoutons, 120, 18)
                .method_46436(class_7919.method_47407(class_2561.method_43470("Affiche ton rang dans ce métier devant ton pseudo (chat, liste des joueurs, au-dessus de ta tête)."))).method_46431());
            boutonAuto = method_37063(class_4185.method_46430(class_2561.method_43470("Titre auto"),
                b -> MetiersClient.envoyer("{\"action\":\"titre\",\"metier\":\"auto\"}"))
                .method_46434(cx + 124, yBoutons, 70, 18)
                .method_46436(class_7919.method_47407(class_2561.method_43470("Affiche automatiquement ton meilleur métier."))).method_46431());
            // majBoutons sets this button's label, tooltip, visibility and enabled state from the
            // current job and from data.
            boutonPrestige = method_37063(class_4185.method_46430(class_2561.method_43470("★ Prestige"), b -> {
                JsonObject m = metierActuel();
                if (m == null) return;
                // Deux clics : le premier demande confirmation.
                if (!confirmerPrestige) {
                    confirmerPrestige = true;
                    majBoutons();
                } else {
                    confirmerPrestige = false;
                    MetiersClient.envoyer("{\"action\":\"prestige\",\"metier\":\"" + chaine(m, "id") + "\"}");
                }
            }).method_46434(cx + cw - 150, yBoutons, 150, 18).method_46431());
        }

        if (onglet == Onglet.COMPETENCES) {
            // A talents view left on from older data is switched off when the snapshot has no
            // talents, because the toggle button below would not exist to leave it.
            if (vueTalents && tableau("talents").isEmpty()) vueTalents = false;
            if (!tableau("talents").isEmpty()) {
                // The toggle label shows the summed available talent points from pointsTalents
                // when positive, for example "Talents de métier (5) ▸".
                int total = pointsTalents();
                method_37063(class_4185.method_46430(
                    class_2561.method_43470(vueTalents ? "◂ Compétences" : "Talents de métier" + (total > 0 ? " (" + total + ")" : "") + " ▸"),
                    b -> { vueTalents = !vueTalents; reconstruire(); })
                    .method_46434(cx + cw - 130, cy - 4, 130, 16)
                    .method_46436(class_7919.method_47407(class_2561.method_43470(vueTalents
                        ? "Revenir aux compétences (Force, Fortune, Vitesse...)."
                        : "Talents gagnés UNIQUEMENT avec un métier : les points arrivent au fil des niveaux de ce métier, juste assez pour tout mettre au max au niveau max.")))
                    .method_46431());
            }
            // positionsStats gives each row's x, y and column width. The two buttons take the last
            // 50 px of the column (24 + 2 + 24), the same strip that dessinerCompetences leaves
            // out of its tooltip area.
            for (Map.Entry<String, int[]> e : positionsStats().entrySet()) {
                String id = e.getKey();
                int[] p = e.getValue();
                int x = p[0] + p[2] - 50;
                class_4185 un = method_37063(class_4185.method_46430(class_2561.method_43470("+1"),
                    b -> depenser(id, 1)).method_46434(x, p[1], 24, 18).method_46431());
                class_4185 cinq = method_37063(class_4185.method_46430(class_2561.method_43470("+5"),
                    b -> depenser(id, 5)).method_46434(x + 26, p[1], 24, 18).method_46431());
                boutonsStats.put(id, new class_4185[] {un, cinq});
            }
            // The cost in the label is read once, at layout time, so a new coutReinit appears only
            // after the next rebuild.
            boutonReinit = method_37063(class_4185.method_46430(
                class_2561.method_43470("Réinitialiser mes points (coût : " + entier(data, "coutReinit") + " niveaux d'XP)"),
                b -> MetiersClient.envoyer("{\"action\":\"reinitialiser\"}"))
                .method_46434(cx + cw / 2 - 120, cy + ch - 20, 240, 18).method_46431());
        }
        // Runs last so that the labels and enabled flags of the buttons just created match data.
        majBoutons();
    }

    /**
     * Tab labels carry counters: COMPETENCES sums unspent skill points and talent points, and
     * QUETES shows finished quests over the total.
     */
    private String titreOnglet(Onglet o) {
        return switch (o) {
            case METIERS -> "Métiers";
            case COMPETENCES -> {
                int total = entier(data, "points") + pointsTalents();
                yield total > 0 ? "Compétences (" + total + ")" : "Compétences";
            }
            case QUETES -> {
                JsonArray quetes = tableau("quetes");
                int finies = 0;
                // Each quest object is expected to carry a finie boolean.
                for (JsonElement t : quetes) if (t.getAsJsonObject().get("finie").getAsBoolean()) finies++;
                yield "Quêtes " + finies + "/" + quetes.size();
            }
            case CLASSEMENT -> "Classement";
        };
    }

    /**
     * Recomputes labels and enabled flags from data without recreating buttons. It is called after
     * new data arrives and after the first prestige click.
     */
    private void majBoutons() {
        for (Map.Entry<Onglet, class_4185> t : boutonsOnglets.entrySet()) t.getValue().method_25355(class_2561.method_43470(titreOnglet(t.getKey())));
        int points = entier(data, "points");
        for (JsonElement elementLigne : lignesStats()) {
            JsonObject ligne = elementLigne.getAsJsonObject();
            // Rows without a button pair are skipped. A row is enabled when it has points to spend
            // and pts is below max: talent rows carry their own dispo, while skill rows use the
            // global points. Example: dispo 0 disables both buttons even when skill points are
            // free.
            class_4185[] boutons = boutonsStats.get(chaine(ligne, "id"));
            if (boutons == null) continue;
            // En vue talents, ce qui sert c'est les points de talent de CE métier.
            boolean actif = (ligne.has("dispo") ? entier(ligne, "dispo") : points) > 0
                && entier(ligne, "pts") < entier(ligne, "max");
            boutons[0].field_22763 = actif;
            boutons[1].field_22763 = actif;
        }
        // Réinitialiser compétences ET talents : actif s'il y a quoi que ce soit à rendre.
        boolean talentsPoses = false;
        for (JsonElement elementTalent : tableau("talents")) if (entier(elementTalent.getAsJsonObject(), "pts") > 0) talentsPoses = true;
        // pointsTotal minus points is the number of skill points already spent. For example, 10
        // earned and 4 unspent leave 6 to refund, which enables the button.
        if (boutonReinit != null) boutonReinit.field_22763 = entier(data, "pointsTotal") - points > 0 || talentsPoses;

        JsonObject m = metierActuel();
        // metierActuel is non-null only on the METIERS tab with a valid index, which is the state
        // in which method_25426 creates boutonTitre.
        if (m != null && boutonTitre != null) {
            String titre = chaine(data, "titre");
            // data's titre holds a job id or auto. The title button is disabled when this job's
            // title is already shown or when the job has no rang yet. The auto button is disabled
            // when auto is already set.
            boolean affiche = titre.equals(chaine(m, "id"));
            boolean aUnRang = !chaine(m, "rang").isEmpty();
            boutonTitre.method_25355(class_2561.method_43470(affiche ? "✔ Titre affiché" : "Afficher ce titre"));
            boutonTitre.field_22763 = aUnRang && !affiche;
            boutonAuto.field_22763 = !titre.equals("auto");

            boolean prestigePret = m.has("peutPrestige") && m.get("peutPrestige").getAsBoolean();
            int prestige = entier(m, "prestige");
            int prestigeMax = entier(data, "prestigeMax");
            // Visibility depends on prestigeMax being positive, while being clickable depends on
            // the job's peutPrestige flag.
            boutonPrestige.field_22764 = prestigeMax > 0;
            boutonPrestige.field_22763 = prestigePret;
            // The confirmation label is used only while prestige is still possible. Otherwise the
            // normal label shows: prestige 1 with prestigeMax 3 gives "★ Prestige 2/3", and
            // prestige 3 gives "★ Prestige max (3)".
            if (confirmerPrestige && prestigePret) {
                boutonPrestige.method_25355(class_2561.method_43470("Confirmer le prestige ?").method_27692(class_124.field_1065));
            } else {
                boutonPrestige.method_25355(class_2561.method_43470(prestige >= prestigeMax
                    ? "★ Prestige max (" + prestige + ")" : "★ Prestige " + (prestige + 1) + "/" + prestigeMax));
            }
            boutonPrestige.method_47400(class_7919.method_47407(class_2561.method_43470(prestigePret
                ? "Repars au niveau 0 dans ce métier en gardant tous ses déblocages, ses bonus et tes points. +"
                    + entier(data, "prestigeBonus") + " % d'XP dans ce métier par prestige, une ★ dans ton titre,"
                    + " et le max de tes compétences augmente (Fortune, Butin, Force...)."
                : "Disponible au niveau " + entier(data, "niveauMax") + ".")));
        }
    }

    /**
     * Returns null off the METIERS tab, when no job is open, or when the index is past the end of
     * a newer, shorter array.
     */
    private JsonObject metierActuel() {
        JsonArray metiers = tableau("metiers");
        return onglet == Onglet.METIERS && metierChoisi >= 0 && metierChoisi < metiers.size()
            ? metiers.get(metierChoisi).getAsJsonObject() : null;
    }

    private void changerOnglet(Onglet cible) {
        // Moving to another tab drops the talents view, while clicking the current tab keeps it.
        // Both cases close any job detail and reset the scroll before rebuilding.
        if (cible != onglet) vueTalents = false;
        onglet = cible;
        metierChoisi = -1;
        scrollGauche = scrollDroite = 0;
        reconstruire();
    }

    /**
     * method_37067 runs before method_25426, so the old buttons are removed before the new set is
     * added.
     */
    private void reconstruire() {
        method_37067();
        method_25426();
    }

    /**
     * +1/+5 sur la ligne cliquée. La vue affichée décide quoi envoyer : une
     * compétence (vue normale) ou un talent (vue talents).
     */
    private void depenser(String statId, int quantite) {
        // In talents view, the row id is looked up among the talents and the message carries that
        // row's metier and talent fields. An id that is not found sends nothing.
        if (vueTalents) {
            for (JsonElement elementTalent : tableau("talents")) {
                JsonObject talent = elementTalent.getAsJsonObject();
                if (!chaine(talent, "id").equals(statId)) continue;
                JsonObject invest = new JsonObject();
                invest.addProperty("action", "talent");
                invest.addProperty("metier", chaine(talent, "metier"));
                invest.addProperty("id", chaine(talent, "talent"));
                invest.addProperty("n", quantite);
                MetiersClient.envoyer(invest.toString());
                return;
            }
            return;
        }
        // In skills view, the id and the amount go straight into the stat request.
        MetiersClient.envoyer("{\"action\":\"stat\",\"id\":\"" + statId + "\",\"n\":" + quantite + "}");
    }

    /** Les lignes affichées : compétences, ou talents de métier. */
    private JsonArray lignesStats() { return vueTalents ? tableau("talents") : tableau("competences"); }

    /**
     * Each talent row repeats its job's available points in dispo. The rows are keyed by metier,
     * with the last row of a job winning, and then summed once per job. Example: two mining rows
     * with dispo 3 and one farming row with dispo 2 give 5, not 8.
     */
    private int pointsTalents() {
        Map<String, Integer> parMetier = new HashMap<>();
        for (JsonElement elementTalent : tableau("talents")) {
            JsonObject t = elementTalent.getAsJsonObject();
            parMetier.put(chaine(t, "metier"), entier(t, "dispo"));
        }
        int total = 0;
        for (int p : parMetier.values()) total += p;
        return total;
    }

    /** Grille des compétences (ou talents de métier si la vue correspondante est active)
     *  groupées par catégorie, sur 2 colonnes.
     *  On répartit chaque catégorie dans la colonne la MOINS remplie. */
    private Map<String, int[]> positionsStats() {
        // LinkedHashMap keeps categories in first-seen order and rows in array order, and
        // positions keeps that order too. dessinerCompetences relies on this order to draw each
        // category title once.
        Map<String, List<JsonObject>> parCategorie = new LinkedHashMap<>();
        for (JsonElement elementLigne : lignesStats()) {
            JsonObject ligne = elementLigne.getAsJsonObject();
            parCategorie.computeIfAbsent(chaine(ligne, "cat"), c -> new ArrayList<>()).add(ligne);
        }
        int largeurColonne = (cw - 10) / 2;
        int[] yColonnes = {cy + 16, cy + 16};
        int[] remplissage = {0, 0};
        Map<String, int[]> positions = new LinkedHashMap<>();
        for (Map.Entry<String, List<JsonObject>> categorie : parCategorie.entrySet()) {
            // Ties go to the left column, and each category counts its rows plus one for its
            // title. Example with categories of 3, 2 and 4 rows: the first goes left (fill 4), the
            // second goes right (fill 3), and the third also goes right because 4 > 3 (fill 8).
            int cote = remplissage[0] <= remplissage[1] ? 0 : 1;
            remplissage[cote] += categorie.getValue().size() + 1;
            int x = cx + cote * (largeurColonne + 10);
            // Rows start 11 px below the category title and step down 24 px each, and each
            // category ends with 2 px of extra gap. dessinerCompetences draws the title at the
            // first row's y minus 11.
            yColonnes[cote] += 11; // titre de catégorie
            for (JsonObject ligne : categorie.getValue()) {
                positions.put(chaine(ligne, "id"), new int[] {x, yColonnes[cote], largeurColonne});
                yColonnes[cote] += 24;
            }
            yColonnes[cote] += 2;
        }
        return positions;
    }

    /**
     * Draws the box, the title and the active tab. Tooltips found here are only stored, for
     * method_25394 to show.
     */
    @Override
    public void method_25420(class_332 graphics, int mx, int my, float partial) {
        super.method_25420(graphics, mx, my, partial);
        infobulle = null;
        infobulleCoupee = null;

        /* Fond sombre + cadre du menu. */
        graphics.method_25294(gauche, haut, gauche + largeur, haut + hauteur, 0xE8101018);
        // Header: the player's name from data, centred at the top of the box in OR.
        graphics.method_49601(gauche, haut, largeur, hauteur, 0xFF6A5ACD);
        graphics.method_27534(field_22793, class_2561.method_43470("✦ Métiers de " + chaine(data, "joueur") + " ✦"),
            gauche + largeur / 2, haut + 7, OR);

        /* Une erreur de rendu est journalisée une seule fois et affichée dans l'écran
         * au lieu de planter. */
        try {
            // Falls back to the card list when metierChoisi points past the array, which can
            // happen after new data arrives.
            switch (onglet) {
                case METIERS -> {
                    if (metierChoisi >= 0 && metierChoisi < tableau("metiers").size()) dessinerDetail(graphics, mx, my);
                    else dessinerMetiers(graphics, mx, my);
                }
                case COMPETENCES -> dessinerCompetences(graphics, mx, my);
                case QUETES -> dessinerQuetes(graphics, mx, my);
                case CLASSEMENT -> dessinerClassement(graphics);
            }

            /* Message du serveur. */
            if (message != null && ticksOuvert < messageFin) {
                // On the COMPETENCES tab the message sits above the reset button row; on the other
                // tabs it goes near the bottom edge.
                int y = onglet == Onglet.COMPETENCES ? cy + ch - 32 : haut + hauteur - 12;
                graphics.method_27534(field_22793, class_2561.method_43470(message), gauche + largeur / 2, y, 0xFFFF55);
            }
        } catch (Throwable erreur) {
            // Catching Throwable keeps the screen open when data has an unexpected shape, such as
            // a missing finie or a value of the wrong JSON type. The error text is drawn on every
            // frame where the error recurs.
            if (!erreurSignalee) {
                erreurSignalee = true;
                MetiersMod.LOGGER.error("[Métiers] Erreur d'affichage de l'interface", erreur);
            }
            graphics.method_27534(field_22793, class_2561.method_43470("Erreur d'affichage : " + erreur),
                gauche + largeur / 2, cy + 20, ROUGE);
        }
    }

    /**
     * Draws the tooltip after super.method_25394 so it lands on top of the buttons. It relies on
     * this frame's drawing pass having already filled infobulle or infobulleCoupee.
     */
    @Override
    public void method_25394(class_332 graphics, int mx, int my, float partial) {
        super.method_25394(graphics, mx, my, partial);
        if (infobulle != null && !infobulle.isEmpty()) graphics.method_51434(field_22793, infobulle, mx, my);
        else if (infobulleCoupee != null && !infobulleCoupee.isEmpty()) graphics.method_51447(field_22793, infobulleCoupee, mx, my);
    }

    /** Dessine une ligne coupée par des points de suspension si elle dépasse la place. */
    private void texte(class_332 graphics, class_2561 ligne, int x, int y, int couleur, int placeMax) {
        class_5481 rendu;
        // A placeMax of 0 or less means no limit. Otherwise the line is cut to placeMax minus the
        // ellipsis width and the ellipsis is appended, so the result fits within placeMax.
        if (placeMax > 0 && field_22793.method_27525(ligne) > placeMax) {
            class_5348 coupe = field_22793.method_1714(ligne, Math.max(0, placeMax - field_22793.method_1727("…")));
            rendu = class_2477.method_10517().method_30934(class_5348.method_29433(coupe, class_5348.method_29430("…")));
        } else {
            rendu = ligne.method_30937();
        }
        // true : ombre portée.
        graphics.method_51430(field_22793, rendu, x, y, couleur, true);
    }

    /**
     * Half-open rectangle test: x0 and y0 are inside, while x0+w and y0+h are not.
     */
    private static boolean dans(int x, int y, int x0, int y0, int w, int h) {
        return x >= x0 && x < x0 + w && y >= y0 && y < y0 + h;
    }

    /** Barre de progression : fond sombre + remplissage coloré. ratio dans [0,1]. */
    private void barre(class_332 graphics, int x, int y, int w, int h, float ratio, int couleur) {
        graphics.method_25294(x, y, x + w, y + h, 0xFF1A1A1A);
        // ratio is clamped to [0,1] before scaling. With w=80, a ratio of 0.5 fills 40 px, a ratio
        // above 1 fills all 80, and zero or a negative ratio fills nothing.
        int r = Math.round(w * Math.max(0f, Math.min(1f, ratio)));
        if (r > 0) graphics.method_25294(x, y, x + r, y + h, 0xFF000000 | couleur);
        graphics.method_49601(x - 1, y - 1, w + 2, h + 2, 0xFF000000);
    }

    /* -------------------------------------------------------------------------
     * ONGLET MÉTIERS
     * ------------------------------------------------------------------------- */

    private void dessinerMetiers(class_332 graphics, int mx, int my) {
        // Card zones are rebuilt on every frame, so clicks match the cards drawn last.
        zonesCartes.clear();
        JsonArray metiers = tableau("metiers");
        // 4 colonnes.
        final int COLONNES = 4;
        int gap = 6;
        // Card width for four per row: cw 384 with three 6 px gaps gives (384-18)/4 = 91 px. Card
        // i sits in column i%4 and row i/4.
        int largeurCarte = (cw - gap * (COLONNES - 1)) / COLONNES;
        int hauteurCarte = 50;
        for (int i = 0; i < metiers.size(); i++) {
            JsonObject m = metiers.get(i).getAsJsonObject();
            int x = cx + (i % COLONNES) * (largeurCarte + gap);
            int y = cy + (i / COLONNES) * (hauteurCarte + gap);
            boolean dessus = dans(mx, my, x, y, largeurCarte, hauteurCarte);
            int couleur = entier(m, "couleur");

            graphics.method_25294(x, y, x + largeurCarte, y + hauteurCarte, dessus ? 0xC0303048 : 0x90000000);
            graphics.method_49601(x, y, largeurCarte, hauteurCarte, dessus ? 0xFF000000 | couleur : 0xFF333344);
            graphics.method_51427(icone(chaine(m, "item")), x + 4, y + 4);

            String dore = chaine(m, "dore");
            // A non-empty dore badge reserves its text width plus 3 px at the right of the card,
            // and the name's allowed width shrinks by the same amount.
            int placeDore = dore.isEmpty() ? 0 : field_22793.method_1727(dore) + 3;
            texte(graphics, class_2561.method_43470(chaine(m, "nom")), x + 23, y + 5, couleur, largeurCarte - 26 - placeDore);
            if (!dore.isEmpty()) graphics.method_51433(field_22793, dore, x + largeurCarte - placeDore, y + 5, OR, true);

            int niveau = entier(m, "niveau");
            int niveauMax = entier(data, "niveauMax");
            int prestige = entier(m, "prestige");
            texte(graphics, class_2561.method_43470(niveau >= niveauMax ? "Niv. " + niveau + " MAX" : "Niv. " + niveau)
                .method_10852(class_2561.method_43470(prestige > 0 ? " ★" + prestige : "").method_27692(class_124.field_1065)),
                x + 23, y + 16, BLANC, largeurCarte - 26);

            int xp = entier(m, "xp");
            // besoin is kept at 1 or more so the XP ratio never divides by zero. At max level the
            // bar is drawn full and the XP text becomes a dash.
            int besoin = Math.max(1, entier(m, "besoin"));
            texte(graphics, class_2561.method_43470(niveau >= niveauMax ? "—" : xp + " / " + besoin + " XP"),
                x + 5, y + 29, GRIS, largeurCarte - 8);
            barre(graphics, x + 5, y + hauteurCarte - 9, largeurCarte - 10, 4,
                niveau >= niveauMax ? 1f : (float) xp / besoin, couleur);

            // The last slot is the index into metiers that method_25402 stores in metierChoisi.
            zonesCartes.add(new int[] {x, y, largeurCarte, hauteurCarte, i});
            if (dessus) {
                infobulle = List.of(
                    class_2561.method_43470(chaine(m, "icone") + " " + chaine(m, "nom")).method_54663(couleur),
                    class_2561.method_43470("Clique pour voir ce qu'il débloque").method_27692(class_124.field_1080));
            }
        }

        // Text starts below the last card row. Rows are rounded up, so 6 jobs give 2 rows and bas
        // = cy + 2×56 + 6. The golden-hour line, when present, pushes the rest down by 10 px.
        int bas = cy + ((metiers.size() + COLONNES - 1) / COLONNES) * (hauteurCarte + gap) + 6;
        String doree = chaine(data, "heureDoree");
        if (!doree.isEmpty()) {
            graphics.method_27534(field_22793, class_2561.method_43470(doree), cx + cw / 2, bas - 2, OR);
            bas += 10;
        }
        graphics.method_27534(field_22793,
            class_2561.method_43470("Clique sur un métier pour voir ce qu'il débloque et comment gagner de l'XP."),
            cx + cw / 2, bas, GRIS);
        int points = entier(data, "points");
        if (points > 0) {
            graphics.method_27534(field_22793, class_2561.method_43470("★ Tu as " + points + " point" + (points > 1 ? "s" : "")
                + " de compétence à répartir → onglet Compétences"), cx + cw / 2, bas + 14, CYAN);
        }
        String titre = chaine(data, "titreTexte");
        graphics.method_27534(field_22793, class_2561.method_43470("Ton titre : ").method_27692(class_124.field_1080)
            .method_10852(class_2561.method_43470(titre.isEmpty() ? "aucun (monte un métier)" : titre).method_27692(class_124.field_1068)),
            cx + cw / 2, bas + 28, BLANC);
        graphics.method_27534(field_22793,
            class_2561.method_43470("K : ce menu   •   H : quêtes à l'écran   (Options > Commandes)"),
            cx + cw / 2, bas + 42, GRIS_FONCE);
    }

    private void dessinerDetail(class_332 graphics, int mx, int my) {
        // method_25420 has already checked the index against the array size before this call.
        JsonObject m = tableau("metiers").get(metierChoisi).getAsJsonObject();
        int couleur = entier(m, "couleur");
        int niveau = entier(m, "niveau");
        int niveauMax = entier(data, "niveauMax");
        int xp = entier(m, "xp");
        int besoin = Math.max(1, entier(m, "besoin"));

        graphics.method_51427(icone(chaine(m, "item")), cx + 26, cy + 1);
        texte(graphics, class_2561.method_43470(chaine(m, "icone") + " " + chaine(m, "nom")).method_54663(couleur)
            .method_10852(class_2561.method_43470("  —  Niveau " + niveau + (niveau >= niveauMax ? " (MAX)" : "")).method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470(entier(m, "prestige") > 0 ? "  ★" + entier(m, "prestige") : "").method_27692(class_124.field_1065))
            .method_10852(class_2561.method_43470(chaine(m, "dore").isEmpty() ? "" : "  " + chaine(m, "dore")).method_27692(class_124.field_1065)),
            cx + 46, cy + 1, BLANC, cw - 150);
        String texteXp = niveau >= niveauMax ? "Niveau maximum" : xp + " / " + besoin + " XP";
        graphics.method_51433(field_22793, texteXp, cx + cw - field_22793.method_1727(texteXp), cy + 1, GRIS, true);
        barre(graphics, cx + 46, cy + 12, cw - 46, 4, niveau >= niveauMax ? 1f : (float) xp / besoin, couleur);

        int yTexte = cy + 22;
        // The description is wrapped to the content width, and at most two lines are kept.
        List<class_5481> description = field_22793.method_1728(class_2561.method_43470(chaine(m, "description")), cw);
        for (int k = 0; k < Math.min(2, description.size()); k++) {
            graphics.method_51430(field_22793, description.get(k), cx, yTexte, GRIS, true);
            yTexte += 10;
        }
        yTexte += 4;

        /* ---- Colonne gauche : déblocages (coffres compris) puis capacités spéciales,
         * survolables pour leurs détails. Défile à la molette s'il y a plus de lignes
         * que de place. ---- */
        List<class_2561> lignesGauche = new ArrayList<>();
        // The lignes and infos lists grow in step: every line added gets exactly one info entry,
        // null when it has no tooltip detail, because colonne pairs them by index.
        List<List<class_2561>> infosGauche = new ArrayList<>();

        JsonArray deblocages = m.has("deblocages") ? m.getAsJsonArray("deblocages") : new JsonArray();
        if (deblocages.isEmpty()) {
            lignesGauche.add(class_2561.method_43470("Rien à débloquer : ce métier donne des bonus.").method_27692(class_124.field_1080));
            infosGauche.add(null);
        }
        // When niveauEffectif is sent, it decides which unlocks count as reached, in place of
        // niveau.
        int niveauEffectif = m.has("niveauEffectif") ? entier(m, "niveauEffectif") : niveau;
        for (JsonElement elementDeblocage : deblocages) {
            JsonObject d = elementDeblocage.getAsJsonObject();
            int niv = entier(d, "niv");
            if (d.has("contenu")) { // coffre : on survole pour voir le contenu et les quantités
                // Chests are marked by their recu flag rather than by level, and their tooltip
                // lists the content built by infoCoffre.
                boolean recu = d.has("recu") && d.get("recu").getAsBoolean();
                lignesGauche.add(class_2561.method_43470(recu ? "❖ " : "✖ ").method_27692(recu ? class_124.field_1065 : class_124.field_1061)
                    .method_10852(class_2561.method_43470("Niv. " + niv + "  ").method_27692(recu ? class_124.field_1065 : class_124.field_1080))
                    .method_10852(class_2561.method_43470("Coffre de récompense").method_27692(recu ? class_124.field_1054 : class_124.field_1080))
                    .method_10852(class_2561.method_43470(recu ? "  (reçu)" : "  (survole)").method_27692(class_124.field_1063)));
                infosGauche.add(infoCoffre(d.getAsJsonArray("contenu")));
                continue;
            }
            boolean atteint = niveauEffectif >= niv;
            lignesGauche.add(class_2561.method_43470(atteint ? "✔ " : "✖ ").method_27692(atteint ? class_124.field_1060 : class_124.field_1061)
                .method_10852(class_2561.method_43470("Niv. " + niv + "  ").method_27692(atteint ? class_124.field_1077 : class_124.field_1080))
                .method_10852(nom(d.get("nom")).method_27692(atteint ? class_124.field_1068 : class_124.field_1080)));
            infosGauche.add(List.of(class_2561.method_43470(chaine(d, "cat")).method_27692(class_124.field_1065)));
        }

        JsonArray capacites = m.has("capacites") ? m.getAsJsonArray("capacites") : new JsonArray();
        if (!capacites.isEmpty()) {
            // A blank line and a heading separate the special abilities. Each ability's ok flag
            // picks its marker and colours, and its desc becomes the tooltip.
            lignesGauche.add(class_2561.method_43473());
            infosGauche.add(null);
            lignesGauche.add(class_2561.method_43470("CAPACITÉS SPÉCIALES")
                .method_27695(class_124.field_1076, class_124.field_1067));
            infosGauche.add(null);
            for (JsonElement elementCapacite : capacites) {
                JsonObject cap = elementCapacite.getAsJsonObject();
                boolean actif = cap.get("ok").getAsBoolean();
                lignesGauche.add(class_2561.method_43470(actif ? "✦ " : "✖ ").method_27692(actif ? class_124.field_1076 : class_124.field_1061)
                    .method_10852(class_2561.method_43470("Niv. " + entier(cap, "niv") + "  ").method_27692(actif ? class_124.field_1064 : class_124.field_1080))
                    .method_10852(class_2561.method_43470(chaine(cap, "nom")).method_27692(actif ? class_124.field_1068 : class_124.field_1080))
                    .method_10852(class_2561.method_43470("  (survole)").method_27692(class_124.field_1063)));
                infosGauche.add(List.of(class_2561.method_43470(chaine(cap, "desc")).method_27692(class_124.field_1068)));
            }
        }

        /* ---- Colonne droite : comment gagner de l'XP, puis les bonus. ---- */
        List<class_2561> lignesDroite = new ArrayList<>();
        List<List<class_2561>> infosDroite = new ArrayList<>();
        // XP sources: tuer and fabriquer get a verb prefix, while other verbs show just the XP and
        // the name.
        for (JsonElement elementSource : (m.has("sources") ? m.getAsJsonArray("sources") : new JsonArray())) {
            JsonObject s = elementSource.getAsJsonObject();
            String verbe = chaine(s, "verbe");
            class_5250 ligne = class_2561.method_43470("+" + entier(s, "xp") + "  ").method_27692(class_124.field_1060);
            if (verbe.equals("tuer")) ligne.method_10852(class_2561.method_43470("Tuer : ").method_27692(class_124.field_1080));
            if (verbe.equals("fabriquer")) ligne.method_10852(class_2561.method_43470("Fabriquer : ").method_27692(class_124.field_1080));
            ligne.method_10852(nom(s).method_27692(class_124.field_1068));
            lignesDroite.add(ligne);
            infosDroite.add(null);
        }

        JsonArray bonus = m.has("bonus") ? m.getAsJsonArray("bonus") : new JsonArray();
        if (!bonus.isEmpty()) {
            lignesDroite.add(class_2561.method_43473());
            infosDroite.add(null);
            lignesDroite.add(class_2561.method_43470("BONUS").method_27695(class_124.field_1065, class_124.field_1067));
            infosDroite.add(null);
            for (JsonElement b : bonus) {
                lignesDroite.add(class_2561.method_43470("• " + b.getAsString()).method_27692(class_124.field_1075));
                infosDroite.add(null);
            }
        }

        // Chaque ligne peut avoir une infobulle : texte complet si coupé, puis ses détails.
        int hauteurDispo = cy + ch - yTexte - 24;
        // Two columns need a cw of at least 300, and each gets (cw-10)/2, for example 187 px for
        // cw 384. hauteurDispo stops 24 px above the bottom, clear of the button row at cy+ch-20.
        if (cw >= 300) {
            int lg = (cw - 10) / 2;
            maxScrollGauche = colonne(graphics, mx, my, "CE QUE ÇA DÉBLOQUE", lignesGauche, infosGauche, cx, yTexte, lg, hauteurDispo, scrollGauche);
            maxScrollDroite = colonne(graphics, mx, my, "GAGNER DE L'XP", lignesDroite, infosDroite, cx + lg + 10, yTexte, lg, hauteurDispo, scrollDroite);
        } else {
            // Fenêtre étroite : une seule colonne, les deux listes à la suite.
            List<class_2561> toutes = new ArrayList<>(lignesGauche);
            // In a narrow box, the right list is appended under the left one with its own heading
            // and scrolls with scrollGauche. maxScrollDroite is set to 0 for this case.
            List<List<class_2561>> toutesInfos = new ArrayList<>(infosGauche);
            toutes.add(class_2561.method_43473());
            toutesInfos.add(null);
            toutes.add(class_2561.method_43470("GAGNER DE L'XP").method_27695(class_124.field_1054, class_124.field_1067));
            toutesInfos.add(null);
            toutes.addAll(lignesDroite);
            toutesInfos.addAll(infosDroite);
            maxScrollGauche = colonne(graphics, mx, my, "CE QUE ÇA DÉBLOQUE", toutes, toutesInfos, cx, yTexte, cw, hauteurDispo, scrollGauche);
            maxScrollDroite = 0;
        }
    }

    /** Dessine une colonne défilante. Retourne le nombre maximal de lignes de défilement
     *  (0 si tout tient à l'écran). */
    private int colonne(class_332 graphics, int mx, int my, String titre, List<class_2561> lignes,
                        List<List<class_2561>> infos, int x, int y, int largeur, int hauteurDispo, int scroll) {
        // The heading takes 12 px, followed by 10 px lines inside a dark box.
        graphics.method_51439(field_22793, class_2561.method_43470(titre).method_27695(class_124.field_1054, class_124.field_1067), x, y, BLANC, true);
        int yLignes = y + 12;
        int hauteurLignes = hauteurDispo - 12;
        graphics.method_25294(x - 2, yLignes - 2, x + largeur + 2, yLignes + hauteurLignes + 1, 0x50000000);
        // Example: hauteurDispo 112 leaves 100 px, so 10 lines show, and with 14 lines maxScroll
        // is 4. The stored scroll is clamped to that value here, because data may have shortened
        // the list since the scroll was set.
        int lignesVisibles = Math.max(1, hauteurLignes / 10);
        int maxScroll = Math.max(0, lignes.size() - lignesVisibles);
        int premiere = Math.min(scroll, maxScroll);
        // The call to method_44379 here and the call to method_44380 after the loop bracket the
        // line drawing with the box bounds.
        graphics.method_44379(x - 2, yLignes - 2, x + largeur + 2, yLignes + hauteurLignes + 1);
        for (int i = premiere; i < lignes.size() && i < premiere + lignesVisibles; i++) {
            int ligneY = yLignes + (i - premiere) * 10;
            class_2561 ligne = lignes.get(i);
            texte(graphics, ligne, x, ligneY, BLANC, largeur - 6);
            // Survol : la ligne entière si elle est coupée, puis ses infos associées.
            if (dans(mx, my, x, ligneY, largeur, 10)) {
                List<class_2561> tout = new ArrayList<>();
                // The full line goes into the tooltip only when it was cut. An index past the end
                // of infos gives no detail.
                if (field_22793.method_27525(ligne) > largeur - 6) tout.add(ligne);
                List<class_2561> complement = i < infos.size() ? infos.get(i) : null;
                if (complement != null) tout.addAll(complement);
                if (!tout.isEmpty()) {
                    // On découpe le texte pour que l'infobulle suive la taille de l'écran.
                    List<class_5481> pages = new ArrayList<>();
                    // Tooltip width follows half the screen width, kept between 150 and 320 px.
                    for (class_2561 composant : tout) pages.addAll(field_22793.method_1728(composant, Math.max(150, Math.min(320, field_22789 / 2))));
                    infobulleCoupee = pages;
                }
            }
        }
        graphics.method_44380();
        // Arrows appear only when scrolling is possible: up when not at the top, down when not at
        // the bottom.
        if (maxScroll > 0) {
            if (premiere > 0) graphics.method_51433(field_22793, "▲", x + largeur - 6, yLignes, GRIS, true);
            if (premiere < maxScroll) graphics.method_51433(field_22793, "▼", x + largeur - 6, yLignes + hauteurLignes - 9, GRIS, true);
        }
        return maxScroll;
    }

    /* -------------------------------------------------------------------------
     * ONGLET COMPÉTENCES
     * ------------------------------------------------------------------------- */

    private void dessinerCompetences(class_332 graphics, int mx, int my) {
        // In skills view the header shows the unspent points. The earned total sits at the right,
        // or moves into a hover tooltip on the header when the talents toggle button needs that
        // space.
        int points = entier(data, "points"), pointsTotal = entier(data, "pointsTotal");
        boolean talents = !tableau("talents").isEmpty();
        if (vueTalents) {
            graphics.method_51439(field_22793, class_2561.method_43470("❀ Talents de métier")
                .method_27695(class_124.field_1060, class_124.field_1067), cx, cy, BLANC, true);
        } else {
            class_5250 recap = class_2561.method_43470("★ Points à répartir : " + points)
                .method_27695(class_124.field_1075, class_124.field_1067);
            graphics.method_51439(field_22793, recap, cx, cy, BLANC, true);
            String doc = "(" + pointsTotal + " gagnés — 1 point par niveau de métier)";
            if (!talents) {
                graphics.method_51433(field_22793, doc, cx + cw - field_22793.method_1727(doc), cy, GRIS, true);
            } else if (dans(mx, my, cx, cy, field_22793.method_27525(recap), 10)) {
                infobulle = List.of(class_2561.method_43470(doc).method_27692(class_124.field_1080));
            }
        }

        Map<String, int[]> positions = positionsStats();
        String categoriePrecedente = null;
        int largeurColonne = (cw - 10) / 2;
        int yBas = cy + 16;

        // Associer chaque position à sa ligne pour récupérer description et quota.
        Map<String, JsonObject> parId = new HashMap<>();
        // Lookup from id back to the row, since positions keeps only coordinates.
        for (JsonElement elementLigne : lignesStats()) parId.put(chaine(elementLigne.getAsJsonObject(), "id"), elementLigne.getAsJsonObject());

        for (Map.Entry<String, int[]> e : positions.entrySet()) {
            JsonObject ligne = parId.get(e.getKey());
            if (ligne == null) continue;
            int x = e.getValue()[0], y = e.getValue()[1];
            String categorie = chaine(ligne, "cat");
            // Rows of one category are adjacent in positions, so a change of category marks where
            // its title goes, 11 px above the first row.
            if (!categorie.equals(categoriePrecedente)) {
                class_5250 titre = class_2561.method_43470(categorie.toUpperCase())
                    .method_27695(class_124.field_1065, class_124.field_1067);
                // Rows with dispo are talent rows. Their category title also shows that job's
                // available points and, when positive, the level at which the next point comes.
                if (ligne.has("dispo")) {
                    // Vue talents : le récap se lit à côté du nom du métier.
                    titre.method_10852(class_2561.method_43470("  " + entier(ligne, "dispo") + " point(s) à mettre")
                        .method_27692(entier(ligne, "dispo") > 0 ? class_124.field_1060 : class_124.field_1080));
                    if (entier(ligne, "prochain") > 0) {
                        titre.method_10852(class_2561.method_43470("  · prochain au niv. " + entier(ligne, "prochain"))
                            .method_27692(class_124.field_1063));
                    }
                }
                graphics.method_51439(field_22793, titre, x, y - 11, BLANC, true);
                categoriePrecedente = categorie;
            }
            // yBas ends just under the lowest row, which is where the talents note starts.
            yBas = Math.max(yBas, y + 24);
            int pts = entier(ligne, "pts"), max = entier(ligne, "max");
            // The hover area covers the row box, but the tooltip further down is skipped over the
            // 50 px strip that holds the +1/+5 buttons.
            boolean dessus = dans(mx, my, x - 2, y - 2, largeurColonne + 4, 23);
            graphics.method_25294(x - 2, y - 2, x + largeurColonne + 2, y + 21, dessus ? 0x60404060 : 0x40000000);

            texte(graphics, class_2561.method_43470(chaine(ligne, "nom")), x + 2, y, BLANC, largeurColonne - 90);
            // The progress text is right-aligned 54 px from the column end, left of the buttons,
            // and turns OR when pts reaches max.
            String progression = pts + "/" + max;
            graphics.method_51433(field_22793, progression, x + largeurColonne - 54 - field_22793.method_1727(progression),
                y, pts >= max ? OR : GRIS, true);
            texte(graphics, class_2561.method_43470(chaine(ligne, "effet")), x + 2, y + 10,
                pts > 0 ? VERT : GRIS_FONCE, largeurColonne - 58);

            if (dessus && !dans(mx, my, x + largeurColonne - 50, y, 50, 18)) {
                List<class_2561> infos = new ArrayList<>(List.of(
                    class_2561.method_43470(chaine(ligne, "nom")).method_27692(class_124.field_1054),
                    class_2561.method_43470(chaine(ligne, "desc")).method_27692(class_124.field_1068),
                    class_2561.method_43470(chaine(ligne, "parPoint") + " — max " + max + " points").method_27692(class_124.field_1080)));
                if (!chaine(ligne, "prestige").isEmpty()) {
                    infos.add(class_2561.method_43470("★ " + chaine(ligne, "prestige")).method_27692(class_124.field_1065));
                }
                List<class_5481> pages = new ArrayList<>();
                // The tooltip wraps at half the screen width, kept between 150 and 300 px.
                for (class_2561 ligneInfo : infos) pages.addAll(field_22793.method_1728(ligneInfo, Math.max(150, Math.min(300, field_22789 / 2))));
                infobulleCoupee = pages;
            }
        }

        if (vueTalents) {
            String note = "Les points de talent se gagnent UNIQUEMENT en montant le métier concerné"
                + " (1 par niveau, prestiges compris). Ils s'ajoutent à tes points de compétence normaux.";
            int y = yBas + 6;
            for (class_5481 ligne : field_22793.method_1728(class_2561.method_43470(note).method_27692(class_124.field_1080), cw)) {
                // Lines that would pass cy+ch-46 are dropped, so the note stays clear of the
                // message and the reset button.
                if (y > cy + ch - 46) break;
                graphics.method_51430(field_22793, ligne, cx, y, GRIS, true);
                y += 10;
            }
        }
    }

    /* -------------------------------------------------------------------------
     * ONGLET QUÊTES
     * ------------------------------------------------------------------------- */

    private void dessinerQuetes(class_332 graphics, int mx, int my) {
        // An empty list shows a notice, but the countdown below is still drawn.
        JsonArray quetes = tableau("quetes");
        if (quetes.isEmpty()) {
            graphics.method_27534(field_22793, class_2561.method_43470("Aucune quête pour aujourd'hui."),
                cx + cw / 2, cy + 20, GRIS);
        }
        int y = cy;
        for (JsonElement elementQuete : quetes) {
            JsonObject quete = elementQuete.getAsJsonObject();
            boolean finie = quete.get("finie").getAsBoolean();
            int couleur = entier(quete, "couleur");
            // Each quest card is 42 px high and the next one starts 48 px lower. Finished quests
            // get a green tint and border.
            graphics.method_25294(cx, y, cx + cw, y + 42, finie ? 0x60204020 : 0x90000000);
            graphics.method_49601(cx, y, cw, 42, finie ? 0xFF2E7D32 : 0xFF333344);
            graphics.method_51427(icone(chaine(quete, "item")), cx + 6, y + 13);

            texte(graphics, class_2561.method_43470(chaine(quete, "verbe") + " " + entier(quete, "objectif") + " ")
                .method_10852(nom(quete.get("cible"))).method_27692(finie ? class_124.field_1080 : class_124.field_1068),
                cx + 28, y + 5, BLANC, cw - 110);
            texte(graphics, class_2561.method_43470(chaine(quete, "nomMetier")).method_54663(couleur)
                .method_10852(class_2561.method_43470("   Récompense : +" + entier(quete, "recompense") + " XP")
                    .method_27692(class_124.field_1060)), cx + 28, y + 16, BLANC, cw - 40);

            // objectif is kept at 1 or more for the ratio. barre clamps the ratio, so progress
            // past the target shows a full bar.
            int prog = entier(quete, "progression"), objectif = Math.max(1, entier(quete, "objectif"));
            barre(graphics, cx + 28, y + 31, cw - 100, 5, (float) prog / objectif, finie ? VERT : couleur);
            String progression = prog + " / " + objectif;
            graphics.method_51433(field_22793, progression, cx + cw - 64, y + 29, finie ? VERT : BLANC, true);
            if (finie) {
                graphics.method_51439(field_22793, class_2561.method_43470("✔ Terminée")
                    .method_27695(class_124.field_1060, class_124.field_1067), cx + cw - 70, y + 5, VERT, true);
            }
            y += 48;
        }

        // Compte à rebours avant renouvellement (ticks écoulés depuis la DERNIÈRE mise à jour
        // serveur : on interpole entre deux réponses pour un décompte fluide).
        long tempsRestant = Math.max(0, entier(data, "ticksAvantQuetes") - (ticksOuvert - recuA)) / 20L;
        // The seconds computed just above are the server's ticksAvantQuetes minus the ticks since
        // the last reply, floored at 0 and divided by 20. For example, 2450 ticks with 50 elapsed
        // give 120 s, shown as "2 min 00 s".
        String restant = "Nouvelles quêtes dans " + (tempsRestant / 60) + " min "
            + String.format("%02d", tempsRestant % 60) + " s";
        graphics.method_27534(field_22793, class_2561.method_43470(restant), cx + cw / 2, cy + ch - 22, OR);
        graphics.method_27534(field_22793,
            class_2561.method_43470("(une journée Minecraft = 20 minutes, dormir fait passer au jour suivant)"),
            cx + cw / 2, cy + ch - 10, GRIS_FONCE);
    }

    /* -------------------------------------------------------------------------
     * ONGLET CLASSEMENT
     * ------------------------------------------------------------------------- */

    private void dessinerClassement(class_332 graphics) {
        // Three player cards per row, with the card height shrinking as the number of rows grows.
        JsonArray classement = tableau("classement");
        // 3 colonnes côte à côte.
        final int COLONNES = 3;
        int gap = 6;
        int lignes = Math.max(1, (classement.size() + COLONNES - 1) / COLONNES);
        int largeurCarte = (cw - gap * (COLONNES - 1)) / COLONNES;
        // Card height is the share of ch per row minus the gap, clamped to 36–56 px. ch 198 with 7
        // players gives 3 rows and 194/3-6 = 58, clamped to 56.
        int hauteurCarte = Math.max(36, Math.min(56, (ch - 4) / lignes - gap));
        // The first three ranks get their own tints, and min(k,4) gives every later rank BLANC.
        int[] teintes = {OR, 0xC0C0C0, 0xCD7F32, BLANC, BLANC};
        for (int i = 0; i < classement.size(); i++) {
            JsonObject joueur = classement.get(i).getAsJsonObject();
            int x = cx + (i % COLONNES) * (largeurCarte + gap);
            int y = cy + (i / COLONNES) * (hauteurCarte + gap);
            graphics.method_25294(x, y, x + largeurCarte, y + hauteurCarte, 0x90000000);
            graphics.method_49601(x, y, largeurCarte, hauteurCarte, 0xFF333344);
            graphics.method_51427(icone(chaine(joueur, "item")), x + 3, y + 3);
            texte(graphics, class_2561.method_43470(chaine(joueur, "nom")), x + 22, y + 7, entier(joueur, "couleur"), largeurCarte - 24);

            JsonArray lignesClassement = joueur.getAsJsonArray("lignes");
            // Lines that fit under the 22 px header: 56 px cards give (56-22)/10 = 3, and at least
            // 1 line is kept.
            int lignesAffichees = Math.max(1, (hauteurCarte - 22) / 10);
            for (int k = 0; k < Math.min(lignesAffichees, lignesClassement.size()); k++) {
                JsonObject ligne = lignesClassement.get(k).getAsJsonObject();
                int prestige = entier(ligne, "prestige");
                texte(graphics, class_2561.method_43470((k + 1) + ". " + chaine(ligne, "nom")
                    + (prestige > 0 ? " ★" + prestige : "")), x + 5, y + 21 + k * 10,
                    teintes[Math.min(k, 4)], largeurCarte - 40);
                String niveau = String.valueOf(entier(ligne, "niveau"));
                graphics.method_51433(field_22793, niveau, x + largeurCarte - 5 - field_22793.method_1727(niveau),
                    y + 21 + k * 10, CYAN, true);
            }
            // A player with no lines shows a dash.
            if (lignesClassement.isEmpty()) {
                graphics.method_51433(field_22793, "—", x + 5, y + 21, GRIS, true);
            }
        }
    }

    /* -------------------------------------------------------------------------
     * ENTRÉES
     * ------------------------------------------------------------------------- */

    @Override
    public boolean method_25402(double x, double y, int bouton) {
        // Buttons get the click first. Only a left click they leave unhandled, on the card list,
        // opens a job.
        if (super.method_25402(x, y, bouton)) return true;
        if (onglet == Onglet.METIERS && metierChoisi < 0 && bouton == 0) {
            for (int[] zone : zonesCartes) {
                if (dans((int) x, (int) y, zone[0], zone[1], zone[2], zone[3])) {
                    // Opening a job resets both scrolls and rebuilds, which adds the detail
                    // buttons.
                    metierChoisi = zone[4];
                    scrollGauche = scrollDroite = 0;
                    reconstruire();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean method_25401(double x, double y, double deltaX, double deltaY) {
        if (onglet == Onglet.METIERS && metierChoisi >= 0) {
            // Wheel up scrolls back 2 lines and wheel down forward 2. The detail view consumes the
            // event even when nothing moves.
            int pas = deltaY > 0 ? -2 : deltaY < 0 ? 2 : 0;
            // The right column takes the wheel when the pointer is past the middle of the 10 px
            // gap, that is x ≥ cx + (cw-10)/2 + 5. The result stays between 0 and the maximum from
            // the last frame.
            if (cw >= 300 && x >= cx + (cw - 10) / 2 + 5) scrollDroite = Math.max(0, Math.min(maxScrollDroite, scrollDroite + pas));
            else scrollGauche = Math.max(0, Math.min(maxScrollGauche, scrollGauche + pas));
            return true;
        }
        return super.method_25401(x, y, deltaX, deltaY);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        ticksOuvert++;
        // Every 40th tick asks the server for a refresh, so the counters and the quest countdown
        // keep up with the server.
        if (ticksOuvert % 40 == 0) MetiersClient.envoyer("{\"action\":\"rafraichir\"}"); // ~2 s
    }

    /* Le menu ne met pas le jeu en pause. */
    @Override public boolean method_25421() { return false; }
}
