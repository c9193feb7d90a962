// Stand-in : ClientModInitializer de Fabric Loader, juste ce que le mod appelle.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
