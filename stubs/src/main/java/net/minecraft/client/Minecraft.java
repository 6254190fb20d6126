// Stand-in for Minecraft's Minecraft (the client): plain replacement so the mod runs without the game.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;

public class Minecraft {
    private static final int FULL_BRIGHT = 15728880;
    private static Minecraft instance;

    /** player */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_;
    /** screen */
    public Screen f_91080_;
    /** options */
    public final Options f_91066_ = new Options();
    /** font */
    public final Font f_91062_ = new Font();
    /** crosshairPickEntity: the entity the player aims at, set by the host */
    public Entity f_91076_;
    /** The block tints registered through RegisterColorHandlersEvent.Block. */
    public final Map<Block, BlockColor> blockColors = new HashMap<>();
    /** The window's GUI-scaled size (854x480 at scale 2). */
    public int guiWidth = 427;
    public int guiHeight = 240;
    /** The window's keys held down now (GLFW key codes). */
    public final Set<Integer> keysDown = new HashSet<>();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    /** Host: the client that runs from now on; m_91087_ returns it. */
    public Minecraft() {
        instance = this;
    }

    /** getInstance: the running client, null when none runs */
    public static Minecraft m_91087_() { return instance; }

    /** setScreen: the new screen is initialised at the window's size */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, guiWidth, guiHeight);
    }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    /** Host: the client part of loading, on the mod bus: key mappings, entity renderers, their layers, block colours. */
    public void setup(IEventBus modBus) {
        modBus.post(new RegisterKeyMappingsEvent(f_91066_));
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        entityRenderDispatcher.build(renderers.providers);
        modBus.post(new EntityRenderersEvent.AddLayers(entityRenderDispatcher));
        modBus.post(new RegisterColorHandlersEvent.Block(blockColors));
    }

    /** Host: joins as this player, who is added to its client level; LoggingIn fires. */
    public void login(LocalPlayer player) {
        f_91074_ = player;
        f_91073_ = (ClientLevel) player.m_9236_();
        f_91073_.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(player));
    }

    /** Host: LoggingOut fires, then the player, level and screen are dropped. */
    public void logout() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91074_));
        f_91074_ = null;
        f_91073_ = null;
        f_91080_ = null;
    }

    /** Host: a key goes down; every registered mapping bound to it counts a click. */
    public void pressKey(int key) {
        keysDown.add(key);
        for (KeyMapping mapping : f_91066_.keyMappings) {
            if (mapping.key == key) mapping.press();
        }
    }

    /** Host: a key comes up. */
    public void releaseKey(int key) {
        keysDown.remove(key);
        for (KeyMapping mapping : f_91066_.keyMappings) {
            if (mapping.key == key) mapping.release();
        }
    }

    /** Host: one GUI frame: the vanilla HUD overlays (unless canceled), RenderGuiEvent.Post, then the open screen. */
    public GuiGraphics renderGui(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(guiWidth, guiHeight);
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, overlay.type()))) graphics.overlays.add(overlay.id());
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        if (f_91080_ != null) f_91080_.m_88315_(graphics, mouseX, mouseY, 0.0F);
        return graphics;
    }

    /** Host: draws one entity with its renderer; returns the buffers drawn into. */
    public MultiBufferSource.BufferSource renderEntity(Entity entity, float partialTick) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        entityRenderDispatcher.m_114382_(entity).m_7392_(entity, entity.m_146908_(), partialTick, new PoseStack(), buffers, FULL_BRIGHT);
        return buffers;
    }

    /** Host: the first-person hands: RenderHandEvent for each hand, then the bare main arm (RenderArmEvent) when it holds nothing. */
    public MultiBufferSource.BufferSource renderHands() {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = f_91074_.m_21120_(hand);
            PoseStack pose = new PoseStack();
            if (MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, pose, buffers, FULL_BRIGHT, 0.0F, 0.0F, stack))) continue;
            if (hand != InteractionHand.MAIN_HAND || !stack.m_41619_() || f_91074_.m_20145_()) continue;
            HumanoidArm arm = f_91074_.m_5737_();
            if (MinecraftForge.EVENT_BUS.post(new RenderArmEvent(pose, buffers, FULL_BRIGHT, f_91074_, arm))) continue;
            PlayerRenderer renderer = entityRenderDispatcher.playerRenderers.get("default");
            ModelPart part = arm == HumanoidArm.RIGHT ? renderer.m_7200_().f_102811_ : renderer.m_7200_().f_102812_;
            part.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(renderer.m_5478_(f_91074_))), FULL_BRIGHT, OverlayTexture.f_118083_);
        }
        return buffers;
    }
}
