// Stand-in for Forge's DeferredRegister: plain replacement so the mod runs without the game.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final String modid;
    /** The mod bus this register was attached to; it holds no entries of its own here. */
    private IEventBus bus;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public void register(IEventBus bus) {
        if (this.bus != null) throw new IllegalStateException("DeferredRegister of " + modid + " is attached twice");
        this.bus = bus;
    }
}
