// Stand-in for Forge's LootModifierManager: the data pack's global loot modifiers, applied when a loot table is rolled.
package net.minecraftforge.common.loot;

import com.mojang.serialization.Codec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Json;

/**
 * data/forge/loot_modifiers/global_loot_modifiers.json lists the modifiers; each one's file names
 * its codec by "type" and its conditions (forge:loot_table_id and minecraft:any_of are known).
 */
public final class LootModifierManager {
    private static List<IGlobalLootModifier> modifiers;

    private LootModifierManager() {}

    /** Forge's modifyLoot: the loot just rolled from the table, changed by each modifier in turn. */
    public static ObjectArrayList<ItemStack> modify(ResourceLocation table, List<ItemStack> rolled, RandomSource random) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>(rolled);
        LootContext context = new LootContext(random, table);
        for (IGlobalLootModifier modifier : modifiers()) loot = modifier.apply(loot, context);
        return loot;
    }

    private static synchronized List<IGlobalLootModifier> modifiers() {
        if (modifiers != null) return modifiers;
        modifiers = new ArrayList<>();
        Map<?, ?> index = (Map<?, ?>) Json.read("data/forge/loot_modifiers/global_loot_modifiers.json");
        if (index == null) return modifiers;
        for (Object entry : (List<?>) index.get("entries")) {
            ResourceLocation id = new ResourceLocation((String) entry);
            Map<String, Object> fields = new HashMap<>();
            ((Map<?, ?>) Json.read("data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json")).forEach((key, value) -> fields.put((String) key, value));
            Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(new ResourceLocation((String) fields.get("type")));
            fields.put("conditions", ((List<?>) fields.get("conditions")).stream().map(LootModifierManager::condition).toArray(LootItemCondition[]::new));
            modifiers.add(codec.decode(fields));
        }
        return modifiers;
    }

    private static LootItemCondition condition(Object json) {
        Map<?, ?> fields = (Map<?, ?>) json;
        return switch ((String) fields.get("condition")) {
            case "forge:loot_table_id" -> {
                ResourceLocation table = new ResourceLocation((String) fields.get("loot_table_id"));
                yield context -> table.equals(context.getQueriedLootTableId());
            }
            case "minecraft:any_of" -> {
                List<LootItemCondition> terms = ((List<?>) fields.get("terms")).stream().map(LootModifierManager::condition).toList();
                yield context -> terms.stream().anyMatch(term -> term.test(context));
            }
            default -> throw new IllegalArgumentException("Unknown loot condition " + fields.get("condition"));
        };
    }
}
