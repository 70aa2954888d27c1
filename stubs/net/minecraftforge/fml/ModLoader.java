// Stand-in for Forge 47's client-side mod loading.
package net.minecraftforge.fml;

import java.util.Arrays;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;

public final class ModLoader {
    private ModLoader() {
    }

    /** Registers the mod's client subscribers on the bus each names; returns the MOD bus. */
    public static EventBus load(Class<?> modClass) throws ReflectiveOperationException {
        EventBus modBus = new EventBus();
        modClass.getConstructor().newInstance();
        for (Class<?> subscriber : modClass.getDeclaredClasses()) {
            Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            if (annotation != null && Arrays.asList(annotation.value()).contains(Dist.CLIENT)) {
                (annotation.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(subscriber);
            }
        }
        return modBus;
    }
}
