// Stand-in : ModInitializer de Fabric Loader, juste ce que le mod appelle.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
