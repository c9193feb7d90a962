// Stand-in : LootWorldContext (paramètres d'un tirage) de Minecraft 1.21.1 (class_8567), juste ce que le mod appelle.
package net.minecraft;

// Le tirage simple ne lit que le monde (son aléa) et la chance ; les autres paramètres sont acceptés.
public final class class_8567 {
    final class_3218 monde;
    final float chance;

    private class_8567(class_3218 monde, float chance) {
        this.monde = monde;
        this.chance = chance;
    }

    public static class class_8568 {
        private final class_3218 monde;
        private float chance;

        public class_8568(class_3218 monde) {
            this.monde = monde;
        }

        public <T> class_8568 method_51874(class_181<T> cle, T valeur) {
            return this;
        }

        public <T> class_8568 method_51877(class_181<T> cle, T valeur) {
            return this;
        }

        public class_8568 method_51871(float chance) {
            this.chance = chance;
            return this;
        }

        public class_8567 method_51875(class_173 type) {
            return new class_8567(monde, chance);
        }
    }
}
