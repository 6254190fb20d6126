/*
 * Registers the mod's items and its creative tab on the mod event bus when Forge fires
 * RegisterEvent. Each item is built inside the item-registry callback, so the public item fields
 * stay null until that callback runs, and other classes such as BloodGobletItem and
 * GlassGobletItem read them afterwards. The tab's icon and contents are given as suppliers, so
 * they read the fields only when the tab is built or filled, by which time the items exist.
 */
package dev.garmetix.item;

import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "garmetix", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class GarmetixContent {
    public static Item VAMPIRE_HELMET;
    public static Item VAMPIRE_CHESTPLATE;
    public static Item VAMPIRE_LEGGINGS;
    public static Item VAMPIRE_BOOTS;
    public static Item GLASS_GOBLET;
    public static Item BLOOD_GOBLET;
    public static Item VAMPIRE_FANGS_ICON;
    /**
     * Key of the vanilla creative-mode-tab registry, built from its id, used to register the tab
     * below.
     */
    private static final ResourceKey<Registry<CreativeModeTab>> TABS =
            ResourceKey.m_135788_(new ResourceLocation("minecraft", "creative_mode_tab"));

    private GarmetixContent() {
    }

    private static Item armor(ArmorItem.Type type) {
        return new VampireArmorItem(VampireArmorMaterial.INSTANCE, type, new Item.Properties());
    }

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        // RegisterEvent fires once per registry, and each register call acts only on the pass for
        // its own key, so items and the tab are registered on different passes.
        event.register(ForgeRegistries.Keys.ITEMS, helper -> {
            VAMPIRE_HELMET = armor(ArmorItem.Type.HELMET);
            VAMPIRE_CHESTPLATE = armor(ArmorItem.Type.CHESTPLATE);
            VAMPIRE_LEGGINGS = armor(ArmorItem.Type.LEGGINGS);
            VAMPIRE_BOOTS = armor(ArmorItem.Type.BOOTS);
            GLASS_GOBLET = new GlassGobletItem();
            BLOOD_GOBLET = new BloodGobletItem();
            // A plain item with no behaviour, used only as the tab's icon.
            VAMPIRE_FANGS_ICON = new Item(new Item.Properties());
            helper.register(id("vampire_helmet"), VAMPIRE_HELMET);
            helper.register(id("vampire_chestplate"), VAMPIRE_CHESTPLATE);
            helper.register(id("vampire_leggings"), VAMPIRE_LEGGINGS);
            helper.register(id("vampire_boots"), VAMPIRE_BOOTS);
            helper.register(id("glass_goblet"), GLASS_GOBLET);
            helper.register(id("blood_goblet"), BLOOD_GOBLET);
            helper.register(id("vampire_fangs_icon"), VAMPIRE_FANGS_ICON);
        });

        // The tab sits in the top row, first column.
        event.register(TABS, id("garmetix"), () -> CreativeModeTab.m_257815_(CreativeModeTab.Row.TOP, 0)
                .m_257941_(Component.m_237115_("itemGroup.garmetix"))
                .m_257737_(() -> new ItemStack(VAMPIRE_FANGS_ICON))
                .m_257501_((parameters, output) -> {
                    // The tab lists the four armor pieces and the glass goblet; blood goblets come
                    // from filling a glass goblet.
                    output.m_246326_(VAMPIRE_HELMET);
                    output.m_246326_(VAMPIRE_CHESTPLATE);
                    output.m_246326_(VAMPIRE_LEGGINGS);
                    output.m_246326_(VAMPIRE_BOOTS);
                    output.m_246326_(GLASS_GOBLET);
                })
                .m_257652_());
    }

    /**
     * Every id uses the "garmetix" namespace, matching the modid.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation("garmetix", path);
    }
}
