/*
 * Draws other players and the local player in wolf forms on the client. receive records each
 * player's form (1 wolf, 2 wolfman) in WOLVES and asks for a size refresh when it changes; the
 * size handler then gives form-1 players the wolf bounding box. render cancels the normal player
 * draw for such players and either hands off to WolfmanModel (form 2) or draws a cached Wolf
 * entity per player that copies the player's position and animation state (form 1). The
 * first-person hand and arm handlers read the local form from ClientSupernaturalState instead of
 * WOLVES. Logging out empties both maps.
 */
package dev.garmetix.client.render;

import dev.garmetix.capability.SupernaturalForm;
import dev.garmetix.client.ClientSupernaturalState;
import dev.garmetix.lycan.WolfFormEvents;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "garmetix", value = Dist.CLIENT)
public final class WolfFormClient {
    /** UUID → form byte (1 wolf, 2 wolfman) for currently-transformed players. */
    private static final Map<UUID, Integer> WOLVES = new HashMap<>();
    /**
     * One reusable Wolf per player, kept across frames and dropped when the player leaves both
     * wolf forms.
     */
    private static final Map<UUID, Wolf> MODELS = new HashMap<>();

    /** Apply a received wolf-form state; any form other than 1 or 2 clears it. */
    public static void receive(UUID uuid, int form) {
        boolean wolf = form == 1 || form == 2;
        int old = WOLVES.getOrDefault(uuid, 0);
        if (wolf) {
            WOLVES.put(uuid, form);
        } else {
            WOLVES.remove(uuid);
        }

        // The stored value is compared with the raw form, so receiving 1 twice refreshes nothing,
        // while 1 followed by 0 refreshes the player's size.
        boolean formChanged = old != form;
        // Before a level exists there is no player to refresh, and only the map is updated.
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (formChanged && level != null) {
            Player player = level.m_46003_(uuid);
            if (player != null) {
                // Recompute the player's size so the new form's bounding box applies.
                player.m_6210_();
            }
        }

        // Switching between forms 1 and 2 keeps the cached Wolf, so it can be reused when form 1
        // returns.
        if (!wolf) {
            MODELS.remove(uuid);
        }
    }

    /**
     * True only for players in WOLVES that also pass two further checks on the player's state.
     */
    private static boolean active(Player player) {
        return player != null
                && WOLVES.containsKey(player.m_20148_())
                && player.m_6084_() && !player.m_5833_();
    }

    @SubscribeEvent
    public static void size(EntityEvent.Size event) {
        // Only form 1 gets the wolf size and the 0.68 eye height. Form 2 keeps the default size.
        // Client-side players only: the server's player shares this JVM in single-player.
        if (event.getEntity() instanceof Player player && player.m_9236_().f_46443_ && active(player)) {
            // WOLVES holds only 1 or 2 here, because active has already confirmed the key is
            // present.
            if (WOLVES.get(player.m_20148_()) == 1) {
                event.setNewSize(WolfFormEvents.SIZE);
                event.setNewEyeHeight(0.68F);
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void render(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        if (!active(player)) {
            return;
        }

        // Cancelling before choosing the form hides the normal player model in both forms,
        // including the frame where no Wolf could be created.
        event.setCanceled(true);
        if (WOLVES.get(player.m_20148_()) == 2) {
            WolfmanModel.render(event);
            return;
        }

        Wolf wolf = MODELS.get(player.m_20148_());
        // The Wolf is recreated when missing or when it belongs to a different level than the
        // player.
        if (wolf == null || wolf.m_9236_() != player.m_9236_()) {
            wolf = EntityType.f_20499_.m_20615_(player.m_9236_());
            MODELS.put(player.m_20148_(), wolf);
        }
        // Creating the entity can yield null; the player is then drawn as nothing for this frame.
        if (wolf == null) {
            return;
        }

        // Copy the player's position, the two angles and six further fields onto the wolf, so it
        // is drawn where the player stands and turned the same way.
        wolf.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        wolf.m_146922_(player.m_146908_());
        wolf.m_146926_(player.m_146909_());
        wolf.f_19859_ = player.f_19859_;
        wolf.f_19860_ = player.f_19860_;
        wolf.f_20883_ = player.f_20883_;
        wolf.f_20884_ = player.f_20884_;
        wolf.f_20885_ = player.f_20885_;
        wolf.f_20886_ = player.f_20886_;
        // Carry the player's walk speed over once per tick.
        if (wolf.f_19797_ != player.f_19797_) {
            wolf.f_267362_.m_267566_(player.f_267362_.m_267731_(), 1.0F);
        }
        wolf.f_19797_ = player.f_19797_;

        // The wolf is drawn through its own renderer with the player's yaw and this event's
        // partial tick, pose stack, buffers and light.
        Minecraft.m_91087_().m_91290_().m_114382_(wolf).m_7392_(
                wolf, player.m_146908_(), event.getPartialTick(),
                event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight());
    }

    /**
     * Hides the first-person hand as the wolf. As the wolfman an empty main hand is
     * drawn as a paw instead.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void hand(RenderHandEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        int form = localForm(player);
        if (form == 1) {
            event.setCanceled(true);
        } else if (form == 2 && event.getItemStack().m_41619_()) {
            event.setCanceled(true);
            // Only the main hand is drawn as a paw; an empty off hand is hidden.
            if (event.getHand() == InteractionHand.MAIN_HAND && !player.m_20145_()) {
                WolfmanModel.renderEmptyHand(event, player.m_5737_());
            }
        }
    }

    /** The local player's shapeshifted form: 0 normal, 1 wolf, 2 wolfman. */
    private static int localForm(Player player) {
        if (player == null || !player.m_6084_() || player.m_5833_()) {
            return 0;
        }
        SupernaturalForm form = ClientSupernaturalState.local().form();
        // Any form other than WOLF or WOLFMAN maps to 0.
        return form == SupernaturalForm.WOLFMAN ? 2 : form == SupernaturalForm.WOLF ? 1 : 0;
    }

    /** Draws the paw in place of the player's arm as the wolfman. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void arm(RenderArmEvent event) {
        if (localForm(event.getPlayer()) == 2) {
            event.setCanceled(true);
            WolfmanModel.renderFirstPersonArm(event);
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Without this, states and Wolf entities from the old session would carry over into the
        // next one.
        WOLVES.clear();
        MODELS.clear();
    }
}
