/*
 * Replaces the vanilla food bar with a blood column for vampire players and shows the blood of the
 * entity under the crosshair. clientTick follows the crosshair entity once per tick. When that
 * entity's estimated capacity is positive, it focuses ClientTargetBloodState on the entity and
 * asks the server for its blood every fifth tick. render then draws the local column and, when the
 * stored snapshot's id matches lastTargetId, the target's drops. All drawing goes through
 * ReflectiveMinecraftAccess, which calls GuiGraphics methods by either of two names.
 */
package dev.garmetix.client.hud;

import dev.garmetix.client.ClientSupernaturalState;
import dev.garmetix.client.ClientTargetBloodState;
import dev.garmetix.network.ModNetwork;
import dev.garmetix.network.c2s.RequestTargetBloodPacket;
import dev.garmetix.vampire.ReflectiveMinecraftAccess;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "garmetix", value = Dist.CLIENT)
public final class VampireHud {
    /**
     * Counts ticks since the last blood request for the current target; it is reset to 0 when the
     * target changes or is lost.
     */
    private static int queryTicker;
    /**
     * Holds the entity id of the crosshair target from the last tick, or -1 when there is none;
     * render uses it to ignore a snapshot stored for a different entity.
     */
    private static int lastTargetId = -1;

    private VampireHud() {
    }

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so the request counter advances once per client tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (ClientSupernaturalState.local().vampireLevel() <= 0) {
            ClientTargetBloodState.clear();
            lastTargetId = -1;
            return;
        }

        Entity target = ReflectiveMinecraftAccess.clientCrosshairEntity();
        if (target == null) {
            ClientTargetBloodState.clear();
            lastTargetId = -1;
            queryTicker = 0;
            return;
        }
        int entityId = ReflectiveMinecraftAccess.entityId(target);
        if (entityId < 0) {
            ClientTargetBloodState.clear();
            lastTargetId = -1;
            queryTicker = 0;
            return;
        }

        // The estimated capacity only decides whether the target is shown at all;
        // the current blood amount is requested from the server below.
        int estimatedMax = estimatedMaxBlood(target);
        if (estimatedMax <= 0) {
            ClientTargetBloodState.clear();
            lastTargetId = entityId;
            queryTicker = 0;
            return;
        }
        // A new target resets the counter and seeds the snapshot with the estimated maximum before
        // any server reply arrives.
        if (entityId != lastTargetId) {
            lastTargetId = entityId;
            queryTicker = 0;
            ClientTargetBloodState.focus(entityId, estimatedMax);
        }

