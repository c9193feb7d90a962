// Stand-in : ActionResult de Minecraft 1.21.1 (class_1269), juste ce que le mod appelle.
package net.minecraft;

// REUSSITE (côté client) et CONSOMME (côté serveur) servent à class_1271.method_29237.
public enum class_1269 {
    REUSSITE, CONSOMME, field_5811, field_5814
}
