/*
 * Forge event handlers keep each player's supernatural data alive across death, respawn, dimension
 * changes and login, and they also register commands. The data is attached to players as a
 * capability. A snapshot is taken at death and copied onto the new player entity during cloning.
 * After respawn the data is restored, forced back to human form, remembered again and sent to the
 * client.
 */
package dev.garmetix.event;

import dev.garmetix.GarmetixMod;
import dev.garmetix.capability.SupernaturalCapability;
import dev.garmetix.capability.SupernaturalForm;
import dev.garmetix.capability.SupernaturalPersistence;
import dev.garmetix.capability.SupernaturalProvider;
import dev.garmetix.command.GarmetixCommands;
import dev.garmetix.config.CommonConfig;
import dev.garmetix.network.ModNetwork;
import dev.garmetix.vampire.VampireCoreEvents;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "garmetix")
public final class CommonEvents {
    private static final ResourceLocation SUPERNATURAL_DATA = new ResourceLocation("garmetix", "supernatural_data");
    private CommonEvents() {}

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            SupernaturalProvider provider = new SupernaturalProvider();
            event.addCapability(SUPERNATURAL_DATA, provider);
            // The provider's invalidate runs when the player's capabilities are invalidated.
            event.addListener(provider::invalidate);
        }
    }

    @SubscribeEvent
    public static void snapshotBeforeDeath(LivingDeathEvent event) {
        // Taking the snapshot here, before cloning, gives the clone handler a copy that does not
        // depend on the dead player's capabilities.
        if (event.getEntity() instanceof ServerPlayer player) SupernaturalPersistence.remember(player);
    }

    @SubscribeEvent
    public static void clonePlayer(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        boolean death = event.isWasDeath();
        // The stored snapshot is preferred, and the old capability is read only as a fallback.
        CompoundTag snapshot = SupernaturalPersistence.snapshot(original);
        // After a death the original's capabilities are invalidated, so they are revived just long
        // enough to read them. The finally block invalidates them again even if copying throws.
        if (death) original.reviveCaps();
        try {
            // The one-slot array lets the lambda hand back the serialized tag. If the capability
            // is absent, the snapshot stays null and nothing is applied.
            if (snapshot == null) { CompoundTag[]serialized={null}; SupernaturalCapability.get(original).ifPresent(old -> serialized[0]=old.serializeNBT()); snapshot=serialized[0]; }
            if (snapshot != null) SupernaturalPersistence.applySnapshot(player, snapshot, death);
        } finally { if (death) original.invalidateCaps(); }
    }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The form is set to HUMAN after restoring, so restored data never keeps another form
        // through a respawn. The player is then remembered again so the stored copy matches.
        SupernaturalPersistence.restore(player, true);
        SupernaturalCapability.get(player).ifPresent(data -> data.setForm(SupernaturalForm.HUMAN));
        SupernaturalPersistence.remember(player);
        ModNetwork.sync(player);
    }

    /**
     * The player is remembered before syncing, so the stored copy and the client both see the same
     * state.
     */
    @SubscribeEvent public static void loggedIn(PlayerEvent.PlayerLoggedInEvent event) { if (event.getEntity() instanceof ServerPlayer player) { SupernaturalPersistence.remember(player); ModNetwork.sync(player); } }
    @SubscribeEvent public static void changedDimension(PlayerEvent.PlayerChangedDimensionEvent event) { if (event.getEntity() instanceof ServerPlayer player) { SupernaturalPersistence.remember(player); ModNetwork.sync(player); } }
    /**
     * On logout the player is remembered and the runtime state is cleared, with no sync because
     * the connection is closing.
     */
    @SubscribeEvent public static void loggedOut(PlayerEvent.PlayerLoggedOutEvent event) { if (event.getEntity() instanceof ServerPlayer player) { SupernaturalPersistence.remember(player); VampireCoreEvents.clearRuntime(player); } }
    @SubscribeEvent public static void registerCommands(RegisterCommandsEvent event) { GarmetixCommands.register(event.getDispatcher()); }

    @SubscribeEvent
    public static void serverStarted(ServerStartedEvent event) {
        // Boolean.TRUE.equals treats a null config value as off.
        if (Boolean.TRUE.equals(CommonConfig.LOG_SERVER_START.get())) GarmetixMod.LOGGER.info("Garmetix M3.3 server ready; vampire Levels 1-4 enabled");
    }
}