        // With a steady target, ticks 1 to 4 only count and tick 5 sends a request and resets the
        // counter, so requests go out every fifth tick.
        if (++queryTicker >= 5) {
            queryTicker = 0;
            ModNetwork.channel().sendToServer(new RequestTargetBloodPacket(entityId));
        }
    }

    @SubscribeEvent
    public static void hideVanillaFood(RenderGuiOverlayEvent.Pre event) {
        // Only the FOOD_LEVEL overlay is cancelled, and only while the local vampire level is
        // positive.
        if (ClientSupernaturalState.local().vampireLevel() <= 0) {
            return;
        }
        // Vampires see their blood column instead of the vanilla food bar.
        if (event.getOverlay().id().equals(VanillaGuiOverlay.FOOD_LEVEL.id())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        ClientSupernaturalState.Snapshot local = ClientSupernaturalState.local();
        if (local.vampireLevel() <= 0 || local.maxBlood() <= 0) {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();

        // A size that the reflective call cannot read comes back as 0, which skips all drawing.
        int width = dimension(graphics, true);
        int height = dimension(graphics, false);
        if (width <= 0 || height <= 0) {
            return;
        }

        drawPlayerBlood(graphics, height, local.blood(), local.maxBlood());

        ClientTargetBloodState.Snapshot target = ClientTargetBloodState.current();
        // The snapshot can still hold an entity from before the last crosshair change, so it is
        // drawn only when its id matches lastTargetId.
        if (target.valid() && target.entityId() == lastTargetId) {
            drawTargetBlood(graphics, width, height, target.currentBlood(), target.maxBlood());
        }
    }

    private static void drawPlayerBlood(Object graphics, int height, int blood, int maxBlood) {
        double ratio = ratio(blood, maxBlood);
        // Ten 8-pixel drops on a 9-pixel step make the column 89 pixels tall; it is centred
        // vertically but kept at least 8 pixels from the top, so a height of 240 gives a top of
        // 75.
        int columnHeight = 9 * 9 + 8;
        int top = Math.max(8, (height - columnHeight) / 2);
        int left = 8;
        for (int fromBottom = 0; fromBottom < 10; fromBottom++) {
            int y = top + (9 - fromBottom) * 9;
            // Drops fill from the bottom, each when the ratio reaches its midpoint: at ratio 0.5,
            // drops 0 to 4 meet thresholds 0.05 to 0.45 and show full, while drop 5 needs 0.55.
            drawDrop(graphics, left, y, ratio >= (fromBottom + 0.5) / 10.0);
        }
    }

    private static void drawTargetBlood(Object graphics, int width, int height, int blood, int maxBlood) {
        double ratio = ratio(blood, maxBlood);
        // A maximum of exactly 900 gets five drops and any other value three, making iconsWidth 62
        // or 36 pixels.
        int drops = maxBlood == 900 ? 5 : 3;
        int iconStep = 13;
        int iconsWidth = (drops - 1) * iconStep + 10;
        // The drops sit centred below the middle of the screen: a 320-wide GUI with three drops
        // gives a left edge of 142.
        int left = width / 2 - iconsWidth / 2;
        int top = height / 2 + 16;

        fill(graphics, left - 4, top - 3, left + iconsWidth + 4, top + 14, 0x90000000);
        // Each drop takes the part of ratio * drops that falls in its own unit: a ratio of 0.5
        // over three drops gives 1.5, so the fills are 1, 0.5 and 0.
        double drawable = ratio * drops;
        for (int i = 0; i < drops; i++) {
            drawLargeDrop(graphics, left + i * iconStep, top, Math.max(0.0, Math.min(1.0, drawable - i)));
        }
    }

    private static void drawLargeDrop(Object graphics, int x, int y, double fill) {
        fill(graphics, x + 4, y, x + 6, y + 2, 0xFF3E1B22);
        fill(graphics, x + 3, y + 2, x + 7, y + 5, 0xFF3E1B22);
        fill(graphics, x + 2, y + 4, x + 8, y + 8, 0xFF3E1B22);
        fill(graphics, x + 3, y + 8, x + 7, y + 10, 0xFF3E1B22);
        fill(graphics, x + 4, y + 10, x + 6, y + 11, 0xFF3E1B22);
        if (fill <= 0.0) {
            return;
        }

        // The filled part grows upward in five bands: a fill of 0.5 gives ceil(2.5) = 3, covering
        // the bottom three bands.
        int layers = (int) Math.ceil(fill * 5.0);
        if (layers >= 1) {
            fill(graphics, x + 4, y + 9, x + 6, y + 11, 0xFFD41429);
        }
        if (layers >= 2) {
            fill(graphics, x + 3, y + 7, x + 7, y + 10, 0xFFD41429);
        }
        if (layers >= 3) {
            fill(graphics, x + 2, y + 5, x + 8, y + 8, 0xFFD41429);
        }
        if (layers >= 4) {
            fill(graphics, x + 3, y + 2, x + 7, y + 5, 0xFFD41429);
        }
        if (layers >= 5) {
            fill(graphics, x + 4, y, x + 6, y + 2, 0xFFD41429);
        }
        if (fill > 0.6) {
            fill(graphics, x + 4, y + 3, x + 5, y + 5, 0xFFFF4A58);
        }
    }

    // Rough client-side guess from the class hierarchy; the blood values shown
    // come from the server.
    private static int estimatedMaxBlood(Entity target) {
        if (target == null) {
            return 0;
        }
        Class<?> type = target.getClass();
        // Walks from the runtime class up through its superclasses and tests each class name
        // against the rules in order. The first class that matches decides the result; a chain
        // that runs out without a match gives 0.
        while (type != null) {
            String name = type.getName();
            if (name.equals("net.minecraft.world.entity.player.Player") || name.endsWith("LocalPlayer") || name.endsWith("RemotePlayer")) {
                return 1_000;
            }
            // Monsters, ambient mobs and golems have no blood to show.
            if (name.contains(".monster.") || name.contains(".ambient.") || name.contains("Golem")) {
                return 0;
            }
            // Villagers and wandering traders get 900, which drawTargetBlood turns into five drops
            // instead of three.
            if (name.contains("AbstractVillager") || name.endsWith("Villager") || name.endsWith("WanderingTrader")) {
                return 900;
            }
            if (name.contains(".animal.")) {
                return 500;
            }
            type = type.getSuperclass();
        }
        return 0;
    }

    private static double ratio(int value, int max) {
        // Clamps value / max to the range 0 to 1; a max of 0 or less is replaced by 1, so a zero
        // max gives 0 for a value of 0 and 1 for any positive value.
        return Math.max(0.0, Math.min(1.0, (double) value / Math.max(1, max)));
    }

    private static void drawDrop(Object graphics, int x, int y, boolean full) {
        // Full drops use the bright body and highlight colours and empty ones the dark pair; the
        // shape is 6 pixels wide and 8 tall.
        int body = full ? 0xFFD41429 : 0xFF3E1B22;
        int highlight = full ? 0xFFFF4A58 : 0xFF6B303A;
        fill(graphics, x + 2, y, x + 4, y + 2, body);
        fill(graphics, x + 1, y + 2, x + 5, y + 5, body);
        fill(graphics, x, y + 4, x + 6, y + 6, body);
        fill(graphics, x + 1, y + 6, x + 5, y + 7, body);
        fill(graphics, x + 2, y + 7, x + 4, y + 8, body);
        fill(graphics, x + 2, y + 2, x + 3, y + 4, highlight);
    }

    private static int dimension(Object graphics, boolean horizontal) {
        // Passes two candidate method names to invoke; any result that is not a Number, including
        // null, becomes 0.
        Object value = ReflectiveMinecraftAccess.invoke(graphics,
                new String[]{horizontal ? "m_280182_" : "m_280206_", horizontal ? "guiWidth" : "guiHeight"},
                new Class<?>[0]);
        return value instanceof Number number ? number.intValue() : 0;
    }

    private static void fill(Object graphics, int x0, int y0, int x1, int y1, int color) {
        // Fills the rectangle from (x0, y0) to (x1, y1) with an ARGB colour, using the same
        // two-name reflective lookup.
        ReflectiveMinecraftAccess.invoke(graphics,
                new String[]{"m_280509_", "fill"},
                new Class<?>[]{int.class, int.class, int.class, int.class, int.class},
                x0, y0, x1, y1, color);
    }
}
