/*
 * Registers the mod and, only on the physical client, adds the calculator's key-mapping
 * registration as a listener on the mod event bus.
 */
package net.lorviro.simplecalc;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.lorviro.simplecalc.client.CalculatorClient;

@Mod(SimpleCalc.MODID)
public class SimpleCalc {
    public static final String MODID = "simplecalc";

    public SimpleCalc(IEventBus modEventBus, ModContainer modContainer) {
        // On a dedicated server this is skipped, so no key mapping is registered there.
        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            modEventBus.addListener(CalculatorClient::onRegisterKeyMappings);
        }
    }
}
