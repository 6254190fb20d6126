/*
 * Global loot modifier that appends one journal page to the loot of whatever tables its conditions
 * match; those conditions come from data. CODEC reads only the standard conditions. register adds
 * the codec to Forge's loot modifier serializer registry under village_journal_pages.
 */
package dev.garmetix.ritual;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "garmetix", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class VillagePagesLoot extends LootModifier {
    public static final Codec<VillagePagesLoot> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance).apply(instance, VillagePagesLoot::new));

    public VillagePagesLoot(LootItemCondition[] conditions) { super(conditions); }

    @Override protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        // An index below 5 is drawn from the loot context to pick one of the five pages, and one
        // stack of it is added without removing any existing loot.
        loot.add(new ItemStack(OldRitesContent.FRAGMENTS[context.m_230907_().m_188503_(5)]));
        return loot;
    }

    /**
     * Returns the same CODEC that register stores, so instances map back to the registered
     * serializer.
     */
    @Override public Codec<? extends IGlobalLootModifier> codec() { return CODEC; }
    @SubscribeEvent public static void register(RegisterEvent event) {
        event.register(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, helper -> helper.register(OldRitesContent.id("village_journal_pages"), CODEC));
    }
}
