package net.lorviro.simplecalc.compat.jei;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.runtime.IIngredientFilter;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.lorviro.simplecalc.SimpleCalc;
import net.lorviro.simplecalc.client.CalcOverlayBridge;

/**
 * JEI plugin: a ogni tick passa il testo del filtro di ricerca di JEI
 * a CalcOverlayBridge (sorgente SRC_JEI), tranne quando la chat è aperta.
 */
@JeiPlugin
public class CalculatorJeiPlugin implements IModPlugin {
    private static final Identifier UID = Identifier.fromNamespaceAndPath(SimpleCalc.MODID, "jei_plugin");
    /**
     * This is static so the tick listener is added only once, even when the runtime becomes
     * available again. The listener always reads the latest filter.
     */
    private static boolean tickListenerRegistered = false;
    /**
     * The listener copies this into a local, so the null check and the read use the same filter.
     * It is null while the runtime is unavailable.
     */
    private static volatile IIngredientFilter currentFilter;

    @Override
    public Identifier getPluginUid() { return UID; }

    @Override
    public void onRuntimeAvailable(IJeiRuntime runtime) {
        currentFilter = runtime.getIngredientFilter();
        if (!tickListenerRegistered) {
            tickListenerRegistered = true;
            NeoForge.EVENT_BUS.<ClientTickEvent.Post>addListener(ev -> {
                // Non interferire mai con la chat
                if (Minecraft.getInstance().gui.screen() instanceof ChatScreen) return;
                IIngredientFilter f = currentFilter;
                if (f != null) CalcOverlayBridge.update(CalcOverlayBridge.SRC_JEI, f.getFilterText());
            });
        }
    }

    @Override
    public void onRuntimeUnavailable() {
        currentFilter = null;
        // This uses the same source id that the listener passes to update.
        CalcOverlayBridge.release(CalcOverlayBridge.SRC_JEI);
    }
}
